/*
 * A layout view that ties ad playback to its own window lifecycle: the first attach creates an
 * AdController, each later attach resumes it and each detach stops it. Both constructors publish
 * the newest instance in the static adview field, but only the XML constructor also calls
 * AppConnect.getInstance.
 */
package com.dradalio.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

	private AdController adController;
	private Context context;
	protected static AdView adview = null;

	public AdView(Context context) {
		super(context);
		adview = this;
		this.context = context;
	}

	public AdView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		adview = this;
		AppConnect.getInstance(context);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (adController == null) {
			adController = new AdController(context);
		} else {
			AdController.resume();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (adController != null) {
			AdController.stop();
		}
	}

}
