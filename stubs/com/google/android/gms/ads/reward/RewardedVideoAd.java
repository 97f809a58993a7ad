// Stand-in for the Google Mobile Ads SDK, which is not served here: the rewarded video ad type.
package com.google.android.gms.ads.reward;

import com.google.android.gms.ads.AdRequest;

/**
 * This stub declares only loadAd. The SDK's RewardedVideoAd also has show, isLoaded and a listener
 * setter.
 */
public interface RewardedVideoAd {
	
	void loadAd(String adUnitId, AdRequest request);
}
