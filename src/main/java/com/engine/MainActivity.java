/*
 * This is the game's entry activity, built on WDKernel. onCreate starts Wedo1SDK, makes a
 * UnityPlayer the content view, hands it to Initialize and then asks for the phone-state
 * permission. OnAdMgrInit registers one video, one banner, one full-screen and one splash ad with
 * the inherited admgr.
 */
package com.engine;

import android.Manifest;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;
import com.wedo1.Wedo1SDK;

/**
 * The game's activity: the Unity player is its content view, and the ads are registered once the
 * permission request is answered.
 */
public class MainActivity extends WDKernel {
    /**
     * These are package-visible so that the tests can build extra ads with the same ids.
     */
    static final String JIUYOU_APP_ID = "1000000001";
    static final String JIUYOU_VIDEO_POS_ID = "2000000001";
    static final String JIUYOU_BANNER_POS_ID = "2000000002";

    protected UnityPlayer mUnityPlayer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Wedo1SDK is initialised before any ad is built, because Wedo1Full reads its state
        // through Wedo1SDK.Share().
        Wedo1SDK.Share().Init(this);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        this.Initialize(mUnityPlayer);
        // The permission request is made last. StartTest checks that this is the request answered
        // before ads are registered.
        this.requestRunTimePermission(new String[]{Manifest.permission.READ_PHONE_STATE});
    }

    protected void OnAdMgrInit() {
        admgr.AddVideoAd(new JiuyouVideo(admgr, this, JIUYOU_APP_ID, JIUYOU_VIDEO_POS_ID, false));
        admgr.AddBannerAd(new JiuyouBanner(admgr, this, JIUYOU_APP_ID, JIUYOU_BANNER_POS_ID, false));
        // Full and splash each get their own Wedo1Full, and each takes the next value of AdMgr's
        // full-ad id counter when it is built.
        admgr.AddFullAd(new Wedo1Full(admgr, this));
        admgr.AddSplashAd(new Wedo1Full(admgr, this));
    }
}
