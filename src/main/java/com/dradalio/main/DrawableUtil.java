/*
 * Makes two-stop gradient backgrounds by shifting one base color up and down per channel, then
 * adds a stroke and per-corner radii.
 */
package com.dradalio.main;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

class DrawableUtil {

	// 渐变背景：上浅下深（reversed 时上深下浅），带描边和圆角
	static GradientDrawable createBackground(int color, int lighter, int darker, int strokeWidth,
			int strokeColor, boolean reversed, float[] cornerRadii) {
		// Example: base 0xFF808080 with lighter 8 and darker 16 gives 0xFF888888 at the start and
		// 0xFF707070 at the end; alpha is kept.
		int[] colors = { shade(color, lighter), shade(color, -darker) };
		GradientDrawable drawable = new GradientDrawable(reversed ? GradientDrawable.Orientation.BOTTOM_TOP
				: GradientDrawable.Orientation.TOP_BOTTOM, colors);
		drawable.setStroke(strokeWidth, strokeColor);
		drawable.setCornerRadii(cornerRadii);
		return drawable;
	}

	private static int shade(int color, int amount) {
		return Color.argb(Color.alpha(color), channel(Color.red(color) + amount),
				channel(Color.green(color) + amount), channel(Color.blue(color) + amount));
	}

	private static int channel(int value) {
		// Clamps to 0..255, so 250 + 8 gives 255 and 5 - 16 gives 0.
		return Math.max(0, Math.min(255, value));
	}
}
