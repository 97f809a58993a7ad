// Stand-in for the Google Mobile Ads SDK, which is not served here: a banner view that shows no ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * This stub extends View, while the SDK's AdView is a ViewGroup that holds the ad's own child
 * views. It also never calls an AdListener.
 */
public class AdView extends View {
	
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With no ad to show, wrap_content takes no room.
		setMeasuredDimension(resolveSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
	}
	
	public void loadAd(AdRequest request) {
		// No ad server here: the banner stays empty.
	}
}
