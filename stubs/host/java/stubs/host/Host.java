/*
 * Stand-in for the Android device that hosts the app: Robolectric runs it here. Starts the server
 * stand-in, gives the settings their defaults, launches activities, lets the main looper run,
 * follows the activities the app starts, prints each screen's visible texts and writes its PNG.
 */
package stubs.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubs.server.ParkServer;

public class Host {
    public static ParkServer server;

    /** Starts the server stand-in once and points the app's settings at it and at the location. */
    public static ParkServer server() {
        if (server == null) {
            server = ParkServer.start(Integer.getInteger("slzl.port", 0));
            System.setProperty("slzl.server", "http://localhost:" + server.port() + "/park/");
        }
        setDefault("slzl.location.lat", "32.3942");
        setDefault("slzl.location.lng", "119.4129");
        setDefault("slzl.location.city", "扬州市");
        // Media files play for 30 s on this device, whatever their URL.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(30000, 10));
        // Bound services run for real.
        System.setProperty("robolectric.bindRealServices", "true");
        return server;
    }

    private static void setDefault(String key, String value) {
        if (System.getProperty(key) == null) System.setProperty(key, value);
    }

    public static <T extends Activity> T launch(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** Runs the main looper, 100 ms of its clock at a time, until the condition holds (10 s at most). */
    public static boolean waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) return true;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the app starts, and launches it. */
    @SuppressWarnings("unchecked")
    public static Activity next() throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (started[0] == null || started[0].getComponent() == null) return null;
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
        return launch(cls, started[0]);
    }

    /** Opens a fragment through the app's own fragment host, as UIHelper.FragmentGo does, and launches it. */
    public static Activity fragment(Class<? extends com.melbevan.slzl.android.base.BaseFragment> cls, android.os.Bundle bundle) throws Exception {
        com.melbevan.slzl.utils.UIHelper.FragmentGo(RuntimeEnvironment.getApplication(), cls, bundle);
        return next();
    }

    /** The first shown view whose text is exactly TEXT, or null. */
    public static View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Clicks the first shown view with that text and lets the main looper run. */
    public static void click(Activity a, String text) {
        View v = withText(a.getWindow().getDecorView(), text);
        if (v == null) throw new AssertionError("no view shows \"" + text + "\" in " + texts(a));
        v.performClick();
        idle();
    }

    public static List<String> texts(Activity a) {
        List<String> out = new ArrayList<>();
        collect(a.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** Prints the screen's visible texts and writes target/screens/NAME.png. */
    public static void show(Activity a, String name) throws Exception {
        idle();
        System.out.println("== " + name + " (" + a.getClass().getSimpleName() + "): " + String.join(" | ", texts(a)));
        View decor = a.getWindow().getDecorView();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0) return;
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
