// Stand-in for the ads SDK, which no registry here serves: only what the app calls.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

/** A banner that loads nothing over the network: it shows a plain grey box. */
public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.GRAY);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	/** Reports the load on the main thread, to the listener set by then. */
	public void loadAd(AdRequest request) {
		// Always reports a load and never a failure, unlike the real AdView, which requests an ad
		// over the network.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) listener.onAdLoaded();
			}
		});
	}
}
