/*
 * Runs MainActivity under Robolectric and checks the banner's life: it is not ready before the
 * permission grant, ready after it, and shown inside the UnityPlayer. The tests also check that
 * TopAd moves it, that hiding it works, that an empty position never shows, and which kinds of
 * full ad hide it.
 */
package com.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The banner, in the UnityPlayer. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    @After
    public void tearDown() {
        // Dialogs left showing by one test would stay in ShadowDialog's list and change
        // getLatestDialog in the next one.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    @Test
    public void bannerShowsInTheUnityPlayerHidesAndMoves() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Before the grant, OnAdMgrInit has not run, so no banner is registered.
        assertFalse(activity.IsBannerAdReady());
        Game.grant(activity);
        assertTrue(activity.IsBannerAdReady());

        // The banner's container is the first child of the UnityPlayer, which means AdMgr's layout
        // is the player itself.
        FrameLayout container = (FrameLayout) activity.mUnityPlayer.getChildAt(0);
        assertEquals(View.GONE, container.getVisibility());
        activity.ShowAd();
        Game.idle();
        assertTrue(activity.IsBannerShowed());
        assertEquals(View.VISIBLE, container.getVisibility());
        // Once loaded, the banner inside the container is a TextView showing "Ad".
        assertEquals("Ad", ((TextView) container.getChildAt(0)).getText().toString());

        // 0 maps to LEFT and true to TOP. In the next call, 2 maps to RIGHT and false to BOTTOM.
        activity.TopAd(true, 0);
        Game.idle();
        assertEquals(Gravity.TOP | Gravity.LEFT, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        activity.TopAd(false, 2);
        Game.idle();
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);

        activity.HideAd();
        Game.idle();
        assertFalse(activity.IsBannerShowed());
        assertEquals(View.GONE, container.getVisibility());
    }

    @Test
    public void emptyPositionIdLeavesNothingToShow() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // An empty position id makes the load fail. ad stays null, so ShowAd finds nothing ready
        // and the container stays hidden.
        JiuyouBanner banner = new JiuyouBanner(activity.admgr, activity, MainActivity.JIUYOU_APP_ID, "", false);
        activity.admgr.AddBannerAd(banner);
        Game.idle();
        assertFalse(activity.IsBannerAdReady());
        activity.ShowAd();
        Game.idle();
        assertFalse(activity.IsBannerShowed());
        assertEquals(View.GONE, banner.container.getVisibility());
    }

    @Test
    public void aFullAdHidesTheBannerAndASplashAdDoesNot() {
        MainActivity activity = Game.launch();
        activity.ShowAd();
        Game.idle();
        // A splash ad appears while the banner still counts as showing. A full-screen ad, shown
        // next, leaves the banner not showing.
        activity.ShowSplashAd();
        Game.idle();
        assertTrue(activity.IsBannerShowed());
        ShadowDialog.getLatestDialog().dismiss();

        activity.ShowFullSceneAd();
        Game.idle();
        assertTrue(activity.IsFullScreenAdShowing());
        assertFalse(activity.IsBannerShowed());
    }
}
