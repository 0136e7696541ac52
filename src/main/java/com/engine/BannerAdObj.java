/*
 * Banner sources report a weight and readiness for picking, take show and placement requests, and
 * receive pause and resume.
 */
package com.engine;

/**
 * A banner ad source that AdMgr picks from.
 */
public interface BannerAdObj {
    int GetWeight();

    boolean IsReady();

    boolean IsBannerShowed();

    void Show(boolean bShow);

    void TopAd(boolean bTop, int nHorizontal);

    void OnPause();

    void OnResume();
}
