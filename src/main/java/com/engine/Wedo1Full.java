/*
 * Wraps Wedo1SDK's full-screen ad as a FullAdObj. Readiness, showing state and showing itself are
 * all read from or sent to Wedo1SDK.Share(). The only state kept here is the index taken from
 * AdMgr when the object is built. All the lifecycle hooks are empty.
 */
package com.engine;

import android.app.Activity;
import android.content.Intent;

import com.wedo1.Wedo1SDK;

/**
 * The self full-screen ad, shown through Wedo1SDK. AdMgr finds it by the class-name suffix
 * Wedo1Full for IsSelfAdReady and ShowSelfAd.
 */
public class Wedo1Full implements FullAdObj {
	int index;

	public Wedo1Full(AdMgr mgr, Activity activity) {
		// The index is read once, here, from AdMgr's counter, so it depends on how many full or
		// splash ads were built before this one.
		index = mgr.GetFullAdIdCounter();
	}

	@Override
	public int GetIndex() {
		return index;
	}

	@Override
	public boolean IsReady() {
		// Both checks ask the shared SDK, so two instances always give the same answers.
		return Wedo1SDK.Share().IsFullAdReady();
	}

	@Override
	public boolean IsShow() {
		return Wedo1SDK.Share().IsFullAdShowing();
	}

	@Override
	public void Show(boolean bShow) {
		// Show(false) does nothing. The full-screen ad goes away only through its own close, which
		// the tests do by dismissing its dialog.
		if (bShow && IsReady()) {
			Wedo1SDK.Share().ShowFullAd();
		}
	}

	@Override
	public void OnBackPress() {

	}

	@Override
	public void OnHome() {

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
	public int GetWeight() {
		// A weight of 0 gives this ad no share when a pick is made by weight.
		return 0;
	}

}
