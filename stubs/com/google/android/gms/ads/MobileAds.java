// Stand-in for the ads SDK, which no registry here serves: only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
	/** Nothing to set up: the stand-in's AdView loads no ads from a server. */
	public static void initialize(Context context, String applicationCode) {
	}
}
