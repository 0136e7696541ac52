/*
 * Shows one NGA banner inside its own container on AdMgr's layout. The constructor adds the hidden
 * container and starts SDK init. A successful init posts message 1, which loads a banner into the
 * container. The listener then keeps the ready controller in ad, or clears it and posts message 1
 * again 30 s later. Show(true) shows the banner only once ad is set, and isShow follows the SDK's
 * show and close callbacks. TopAd moves the container by changing its gravity.
 */
package com.engine;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import cn.sirius.nga.NGASDK;
import cn.sirius.nga.NGASDKFactory;
import cn.sirius.nga.properties.NGABannerController;
import cn.sirius.nga.properties.NGABannerListener;
import cn.sirius.nga.properties.NGABannerProperties;
import cn.sirius.nga.properties.NGAdController;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads one NGA banner into a container on admgr.layout, hidden until Show(true). Loads through
 * message 1 after init, and again 30 s after an error.
 */
public class JiuyouBanner implements BannerAdObj {
	Activity context;
	String appID;
	String posID;
	AdMgr admgr;
	/**
	 * Non-null only from onReadyAd until the next onErrorAd, and IsReady reports exactly that.
	 */
	NGABannerController ad;
	FrameLayout container;
	/**
	 * Set by onShowAd, and cleared by onCloseAd or Show(false).
	 */
	boolean isShow = false;
	NGABannerListener mAdListener = new NGABannerListener() {
		@Override
		public void onClickAd() {
		}

		@Override
		public void onCloseAd() {
			Log.i(TAG, "onCloseAd");
			isShow = false;
		}

		@Override
		public void onErrorAd(final int errorCode, final String errorMsg) {
			// Clearing ad first makes IsReady false, so Show(true) ignores requests until a retry
			// succeeds. Each failure posts one retry, so a position that always fails is retried
			// every 30 s.
			ad = null;
			Log.e(TAG, "onErrorAd errorCode=" + errorCode
					+ ",errorMsg=" + errorMsg);
			handler.sendEmptyMessageDelayed(1,30*1000);
		}

		@Override
		public <T extends NGAdController> void onReadyAd(T ngAdController) {
			Log.i(TAG, "onReadyAd");
			ad = (NGABannerController) ngAdController;
		}

		@Override
		public void onRequestAd() {
		}

		@Override
		public void onShowAd() {
			Log.i(TAG, "onShowAd");
			isShow = true;
		}

	};

	String TAG = "JiuyouBanner";
	public JiuyouBanner(AdMgr mgr, Activity activity, String appid, String codeId,
			boolean isDebug) {
		// admgr.layout must exist before this constructor runs, because the container is added to
		// it right away.
		admgr = mgr;
		context = activity;
		appID = appid;
		posID = codeId;

		// Bottom centre until TopAd moves it.
		container = new FrameLayout(activity);
		container.setVisibility(View.GONE);
		admgr.layout.addView(container, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));

		Map<String, Object> params = new HashMap<>();
		params.put("appId", appid);
		params.put("debugMode", isDebug);

		NGASDKFactory.getNGASDK().init(activity, params, new NGASDK.InitCallback() {
			@Override
			public void success() {
				// Loading goes through message 1 on the handler rather than running inside the
				// callback.
				handler.sendEmptyMessage(1);
			}

			@Override
			public void fail(Throwable t) {
				// Only the stack trace is printed and no load is posted, so after a failed init
				// the banner never becomes ready.
				t.printStackTrace();
			}
		});
	}

	// Message 1 (re)loads a banner
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// The container is passed as the banner's parent, so the container's visibility
				// and gravity decide whether the banner is seen and where.
				NGABannerProperties npp = new NGABannerProperties(context, appID, posID, container);
				npp.setListener(mAdListener);
				NGASDKFactory.getNGASDK().loadAd(npp);
			}
			super.handleMessage(msg);
		}
	};

	@Override
	public void Show(boolean bShow) {
		// Show(true) before onReadyAd falls through both branches and does nothing. The container
		// is made visible only after showAd is called.
		if (bShow && IsReady()) {
			ad.showAd();
			container.setVisibility(View.VISIBLE);
		} else if (!bShow) {
			// isShow is reset at once rather than waiting for onCloseAd, so IsBannerShowed is
			// false immediately after hiding.
			container.setVisibility(View.GONE);
			isShow = false;
		}
	}

	@Override
	public boolean IsReady() {
		return ad != null;
	}

	@Override
	public boolean IsBannerShowed() {
		return isShow;
	}

	// nHorizontal: 0 left, 2 right, any other value centre.
	@Override
	public void TopAd(boolean bTop, int nHorizontal) {
		int horizontal = Gravity.CENTER_HORIZONTAL;
		if (nHorizontal == 0) {
			horizontal = Gravity.LEFT;
		} else if (nHorizontal == 2) {
			horizontal = Gravity.RIGHT;
		}
		// This reuses the FrameLayout.LayoutParams given at construction. For example, TopAd(true,
		// 0) sets TOP | LEFT and TopAd(false, 2) sets BOTTOM | RIGHT.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) container.getLayoutParams();
		lp.gravity = (bTop ? Gravity.TOP : Gravity.BOTTOM) | horizontal;
		container.setLayoutParams(lp);
	}

	@Override
	public void OnPause() {

	}

	@Override
	public void OnResume() {

	}

	@Override
	public int GetWeight() {
		// The weight is a constant 1 for every instance.
		return 1;
	}

}
