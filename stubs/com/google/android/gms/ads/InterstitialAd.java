/*
 * Stand-in for the mobile ads service's full-screen ad: ready as soon as it is asked for, and,
 * shown, reports itself closed on the main thread. No ad is fetched or shown.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {
	private AdListener mAdListener;
	private AdRequest mAdRequest;

	public InterstitialAd(Context pContext) {
	}

	public void setAdListener(AdListener pAdListener) {
		mAdListener = pAdListener;
	}

	public void loadAd(AdRequest pAdRequest) {
		mAdRequest = pAdRequest;
	}

	public boolean isLoaded() {
		return mAdRequest != null;
	}

	public void show() {
		if (!isLoaded())
			return;
		mAdRequest = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mAdListener != null)
					mAdListener.onAdClosed();
			}
		});
	}
}
