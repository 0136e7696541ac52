/*
 * Rewarded video sources report an index, a weight, readiness and showing state for picking, play
 * on ShowVideo, and receive the activity's lifecycle, back and result callbacks.
 */
package com.engine;

import android.content.Intent;

/**
 * A rewarded video ad source that AdMgr picks from.
 */
public interface VideoAdObj {
    int GetIndex();

    int GetWeight();

    boolean IsVideoReady();

    boolean IsVideoShow();

    void ShowVideo();

    void OnStart();

    void OnPause();

    void OnResume();

    void OnStop();

    void OnDestroy();

    void OnBackPress();

    void OnActivityResult(int reqCode, int resCode, Intent data);

    void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
