// Stand-in for the Google Mobile Ads SDK's InterstitialAd (no registry here serves that SDK).
// There is no ad server here: a load answers "no fill", unless a test has called setFill(true).
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

	private static boolean fill = false;

	private AdListener adListener;
	private boolean loaded = false;

	public InterstitialAd(Context context) {
	}

	/** For tests only: whether loads are filled. */
	public static void setFill(boolean fillLoads) {
		fill = fillLoads;
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	/** Answers the listener on the main thread, after this call has returned. */
	public void loadAd(AdRequest adRequest) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				loaded = fill;
				if (adListener == null) {
					return;
				}
				if (loaded) {
					adListener.onAdLoaded();
				} else {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	/**
	 * Only marks the ad as used. Nothing is shown and no listener call follows, whereas the SDK
	 * opens a full-screen ad.
	 */
	public void show() {
		loaded = false;
	}
}
