/*
 * Checks how AdMgr forwards the activity's lifecycle to registered ads and how it picks full,
 * splash and self ads. Online config is set as wedo1.* system properties. The tests use a real
 * launch where Wedo1Full is involved, and otherwise RecordingAds added to an activity whose
 * permission request was never answered. Between calls, the main looper is run so that posted work
 * happens.
 */
package com.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.KeyEvent;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** Lifecycle to the ads, full-screen, splash and self ads, and AdMgr's picks. */
@RunWith(RobolectricTestRunner.class)
public class FullAdTest {
    @After
    public void tearDown() {
        // This clears every wedo1.* property, so a selection mode set by one test does not reach
        // the next.
        Game.clearCfg();
        // The self ad's stand-in outlives the activity: close what a test left showing.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /** Started, with the permission request not yet answered: no ad is registered. */
    private static MainActivity withoutAds() {
        // setup() creates, starts and resumes the activity, but without Game.grant OnAdMgrInit
        // never runs, so the ad lists start empty.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static RecordingAd fullAd(MainActivity activity, int index, int weight) {
        RecordingAd ad = new RecordingAd(index, weight);
        activity.admgr.AddFullAd(ad);
        return ad;
    }

    private static void showFull(MainActivity activity, int times) {
        for (int i = 0; i < times; i++) {
            activity.ShowFullSceneAd();
            // Idling after each call lets any posted show run before the next pick.
            Game.idle();
        }
    }

    @Test
    public void fullScreenAdShowsTheSelfAdUntilItIsClosed() {
        MainActivity activity = Game.launch();
        assertTrue(activity.IsFullADReady());
        assertFalse(activity.IsFullScreenAdShowing());
        showFull(activity, 1);
        assertTrue(activity.IsFullScreenAdShowing());
        // Dismissing the self ad's dialog is what ends IsFullScreenAdShowing.
        ShadowDialog.getLatestDialog().dismiss();
        assertFalse(activity.IsFullScreenAdShowing());
    }

    @Test
    public void selfAdIsTheRegisteredWedo1Full() {
        MainActivity activity = withoutAds();
        assertFalse(activity.IsSelfAdReady());
        Game.grant(activity);
        assertTrue(activity.IsSelfAdReady());
        // No idle comes between this call and the check, so the self ad must already count as
        // showing when ShowSelfAd returns.
        activity.ShowSelfAd();
        assertTrue(activity.IsFullScreenAdShowing());
    }

    @Test
    public void splashAdShows() {
        MainActivity activity = Game.launch();
        assertTrue(activity.IsSplashADReady());
        activity.ShowSplashAd();
        Game.idle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void homePressThenStartShowsTheFullAdUnlessAdsAreDisabled() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = Game.grant(controller.get());
        // Pausing and resuming without userLeaving does not show a full ad. Adding userLeaving, as
        // a home press does, shows one on return. EnableAd(false) turns that off again.
        controller.pause().stop().restart().resume();
        Game.idle();
        assertFalse(activity.IsFullScreenAdShowing());

        controller.userLeaving().pause().stop().restart().resume();
        Game.idle();
        assertTrue(activity.IsFullScreenAdShowing());
        ShadowDialog.getLatestDialog().dismiss();

        activity.EnableAd(false);
        controller.userLeaving().pause().stop().restart().resume();
        Game.idle();
        assertFalse(activity.IsFullScreenAdShowing());
    }

    @Test
    public void nothingShowsWithoutAFullAdNorWhileOneIsShowing() {
        MainActivity activity = withoutAds();
        // With no full ad registered, ShowFullSceneAd shows nothing.
        showFull(activity, 1);
        assertNull(ShadowDialog.getLatestDialog());

        Game.grant(activity);
        // The second call comes while the first ad is still showing, so only one dialog is ever
        // shown.
        showFull(activity, 2);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fullModel1ShowsTheSlotsInTurn() {
        MainActivity activity = withoutAds();
        RecordingAd one = fullAd(activity, 1, 0);
        RecordingAd three = fullAd(activity, 3, 0);
        RecordingAd four = fullAd(activity, 4, 0);
        // Starting from 2 in mode 1, the picks go to index 3, then 4, then wrap around to 1.
        activity.admgr.fullAdShowIndex = 2;
        System.setProperty("wedo1.fullmodel", "1");

        showFull(activity, 1);
        assertEquals(1, three.shows);
        showFull(activity, 1);
        assertEquals(1, four.shows);
        showFull(activity, 1);
        assertEquals(1, one.shows);
    }

    @Test
    public void fullModel3RestartsFromSlot1AfterEachShow() {
        MainActivity activity = withoutAds();
        RecordingAd one = fullAd(activity, 1, 0);
        RecordingAd two = fullAd(activity, 2, 0);
        System.setProperty("wedo1.fullmodel", "3");

        // In mode 3 both shows go to index 1 and the index reads 0 afterwards. Once index 1 is not
        // ready, index 2 is picked.
        showFull(activity, 2);
        assertEquals(2, one.shows);
        assertEquals(0, activity.admgr.fullAdShowIndex);
        one.ready = false;
        showFull(activity, 1);
        assertEquals(1, two.shows);
    }

    @Test
    public void fullModel2PicksByWeightAndShowsNothingWhenTheWeightsSumTo0() {
        MainActivity activity = withoutAds();
        RecordingAd light = fullAd(activity, 1, 0);
        RecordingAd heavy = fullAd(activity, 2, 1);
        System.setProperty("wedo1.fullmodel", "2");

        // In mode 2 only heavy has weight, so heavy is picked and the index becomes 2. With heavy
        // not ready, the remaining ready weight is 0, so light is not shown even though it is
        // ready.
        showFull(activity, 1);
        assertEquals(1, heavy.shows);
        assertEquals(2, activity.admgr.fullAdShowIndex);
        heavy.ready = false;
        showFull(activity, 1);
        assertEquals(0, light.shows);
    }

    @Test
    public void splashUsesItsOwnListAndModeAndIgnoresAnIndexOf0() {
        MainActivity activity = withoutAds();
        RecordingAd zero = new RecordingAd(0, 0);
        activity.admgr.AddSplashAd(zero);
        // A splash ad with index 0 does not count as ready.
        assertFalse(activity.IsSplashADReady());
        zero.ready = false;
        RecordingAd one = new RecordingAd(1, 0);
        RecordingAd two = new RecordingAd(2, 0);
        activity.admgr.AddSplashAd(one);
        activity.admgr.AddSplashAd(two);
        assertTrue(activity.IsSplashADReady());

        System.setProperty("wedo1.splash_sel_model", "1");
        activity.ShowSplashAd();
        Game.idle();
        assertEquals(1, one.shows);
        activity.ShowSplashAd();
        Game.idle();
        assertEquals(1, two.shows);

        System.setProperty("wedo1.splash_sel_model", "2");
        activity.ShowSplashAd();
        Game.idle();
        // Mode 1 gave one show each to 1 and 2. Both weights are 0, so the mode 2 call adds
        // nothing and the total stays at 2.
        assertEquals(2, one.shows + two.shows);
    }

    @Test
    public void lifecycleKeysAndHomeReachTheRegisteredAds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        RecordingAd full = fullAd(activity, 1, 0);
        RecordingAd video = new RecordingAd(1, 0);
        activity.admgr.AddVideoAd(video);
        RecordingAd banner = new RecordingAd(1, 1);
        activity.admgr.AddBannerAd(banner);

        controller.pause().stop().restart().resume();
        activity.onActivityResult(1, 0, null);
        activity.onRequestPermissionsResult(7, new String[0], new int[0]);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The ads were added after setup(), so the first calls they see are the pause and stop of
        // this cycle. Only the full ad gets OnHome from userLeaving. The banner gets only pause
        // and resume, with no lifecycle calls after the last pause.
        controller.userLeaving().pause().stop().destroy();

        assertEquals(Arrays.asList("OnPause", "OnStop", "OnStart", "OnResume", "OnActivityResult",
                "OnRequestPermissionsResult", "OnBackPress", "OnHome", "OnPause", "OnStop", "OnDestroy"), full.calls);
        assertEquals(Arrays.asList("OnPause", "OnStop", "OnStart", "OnResume", "OnActivityResult",
                "OnRequestPermissionsResult", "OnBackPress", "OnPause", "OnStop", "OnDestroy"), video.calls);
        assertEquals(Arrays.asList("OnPause", "OnResume", "OnPause"), banner.calls);
    }
}
