/*
 * Checks the rewarded video: that a completed play reaches Unity and a reload follows, that a
 * failing position retries every 30 s, and that online config overrides the index and picks the
 * selection mode. Completions are counted from the exact Unity message text.
 */
package com.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.Collections;

/** The rewarded video, and the online config that picks its mode. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdTest {
    @After
    public void tearDown() {
        Game.clearCfg();
    }

    private static int completions(String message) {
        // Only exact copies of the message text are counted. For example, "true" and "false"
        // results are counted apart.
        return Collections.frequency(Game.unityMessages(), "AdsManager.OnVideoAdCompleted(" + message + ")");
    }

    @Test
    public void videoPlaysThroughTellsUnityAndLoadsAgainAfterClosing() {
        MainActivity activity = Game.launch();
        activity.ShowVideoAD();
        Game.idle();
        assertEquals(1, completions("true"));
        // Right after it plays, the video is not ready. One more millisecond of looper time runs
        // the reload.
        assertFalse(activity.IsVideoADReady());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(activity.IsVideoADReady());
    }

    @Test
    public void emptyPositionIdLeavesNoVideoReadyAndRetriesAfter30Seconds() {
        MainActivity activity = Game.launch();
        JiuyouVideo video = new JiuyouVideo(activity.admgr, activity, MainActivity.JIUYOU_APP_ID, "", false);
        // An empty position id makes this second video's load fail, and each failure is logged
        // under the JiuyouVideo tag.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertFalse(video.IsVideoReady());
        int errors = errorCount();
        assertTrue(errors > 0);

        // No new error appears within 29 s, and one does appear at the 30th second. This pins the
        // retry delay at 30 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(29));
        assertEquals(errors, errorCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(errorCount() > errors);
        assertFalse(video.IsVideoReady());
    }

    private static int errorCount() {
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JiuyouVideo")) {
            if (item.msg.startsWith("onErrorAd")) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void cfgJiuyouVideoOverridesTheIndexAndAnIndexOf0IsNotReady() {
        MainActivity activity = Game.launch();
        // The override is read again on every call. An index of 0 makes the video count as not
        // ready, and 7 makes it ready again.
        System.setProperty("wedo1.jiuyou_video", "0");
        assertFalse(activity.IsVideoADReady());
        System.setProperty("wedo1.jiuyou_video", "7");
        assertTrue(activity.IsVideoADReady());

        System.setProperty("wedo1.video_sel_model", "1");
        activity.ShowVideoAD();
        Game.idle();
        // In mode 1 the shown index is the overridden 7, not the video's own index.
        assertEquals(7, activity.admgr.videoAdShowIndex);
    }

    @Test
    public void mode1RotatesThroughTheSlotsInOrder() {
        MainActivity activity = Game.launch();
        JiuyouVideo second = new JiuyouVideo(activity.admgr, activity, MainActivity.JIUYOU_APP_ID,
                MainActivity.JIUYOU_VIDEO_POS_ID, false);
        activity.admgr.AddVideoAd(second);
        Game.idle();
        System.setProperty("wedo1.video_sel_model", "1");

        activity.ShowVideoAD();
        Game.idle();
        // The registered video shows first at 25. The added one stays ready until the second show,
        // at 26.
        assertEquals(25, activity.admgr.videoAdShowIndex);
        assertTrue(second.IsVideoReady());

        activity.ShowVideoAD();
        Game.idle();
        assertEquals(26, activity.admgr.videoAdShowIndex);
        assertFalse(second.IsVideoReady());
        assertEquals(2, completions("true"));
    }

    @Test
    public void mode2ShowsNothingWhenTheWeightsSumTo0() {
        MainActivity activity = Game.launch();
        System.setProperty("wedo1.video_sel_model", "2");
        // In mode 2 the weights sum to 0, so nothing plays and the video stays ready.
        activity.ShowVideoAD();
        Game.idle();
        assertEquals(0, completions("true"));
        assertTrue(activity.IsVideoADReady());
    }

    @Test
    public void cfgValueIsTheOneSetAndANonNumericModeCountsAs0() {
        MainActivity activity = Game.launch();
        // GetCfgValue returns null for an unset key and otherwise the raw string.
        assertNull(activity.GetCfgValue("video_sel_model"));
        System.setProperty("wedo1.video_sel_model", "rotate");
        assertEquals("rotate", activity.GetCfgValue("video_sel_model"));

        // A mode of "rotate" is not a number and counts as 0, and the video still plays through
        // once.
        activity.ShowVideoAD();
        Game.idle();
        assertEquals(1, completions("true"));
    }
}
