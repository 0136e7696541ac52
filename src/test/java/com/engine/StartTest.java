/*
 * Checks the start: the UnityPlayer is the content view, the window flags are set, and the
 * phone-state permission is requested. It also checks that the video ad becomes ready only after
 * the user grants that permission.
 */
package com.engine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The start; the README's start command runs this test with the log on stdout. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void tearDown() {
        Game.clearCfg();
    }

    @Test
    public void startRegistersAndLoadsTheVideoAdOnceThePermissionIsGranted() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof UnityPlayer);
        // The decor view's system UI visibility must equal exactly 5894 after the start.
        assertEquals(5894, activity.getWindow().getDecorView().getSystemUiVisibility());

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The request must use code 100001 and ask for READ_PHONE_STATE alone. Game.grant answers
        // it with the same code.
        assertEquals(100001, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE}, request.requestedPermissions);
        // No video is ready before the answer, because OnAdMgrInit has not yet registered one.
        assertFalse(activity.IsVideoADReady());

        Log.i("StartTest", "the user grants " + request.requestedPermissions[0]);
        // Idling after the grant runs the video's posted load. That is what makes IsVideoADReady
        // true.
        activity.onRequestPermissionsResult(100001, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Game.idle();
        assertTrue(activity.IsVideoADReady());
    }
}
