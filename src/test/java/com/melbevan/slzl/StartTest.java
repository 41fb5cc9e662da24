package com.melbevan.slzl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.melbevan.slzl.android.activity.ParkListActivity;
import com.melbevan.slzl.android.activity.SplashActivity;
import com.melbevan.slzl.android.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.host.Host;

/** The start: from the launcher to the park list of the located city. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLocatesThenShowsTheCitysParks() throws Exception {
        Host.server();
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
        Host.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        Activity list = Host.next();
        assertEquals(ParkListActivity.class, list.getClass());
        assertEquals("扬州", MyApplication.getmCity());
        assertTrue(Host.waitFor(() -> Host.texts(list).contains("瘦西湖风景区")));
        assertTrue(Host.texts(list).contains("扬州"));
        assertFalse(Host.texts(list).contains("钟山风景区"));
    }
}
