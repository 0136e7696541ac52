/*
 * Test helpers: launch MainActivity with the permission granted, run the main looper, and read
 * what reached Unity and the wedo1.* config properties. grant is the step that brings in
 * OnAdMgrInit and the ad loads, so the tests call it, through launch or directly, before using
 * ads.
 */
package com.engine;

import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches MainActivity as Android does and reads what reached Unity. */
class Game {
    /** Created, started and resumed, with the permission request granted and the main looper run. */
    static MainActivity launch() {
        return grant(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    /** Answers the start's permission request as a user who grants it; OnAdMgrInit then runs. */
    static MainActivity grant(MainActivity activity) {
        // The answer is given for whatever permissions the start actually requested, under request
        // code 100001, as a granted result.
        String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        activity.onRequestPermissionsResult(100001, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        // Idling runs the loads that were posted once the ads were registered.
        idle();
        // Any activity started during the start is dropped, so a test's getNextStartedActivity
        // sees only intents that the test itself caused.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each UnitySendMessage as "gameObject.method(message)". */
    static List<String> unityMessages() {
        List<String> messages = new ArrayList<>();
        // Each message sent to Unity is read back from the log lines under the "Unity" tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    static void clearCfg() {
        for (String key : System.getProperties().stringPropertyNames()) {
            // Only properties with the wedo1. prefix are removed, which is the form the tests use
            // for online config keys.
            if (key.startsWith("wedo1.")) {
                System.clearProperty(key);
            }
        }
    }
}
