/*
 * Two package-wide ARGB color ints, one for strokes and one for title text.
 */
package com.dradalio.main;

class AdColors {

	static final int strokeColor = 0xFF06427A;
	static final int titleTextColor = 0xFFFFFFFF;
}
