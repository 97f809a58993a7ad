// Stand-in for the Google Mobile Ads SDK, which is not served here: a full-screen ad that never
// loads, since no ad server can be reached.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	
	/** The SDK's code for a request that could not reach the ad server. */
	private static final int ERROR_CODE_NETWORK_ERROR = 2;
	
	private AdListener listener;
	
	public InterstitialAd(Context context) {
	}
	
	public void setAdListener(AdListener adListener) {
		listener = adListener;
	}
	
	public void setAdUnitId(String adUnitId) {
	}
	
	/**
	 * Fails every load at once, before loadAd returns, and only reaches a listener set beforehand.
	 * The SDK instead fetches over the network and reports success or failure later.
	 */
	public void loadAd(AdRequest request) {
		if (listener != null) {
			listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
		}
	}
	
	public void show() {
		// Nothing loaded, so nothing shows.
	}
}
