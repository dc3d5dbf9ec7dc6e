/* Stand-in for the mobile ads service's banner: an empty view; no ad is fetched or shown. */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context pContext) {
		super(pContext);
	}

	public void loadAd(AdRequest pAdRequest) {
	}

	public void destroy() {
	}
}
