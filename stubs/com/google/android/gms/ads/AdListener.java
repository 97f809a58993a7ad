// Stand-in for the Google Mobile Ads SDK, which is not served here: the callbacks of an ad.
package com.google.android.gms.ads;

public abstract class AdListener {
	
	public void onAdLoaded() {
	}
	
	public void onAdFailedToLoad(int errorCode) {
	}
	
	public void onAdOpened() {
	}
	
	public void onAdClosed() {
	}
}
