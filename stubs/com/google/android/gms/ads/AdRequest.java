/* Stand-in for the mobile ads service's AdRequest: what an ad is asked for with; no ad server is reached. */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		/**
		 * Drops the extras bundle, unlike the real builder.
		 */
		public Builder addNetworkExtrasBundle(Class<?> pAdapterClass, Bundle pNetworkExtras) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
