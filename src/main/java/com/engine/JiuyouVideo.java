/*
 * Wraps one rewarded video slot of the NGA SDK behind the VideoAdObj interface. The constructor
 * starts SDK init and a first load, and later loads run through message 1 on the handler, which
 * init success, ad close and ad error each schedule. The listener callbacks hold the shared state:
 * onReadyAd stores the controller and sets isReady, onShowAd sets isShow, and close or error clear
 * both ad and isShow. ShowVideo plays only a ready ad, and a finished view is reported to the
 * manager from onCompletedAd.
 */
package com.engine;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGAVideoController;
import cn.sirius.nga.properties.NGAVideoListener;
import cn.sirius.nga.properties.NGAVideoProperties;
import cn.sirius.nga.properties.NGAdController;

import java.util.HashMap;
import java.util.Map;

public class JiuyouVideo implements VideoAdObj {
	Activity context;
	String appID;
	String posID;
	int index;
	AdMgr admgr;
	NGAVideoController ad;
	boolean isShow = false;
	int mShowTimes = 0;
	boolean isReady = false;
	NGAVideoListener mAdListener = new NGAVideoListener() {
		@Override
		public void onClickAd() {
		}

		@Override
		public void onCloseAd() {
			// Clearing the controller is what makes IsVideoReady false again, because isReady is
			// never reset; the 1 ms message then requests the next ad straight away.
			ad = null;
			Log.i(TAG, "onCloseAd");
			isShow = false;
			handler.sendEmptyMessageDelayed(1,1);
		}

		@Override
		public void onCompletedAd() {
			Log.i(TAG, "onReward");
			admgr.OnVideoAdCompleted(JiuyouVideo.this, true);
		}

		@Override
		public void onErrorAd(final int errorCode, final String errorMsg) {
			ad = null;
			isShow = false;
			Log.e(TAG, "onErrorAd errorCode=" + errorCode
					+ ",errorMsg=" + errorMsg);
			// After an error the reload waits 30 000 ms instead of 1 ms, so a failing slot is
			// retried about every 30 seconds.
			handler.sendEmptyMessageDelayed(1,30*1000);
		}

		@Override
		public <T extends NGAdController> void onReadyAd(T ngAdController) {
			Log.i(TAG, "onReadyAd");
			isReady = true;
			ad = (NGAVideoController) ngAdController;
		}

		@Override
		public void onRequestAd() {
		}

		@Override
		public void onShowAd() {
			Log.i(TAG, "onShowAd");
			mShowTimes++;
			isShow = true;
		}

	};

	String TAG = "JiuyouVideo";
	public JiuyouVideo(AdMgr mgr, Activity activity, String appid, String codeId,
			boolean isDebug) {
		admgr = mgr;
		context = activity;
		appID = appid;
		posID = codeId;
		// This counter value is only the fallback for GetIndex when no config override is set.
		index = mgr.GetVideoAdIdCounter();
		NGASDK ngasdk = NGASDKFactory.getNGASDK();

		// SDK init parameters: appId and debugMode
		Map<String, Object> params = new HashMap<>();
		params.put("appId", appid);
		params.put("debugMode", isDebug);

		// Instance field initializers, handler included, run before this constructor body, so the
		// success callback can post to it; on success one more load is queued in addition to the
		// direct loadAd below.
		ngasdk.init(activity,params, new NGASDK.InitCallback() {
			@Override
			public void success() {
				handler.sendEmptyMessageDelayed(1,1);
			}

			@Override
			public void fail(Throwable t) {
				t.printStackTrace();
			}
		});

		NGAVideoProperties npp = new NGAVideoProperties(context,appID,posID);
		npp.setListener(mAdListener);
		ngasdk.loadAd(npp);
	}

	// Message 1 (re)loads a video ad
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// A no-argument Handler is bound to the looper of the thread that built this
				// object. Any exception from the request is swallowed, so a failed request
				// schedules no retry unless a later callback does.
				try {
					NGAVideoProperties npp = new NGAVideoProperties(context, appID, posID);
					npp.setListener(mAdListener);
					NGASDKFactory.getNGASDK().loadAd(npp);
				}catch (Exception e){
				}
			}
			super.handleMessage(msg);
		}
	};
	@Override
	public int GetIndex() {
		try
		{
			// A config value overrides the counter. For example "3" returns 3, while "abc" throws
			// NumberFormatException, which is caught, and the stored index is returned.
			String cfg_string = admgr.GetCfgString("jiuyou_video");
			if(cfg_string != null && cfg_string.length()>0)
				return Integer.parseInt(cfg_string);
		}
        catch(Exception e)
		{
			e.printStackTrace();
		}
		return index;
	}

	@Override
	public void OnBackPress() {

	}

	@Override
	public void OnDestroy() {

	}

	@Override
	public void OnPause() {

	}

	@Override
	public void OnResume() {

	}

	@Override
	public void OnStart() {

	}

	@Override
	public void OnStop() {

	}

	@Override
	public void OnActivityResult(int reqCode, int resCode, Intent data) {

	}

	@Override
	public void OnRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {

	}

	@Override
	public void ShowVideo() {
		// Readiness needs both the ready flag and a non-null controller, so a call after close or
		// error does nothing.
		if (IsVideoReady()) {
            ad.showAd();
        }
	}

	@Override
	public boolean IsVideoShow() {
		return isShow;
	}

	@Override
	public boolean IsVideoReady() {
		return isReady && ad != null;
	}

	@Override
	public int GetWeight() {
		return 0;
	}

}
