/*
 * Test double that is a full, video and banner ad at once. Its index and weight are fixed,
 * readiness can be switched, shows are counted, and every lifecycle or placement call is recorded
 * by name in order. Because IsShow and IsVideoShow always return false, it never blocks another
 * show.
 */
package com.engine;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/** An ad of every kind that records what AdMgr calls on it, for AdMgr's picking rules. */
class RecordingAd implements FullAdObj, VideoAdObj, BannerAdObj {
    /**
     * The call names are kept in arrival order, which is what FullAdTest's lifecycle test compares
     * against.
     */
    final List<String> calls = new ArrayList<>();
    final int index;
    final int weight;
    /**
     * Tests set this to false to make the picking skip this ad. IsReady and IsVideoReady both read
     * it.
     */
    boolean ready = true;
    int shows = 0;

    RecordingAd(int index, int weight) {
        this.index = index;
        this.weight = weight;
    }

    public int GetIndex() { return index; }
    public int GetWeight() { return weight; }
    public boolean IsReady() { return ready; }
    public boolean IsShow() { return false; }
    /**
     * Only Show(true) counts, so hiding never adds to shows. ShowVideo counts each time it is
     * called.
     */
    public void Show(boolean bShow) { if (bShow) shows++; }
    public boolean IsVideoReady() { return ready; }
    public boolean IsVideoShow() { return false; }
    public void ShowVideo() { shows++; }
    public boolean IsBannerShowed() { return false; }
    public void TopAd(boolean bTop, int nHorizontal) { calls.add("TopAd"); }
    public void OnStart() { calls.add("OnStart"); }
    public void OnPause() { calls.add("OnPause"); }
    public void OnResume() { calls.add("OnResume"); }
    public void OnStop() { calls.add("OnStop"); }
    public void OnDestroy() { calls.add("OnDestroy"); }
    public void OnBackPress() { calls.add("OnBackPress"); }
    public void OnHome() { calls.add("OnHome"); }
    public void OnActivityResult(int reqCode, int resCode, Intent data) { calls.add("OnActivityResult"); }
    public void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        calls.add("OnRequestPermissionsResult");
    }
}
