/*
 * Full-screen and splash sources report an index, a weight, readiness and showing state for
 * picking, and receive the activity's lifecycle, back, home and result callbacks.
 */
package com.engine;

import android.content.Intent;

/**
 * A full-screen or splash ad source that AdMgr picks from.
 */
public interface FullAdObj {
    int GetIndex();

    int GetWeight();

    boolean IsReady();

    boolean IsShow();

    void Show(boolean bShow);

    void OnStart();

    void OnPause();

    void OnResume();

    void OnStop();

    void OnDestroy();

    void OnBackPress();

    void OnHome();

    void OnActivityResult(int reqCode, int resCode, Intent data);

    void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
