/*
 * The start, on the Robolectric host: `mvn -B test -Dtest=AppStart` (see README). Starts the server
 * stand-in, launches the app from its launcher with the location permission granted, lets the
 * splash run its course and shows the park list.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.melbevan.slzl.android.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Activity splash = Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Host.show(splash, "1-splash");
        Activity list = Host.next();
        Host.waitFor(() -> Host.texts(list).size() > 3);
        Host.show(list, "2-" + list.getClass().getSimpleName());
    }
}
