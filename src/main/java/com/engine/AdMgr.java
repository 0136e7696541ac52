/*
 * Keeps separate lists of splash, full-screen, banner and video ad objects. It forwards Activity
 * lifecycle, result, permission and back/home events to them, and picks which ad to show on
 * request. Init must run before any Show, Hide or TopAd call, because it creates the Handler those
 * methods post to; the posted work then runs on the Looper of the thread that called Init. Each
 * Show method reads a selection mode from the SDK config and chooses an ad by rotating slot index,
 * by weight, or uniformly among ready ads, using the current time in milliseconds as its random
 * source. Showing a full-screen or video ad also hides any visible banner, and video completion is
 * passed on to the listener given to Init.
 */
package com.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.wedo1.Wedo1SDK;

import java.util.ArrayList;

public class AdMgr {

    /**
     * Set true as soon as ShowBannerAd is requested, and again when a banner is actually shown.
     * Set false as soon as HideBannerAd is requested, before the posted work runs.
     */
    private boolean showBannAd = false;

    /**
     * Registration order matters in these lists: rotation picks the first ad with a matching
     * index, and the weighted pick walks the list from the front.
     */
    private ArrayList<FullAdObj> lSplashAd = new ArrayList<FullAdObj>();
    private ArrayList<FullAdObj> lFullAd = new ArrayList<FullAdObj>();
    private ArrayList<BannerAdObj> lBannerAd = new ArrayList<BannerAdObj>();
    private ArrayList<VideoAdObj> lVideoAd = new ArrayList<VideoAdObj>();
    /**
     * Holds the last full-screen ad whose class name ends with the suffix tested in AddFullAd.
     * IsSelfAdReady and ShowSelfAd use only this ad, and it stays null until such an ad is added.
     */
    private FullAdObj wedo1FullAd = null;

    public Activity context;
    public ViewGroup layout;

    public View mGLView;

    /**
     * Rotation cursor for splash ads. Mode 1 advances it before each lookup and keeps it after a
     * show, so the next call continues from the following slot. Modes 2 and 0 overwrite it with
     * the index of the ad shown.
     */
    public int splashAdShowIndex = 0;

    public int fullAdShowIndex = 0;

    public int videoAdShowIndex = 0;

    /**
     * Ids are handed out from 25 upward by the getters below, and each call uses up one value.
     */
    private int fullAdIdCounter = 25;
    private int videoAdIdCounter = 25;

    private VideoAdListener videoAdListener = null;

    private String TAG = "Wedo1AdMgr";

    //返回当前广告ID并递增计数器
    public int GetFullAdIdCounter(){return fullAdIdCounter++;}

    /**
     * Returns the current video id, then increments it: the first call yields 25 and the next
     * yields 26.
     */
    public int GetVideoAdIdCounter(){return videoAdIdCounter++;}


    /**
     * Stores the Activity, the views and the listener, and creates the Handler. A Handler built
     * with no arguments binds to the calling thread's Looper, so call this on the thread whose
     * queue should run ad display work.
     */
    public void Init(Activity _context, ViewGroup _layout, View _mGLView, VideoAdListener listener) {
        context = _context;
        layout = _layout;
        mGLView = _mGLView;

        videoAdListener = listener;

        handler =  new Handler();
    }

    public void OnStart() {
        // Skips forwarding until Init has set the Activity.
        if (context == null) {
            return;
        }
        // Only full-screen and video ads are notified of start; banners and splash ads are not.
        for (int i = 0; i < lFullAd.size(); i++) {
            FullAdObj obj = lFullAd.get(i);
            obj.OnStart();
        }

        for (int i = 0; i < lVideoAd.size(); i++) {
            VideoAdObj obj = lVideoAd.get(i);
            obj.OnStart();
        }
    }

    /**
     * Pause and resume reach banners as well as full-screen and video ads. Splash ads get none of
     * the lifecycle calls forwarded in this class.
     */
    public void OnPause() {
        for (int i = 0; i < lBannerAd.size(); i++) {
            BannerAdObj obj = lBannerAd.get(i);
            obj.OnPause();
        }

        for (int i = 0; i < lFullAd.size(); i++) {
            FullAdObj obj = lFullAd.get(i);
            obj.OnPause();
        }

        for (int i = 0; i < lVideoAd.size(); i++) {
            VideoAdObj obj = lVideoAd.get(i);
            obj.OnPause();
        }
    }

    public void OnResume() {
        for (int i = 0; i < lBannerAd.size(); i++) {
            BannerAdObj obj = lBannerAd.get(i);
            obj.OnResume();
        }

        for (int i = 0; i < lFullAd.size(); i++) {
            FullAdObj obj = lFullAd.get(i);
            obj.OnResume();
        }

        for (int i = 0; i < lVideoAd.size(); i++) {
            VideoAdObj obj = lVideoAd.get(i);
            obj.OnResume();
        }
    }

    /**
     * Unlike OnStart, there is no null-context guard here. Before any ad is registered, the lists
     * are empty and the loops do nothing.
     */
    public void OnStop() {
        for (int i = 0; i < lFullAd.size(); i++) {
            FullAdObj obj = lFullAd.get(i);
            obj.OnStop();
        }

        for (int i = 0; i < lVideoAd.size(); i++) {
            VideoAdObj obj = lVideoAd.get(i);
            obj.OnStop();
        }
    }

    public void OnDestroy() {
        for (int i = 0; i < lFullAd.size(); i++) {
            FullAdObj obj = lFullAd.get(i);
            obj.OnDestroy();
        }

        for (int i = 0; i < lVideoAd.size(); i++) {
            VideoAdObj obj = lVideoAd.get(i);
            obj.OnDestroy();
        }
    }

    /**
     * Every full-screen and video ad receives each result, so each ad has to ignore request codes
     * it did not issue.
     */
    public void OnActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < lFullAd.size(); i++) {
            FullAdObj obj = lFullAd.get(i);
            obj.OnActivityResult(requestCode, resultCode, data);
        }

        for (int i = 0; i < lVideoAd.size(); i++) {
            VideoAdObj obj = lVideoAd.get(i);
            obj.OnActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The permission result goes to each full-screen ad and then to each video ad, in registration
     * order.
     */
    public void OnRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        //调用全屏广告
        for (int i = 0; i < lFullAd.size(); i++) {
            FullAdObj obj = lFullAd.get(i);
            obj.OnRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        //调用视频广告
        for (int i = 0; i < lVideoAd.size(); i++) {
            VideoAdObj obj = lVideoAd.get(i);
            obj.OnRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Back press goes to every full-screen and video ad. Nothing tells the caller whether any of
     * them handled it.
     */
    public void OnBack() {
        for (int i = 0; i < lFullAd.size(); i++) {
            FullAdObj obj = lFullAd.get(i);
            obj.OnBackPress();
        }
        for (int i = 0; i < lVideoAd.size(); i++) {
            VideoAdObj obj = lVideoAd.get(i);
            obj.OnBackPress();
        }
    }

    /**
     * Only full-screen ads are told about Home.
     */
    public void OnHome() {
        for (int i = 0; i < lFullAd.size(); i++) {
            FullAdObj obj = lFullAd.get(i);
            obj.OnHome();
        }
    }

    /**
     * The list accepts duplicates. Adding the same object twice counts it twice in the weighted
     * and uniform picks of ShowSplashAd.
     */
    public void AddSplashAd(FullAdObj obj) {
        lSplashAd.add(obj);
    }

    public void AddFullAd(FullAdObj obj) {
        lFullAd.add(obj);
        // getClass().toString() yields text of the form "class package.Name", so this tests the
        // end of the fully qualified class name. A later matching ad replaces an earlier one.
        if(obj.getClass().toString().endsWith("Wedo1Full")){
            wedo1FullAd = obj;
        }
    }

    public void AddBannerAd(BannerAdObj obj) {
        lBannerAd.add(obj);
    }

    public void AddVideoAd(VideoAdObj obj) {
        lVideoAd.add(obj);
    }

    /**
     * Returns true as soon as any full-screen ad reports that it is showing. If any ad throws, the
     * exception is printed and the result is false, even if a later ad was showing.
     */
    public boolean IsFullAdShowing() {

        try {
            for (int i = 0; i < lFullAd.size(); i++) {
                FullAdObj obj = lFullAd.get(i);
                if (obj.IsShow()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns true if at least one full-screen ad is ready. It ignores the slot matching used by
     * modes 1 and 3 and the positive-index test used for video and splash.
     */
    public boolean IsFullAdReady() {

        try {
            for (int i = 0; i < lFullAd.size(); i++) {
                FullAdObj obj = lFullAd.get(i);
                if (obj.IsReady()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }




    /**
     * Posts the selection to the Handler, so this returns before any ad is chosen and reports no
     * outcome to the caller.
     */
    public void ShowFullAd() {

        handler.post(new Runnable() {
            @Override
            public void run() {

                //判断是否有配置全屏广告
                if (lFullAd.size() == 0) {
                    Log.i (TAG, "no fullad to show");
                    return;
                }

                Log.i (TAG,"cur fullad size is  " + lFullAd.size());



                try{

                    //判断是否全屏广告在播放
                    if( IsFullAdShowing() )
                    {
                        // Keeps a second full-screen ad from being shown over one that is already
                        // visible.
                        return;
                    }

                    // The mode stays 0 when the "fullmodel" key is absent, empty or not an
                    // integer; a parse failure is only logged. Mode 0 lands in the uniform random
                    // branch.
                    int model = 0;
                    try {
                        String full_sel_model = GetCfgString("fullmodel");
                        if (full_sel_model != null && full_sel_model.length() != 0) {
                            model = Integer.parseInt(full_sel_model);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }
                    Log.e(TAG, "fullmodel：" + model);

                    //指定广告位播放模式
                    if (model == 1) {

                        //有50次的机会投放广告如果50次都没有广告则退出
                        for(int i = 1; i <= 50; i++)
                        {
                            //指定顺序号递增1位
                            fullAdShowIndex++;

                            //指定号码已达最大，置为0位第一位
                            if(fullAdShowIndex > 50 ) fullAdShowIndex = 0;

                            // For each slot, only the first ad whose index equals the cursor is
                            // considered; if it isn't ready, the inner loop breaks and the next
                            // slot is tried. Example: cursor 2, ads with indices 1 and 3, and the
                            // second ad ready. The first pass moves the cursor to 3 and shows that
                            // ad. The cursor stays at 3, so the next call starts at 4.
                            for (int j = 0; j < lFullAd.size(); j++) {

                                FullAdObj obj = lFullAd.get(j);
                                if (obj == null) continue;

                                Log.e(TAG, "fullAdShowIndex：" + fullAdShowIndex);
                                Log.e(TAG, "ad name：" + obj.getClass().toString());

                                //判断是否为指定位置的广告，如果不是则跳过
                                if (obj.GetIndex() == fullAdShowIndex)
                                {
                                    //判断指定位置广告是否准备完毕，如准备完毕即显示
                                    if (obj.IsReady()) {
                                        obj.Show(true);
                                        // Any visible banner is hidden whenever a full-screen ad
                                        // is shown.
                                        HideBannerAd();
                                        return;
                                    }

                                    //本位置（指定顺序位）广告加载失败则继续下轮第指定位加载
                                    break;
                                }
                            }
                        }
                    }else if(model == 3){
                        // Mode 3 walks the slots like mode 1 but resets the cursor to 0 after a
                        // show. Each call therefore searches from slot 1 upward, and the
                        // lowest-numbered ready slot wins instead of rotating. Example: ads at
                        // slots 1 and 2 both ready means every call shows slot 1.
                        for(int i = 1; i <= 50; i++)
                        {
                            //指定顺序号递增1位
                            fullAdShowIndex++;

                            //指定号码已达最大，置为0位第一位
                            if(fullAdShowIndex > 50 ) fullAdShowIndex = 0;

                            for (int j = 0; j < lFullAd.size(); j++) {

                                FullAdObj obj = lFullAd.get(j);
                                if (obj == null)continue;
                                if (obj.GetIndex() == fullAdShowIndex)
                                {
                                    //判断指定位置广告是否准备完毕，如准备完毕即显示
                                    if (obj.IsReady()) {
                                        Log.e(TAG, "fullAdShowIndex：" + fullAdShowIndex);
                                        Log.e(TAG, "ad name：" + obj.getClass().toString());
                                        // The reset comes before Show, so the cursor is cleared
                                        // even if Show throws.
                                        fullAdShowIndex = 0;
                                        obj.Show(true);
                                        HideBannerAd();
                                        return;
                                    }

                                    //本位置（指定顺号）广告加载失败则继续下轮第指定位加载
                                    break;
                                }
                            }
                        }

                    } else if (model == 2) { //指定百分比投放广告位
                        // Weighted pick among ready ads only; the weights are summed into a long.
                        ArrayList<FullAdObj> lReadyFull = new ArrayList<FullAdObj>();

                        long randomSeed = 0;
                        for (int i = 0; i < lFullAd.size(); i++) {
                            FullAdObj obj = lFullAd.get(i);
                            if (obj == null) continue;
                            if (!obj.IsReady()) continue;
                            randomSeed += obj.GetWeight();
                            lReadyFull.add(obj);
                        }
                        // Nothing is shown if no ad is ready or the ready weights sum to zero or
                        // less.
                        if (randomSeed <= 0) {
                            return;
                        }

                        long timeseed = System.currentTimeMillis();
                        // Example: ready weights 3 and 1 give a total of 4. A time remainder of 2
                        // is below 3, so the first ad is picked. A remainder of 3 is not below 3;
                        // subtracting 3 leaves 0, which is below 1, so the second ad is picked.
                        long num = timeseed % randomSeed;
                        for (int i = 0; i < lReadyFull.size(); i++) {
                            FullAdObj obj = lReadyFull.get(i);
                            if (num < obj.GetWeight()) {
                                // The cursor takes the chosen ad's index, so a later rotation-mode
                                // call continues from the slot after it.
                                fullAdShowIndex = obj.GetIndex();
                                obj.Show(true);
                                HideBannerAd();
                                return;
                            }
                            num -= obj.GetWeight();
                        }

                        return;
                    }else{

                        // Any mode other than 1, 2 or 3, including the default 0, picks uniformly
                        // among ready ads.
                        Log.e(TAG, "full_sel_model is," + model + "rand to show fullad");
                        ArrayList<FullAdObj> lReadyFull = new ArrayList<FullAdObj>();
                        for (int i = 0; i < lFullAd.size(); i++) {
                            FullAdObj obj = lFullAd.get(i);
                            if (obj == null) continue;
                            if (!obj.IsReady()) continue;
                            lReadyFull.add(obj);
                        }
                        Log.e(TAG, "IsReady full ad arr.size is " + lReadyFull.size());
                        if (lReadyFull.size() > 0) {
                            long timeseed = System.currentTimeMillis();
                            // Time modulo the count always gives a valid position. For example, a
                            // time of 1000 with 3 ready ads gives 1, which selects the second ad.
                            int nIndex = (int) (timeseed % lReadyFull.size());
                            Log.e(TAG, "get nIndex is  " + nIndex);
                            FullAdObj obj = lReadyFull.get(nIndex);
                            obj.Show(true);
                            HideBannerAd();
                            fullAdShowIndex = obj.GetIndex();
                        }
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports readiness of the ad held in wedo1FullAd only, and false when none was registered.
     */
    public boolean IsSelfAdReady()
    {
        if(wedo1FullAd != null){
            return wedo1FullAd.IsReady();
        }else{
            return false;
        }
    }

    /**
     * Shows that ad directly on the caller's thread. It skips the posting, the selection modes,
     * the already-showing check and the banner hiding that ShowFullAd performs.
     */
    public void ShowSelfAd(){
        try {
            if(wedo1FullAd != null && wedo1FullAd.IsReady()){
                wedo1FullAd.Show(true);
            }
        }catch(Exception e){
            Log.e(TAG, e.toString());
        }
    }

    /**
     * Config lookups go through the SDK singleton. Callers treat a null or empty result as unset.
     */
    public String GetCfgString(String key) {
        return Wedo1SDK.Share().GetCfg(key);
    }

    /**
     * As with the full-screen checks, an exception from any banner is logged and makes the result
     * false.
     */
    public boolean IsBannerReady() {
        try {
            for (int i = 0; i < lBannerAd.size(); i++) {
                BannerAdObj obj = lBannerAd.get(i);
                if (obj.IsReady()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return false;
    }

    public boolean IsBannerShowed() {
        try {
            for (int i = 0; i < lBannerAd.size(); i++) {
                BannerAdObj obj = lBannerAd.get(i);
                if (obj.IsBannerShowed()) {
                    return true;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }
        return false;
    }

    /**
     * Created in Init. Every Show, Hide and TopAd method dereferences it, so calling them before
     * Init throws a NullPointerException.
     */
    private Handler handler = null;

    /**
     * Picks one ready banner by weight. Example: ready weights 2 and 5 give a total of 7. A time
     * remainder of 4 is not below 2, so it drops to 2, which is below 5, and the second banner is
     * shown.
     */
    public void ShowBannerAd() {
        showBannAd = true;

        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "ShowBannerAd");
                try {
                    if (lBannerAd.size() <= 0) {
                        return;
                    }

                    ArrayList<BannerAdObj> lReadyBar = new ArrayList<BannerAdObj>();

                    int randomBarSeed = 0;
                    for (int i = 0; i < lBannerAd.size(); i++) {
                        BannerAdObj obj = lBannerAd.get(i);
                        if (obj.IsReady()) {
                            randomBarSeed += obj.GetWeight();
                            lReadyBar.add(obj);
                        }
                    }
                    Log.e(TAG,"ShowBannerAd randomBarSeed=" + randomBarSeed);
                    // If no banner is ready, or the ready weights sum to zero, any banner already
                    // on screen is hidden rather than left up.
                    if (randomBarSeed == 0) {
                        HideBannerAd();
                        return;
                    }

                    long timeseed = System.currentTimeMillis();
                    // The total here is an int, unlike the long sums used for the other ad kinds,
                    // so the remainder fits the int comparison below.
                    int num = (int) (timeseed % randomBarSeed);
                    for (int i = 0; i < lReadyBar.size(); i++) {
                        BannerAdObj obj = lReadyBar.get(i);
                        if (obj.GetWeight() > num) {
                            obj.Show(true);
                            showBannAd = true;
                            return;
                        } else {
                            num -= obj.GetWeight();
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }
        });
    }

    /**
     * The flag clears immediately, while the banner views are hidden later on the Handler's
     * thread.
     */
    public void HideBannerAd() {
        showBannAd = false;

        handler.post(new Runnable() {
            @Override
            public void run() {
                Log.e(TAG, "HideBannerAd");
                for (int i = 0; i < lBannerAd.size(); i++) {
                    BannerAdObj obj = lBannerAd.get(i);
                    // Only banners that report being shown receive Show(false).
                    if (!obj.IsBannerShowed()) {
                        continue;
                    }
                    obj.Show(false);
                }
            }
        });
    }

    /**
     * A ready video counts only if its index is above 0. Ads registered with index 0 or less never
     * make this true, although the uniform branch of ShowVideoAd can still show them.
     */
    public boolean IsVideoAdReady() {
        for (int i = 0; i < lVideoAd.size(); i++) {
            VideoAdObj obj = lVideoAd.get(i);
            if (obj.IsVideoReady()) {
                if(obj.GetIndex() > 0){
                    Log.e(TAG,"video ready " + obj.getClass());
                    return true;
                }
            }
        }
        Log.e(TAG,"no video ready");
        return false;
    }

    /**
     * Follows the same pattern as ShowFullAd but is keyed by "video_sel_model". It has no
     * already-showing check and no mode 3, so any value other than 1 or 2 falls through to the
     * uniform pick.
     */
    public void ShowVideoAd() {

        handler.post(new Runnable() {
            @Override
            public void run() {

                //判断是否有配置视频广告
                if (lVideoAd.size() == 0) {
                    Log.i (TAG, "no videoad to show");
                    return;
                }

                Log.i (TAG,"cur videoad size is  " + lVideoAd.size());

                try{

                    int model = 0;
                    try {
                        String video_sel_model = GetCfgString("video_sel_model");
                        if (video_sel_model != null && video_sel_model.length() != 0) {
                            model = Integer.parseInt(video_sel_model);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }

                    Log.i (TAG,"video_sel_model:  " + model);


                    if (model == 1) {

                        // Rotates over slots as in full-screen mode 1, leaving the cursor on the
                        // slot that was shown.
                        for(int i = 1; i <= 50; i++)
                        {
                            //指定顺序号递增1位
                            videoAdShowIndex++;

                            //指定号码已达最大，置为0位第一位
                            if(videoAdShowIndex > 50 ) videoAdShowIndex = 0;

                            for (int j = 0; j < lVideoAd.size(); j++) {
                                VideoAdObj obj = lVideoAd.get(j);
                                if (obj == null) continue;

                                if (obj.GetIndex() == videoAdShowIndex) {
                                    if (obj.IsVideoReady()) {
                                        obj.ShowVideo();
                                        HideBannerAd();
                                        return;
                                    }
                                    break;
                                }
                            }
                        }
                        // If none of the 50 steps found a ready ad, mode 1 ends here rather than
                        // falling through to the uniform pick.
                        return;
                    } else if (model == 2) { //指定百分比投放广告位
                        ArrayList<VideoAdObj> lReadyVideo = new ArrayList<VideoAdObj>();

                        long randomSeed = 0;
                        for (int i = 0; i < lVideoAd.size(); i++) {
                            VideoAdObj obj = lVideoAd.get(i);
                            if (obj == null) continue;
                            if (!obj.IsVideoReady()) continue;
                            randomSeed += obj.GetWeight();
                            lReadyVideo.add(obj);
                        }
                        // The video weights are summed into a long. A zero or negative total, or
                        // no ready video, shows nothing.
                        if (randomSeed <= 0) {
                            return;
                        }

                        long timeseed = System.currentTimeMillis();
                        long num = timeseed % randomSeed;
                        for (int i = 0; i < lReadyVideo.size(); i++) {
                            VideoAdObj obj = lReadyVideo.get(i);
                            if (num < obj.GetWeight()) {
                                videoAdShowIndex = obj.GetIndex();
                                obj.ShowVideo();
                                HideBannerAd();
                                return;
                            }
                            num -= obj.GetWeight();
                        }

                        return;
                    }

                    // Reached for any mode other than 1 and 2.
                    ArrayList<VideoAdObj> lReadyVideo = new ArrayList<VideoAdObj>();
                    for (int i = 0; i < lVideoAd.size(); i++) {
                        VideoAdObj obj = lVideoAd.get(i);
                        if (obj == null) continue;
                        if (!obj.IsVideoReady()) continue;
                        lReadyVideo.add(obj);
                    }

                    if (lReadyVideo.size() > 0) {

                        long timeseed = System.currentTimeMillis();
                        // Example: 2 ready videos and a time ending in an odd millisecond give
                        // index 1, the second video.
                        int nIndex = (int) (timeseed % lReadyVideo.size());
                        VideoAdObj obj = lReadyVideo.get(nIndex);
                        obj.ShowVideo();
                        HideBannerAd();
                        videoAdShowIndex = obj.GetIndex();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Mirrors IsVideoAdReady: only ready splash ads with a positive index count.
     */
    public boolean IsSplashAdReady() {
        for (int i = 0; i < lSplashAd.size(); i++) {
            FullAdObj obj = lSplashAd.get(i);
            if (obj.IsReady()) {
                if(obj.GetIndex() > 0){
                    Log.e(TAG,"splash ready " + obj.getClass());
                    return true;
                }
            }
        }
        Log.e(TAG,"no splash ready");
        return false;
    }

    /**
     * Splash selection uses the "splash_sel_model" key and the same three branches as video.
     * Unlike full-screen and video, showing a splash ad does not hide banners.
     */
    public void ShowSplashAd() {
        handler.post(new Runnable() {
            @Override
            public void run() {

                //判断是否有配置开屏广告
                if (lSplashAd.size() == 0) {
                    Log.i (TAG, "no splashad to show");
                    return;
                }

                Log.i (TAG,"cur splashad size is  " + lSplashAd.size());

                try {
                    int model = 0;
                    try {
                        String splash_sel_model = GetCfgString("splash_sel_model");
                        if (splash_sel_model != null && splash_sel_model.length() != 0) {
                            model = Integer.parseInt(splash_sel_model);
                        }
                    } catch (Exception e) {
                        Log.e(TAG, e.toString());
                    }

                    if (model == 1) {

                        for(int i = 1; i <= 50; i++)
                        {
                            //指定顺序号递增1位
                            splashAdShowIndex++;

                            //指定号码已达最大，置为0位第一位
                            if(splashAdShowIndex > 50 ) splashAdShowIndex = 0;

                            for (int j = 0; j < lSplashAd.size(); j++) {
                                FullAdObj obj = lSplashAd.get(j);
                                if (obj == null) continue;

                                if (obj.GetIndex() == splashAdShowIndex){
                                    if (obj.IsReady()) {
                                        obj.Show(true);
                                        return;
                                    }

                                    break;
                                }
                            }
                        }
                        // If mode 1 finds no ready splash ad in its 50 steps, nothing is shown.
                        return;
                    } else if (model == 2) {
                        ArrayList<FullAdObj> lReadySplash = new ArrayList<FullAdObj>();

                        long randomSeed = 0;
                        for (int i = 0; i < lSplashAd.size(); i++) {
                            FullAdObj obj = lSplashAd.get(i);
                            if (obj == null) continue;
                            if (!obj.IsReady()) continue;
                            randomSeed += obj.GetWeight();
                            lReadySplash.add(obj);
                        }
                        if (randomSeed <= 0) {
                            return;
                        }

                        long timeseed = System.currentTimeMillis();
                        long num = timeseed % randomSeed;
                        for (int i = 0; i < lReadySplash.size(); i++) {
                            FullAdObj obj = lReadySplash.get(i);
                            if (num < obj.GetWeight()) {
                                splashAdShowIndex = obj.GetIndex();
                                obj.Show(true);
                                return;
                            }
                            num -= obj.GetWeight();
                        }

                        return;
                    }

                    ArrayList<FullAdObj> lReadySplash = new ArrayList<FullAdObj>();
                    for (int i = 0; i < lSplashAd.size(); i++) {
                        FullAdObj obj = lSplashAd.get(i);
                        if (obj == null) continue;
                        if (!obj.IsReady()) continue;
                        lReadySplash.add(obj);
                    }

                    if (lReadySplash.size() > 0) {
                        long timeseed = System.currentTimeMillis();
                        // Time modulo the number of ready splash ads picks one uniformly, and the
                        // cursor then takes that ad's index.
                        int nIndex = (int) (timeseed % lReadySplash.size());
                        FullAdObj obj = lReadySplash.get(nIndex);
                        obj.Show(true);
                        splashAdShowIndex = obj.GetIndex();
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Passes the position arguments to every banner, in registration order, on the Handler's
     * thread. The arguments are final so the posted Runnable can capture them.
     */
    public void TopAd(final boolean bTop,final int nHorizontal)
    {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < lBannerAd.size(); i++) {
                    BannerAdObj obj = lBannerAd.get(i);
                    obj.TopAd(bTop,nHorizontal);
                }
            }
        });
    }

    /**
     * Passes completion on to the listener given to Init, without the VideoAdObj argument. Nothing
     * happens if no listener was given.
     */
    public void OnVideoAdCompleted(VideoAdObj obj,boolean finished)
    {
        if(videoAdListener != null){
            Log.i(TAG,"onVideoAdCompleted:"+finished);
            videoAdListener.onVideoAdCompleted(finished);
        }
    }
}
