// Stand-in for the ad network's banner controller: a placeholder banner refreshed on a timer; no network.
package com.dradalio.main;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

class AdController implements Runnable {

	private static AdController current;
	private static int playTime = 30;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final TextView banner;
	private int refreshes;
	private boolean running;

	AdController(Context context) {
		current = this;
		banner = new TextView(context);
		banner.setBackgroundColor(0xFF2E7D32);
		banner.setTextColor(0xFFFFFFFF);
		banner.setGravity(Gravity.CENTER);
		banner.setPadding(0, 12, 0, 12);
		AdView.adview.addView(banner, new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		run();
	}

	// 每 playTime 秒刷新一次广告条
	@Override
	public void run() {
		banner.setText("广告 " + ++refreshes);
		running = true;
		handler.postDelayed(this, playTime * 1000L);
	}

	static void resume() {
		if (current != null) {
			stop();
			current.run();
		}
	}

	static void stop() {
		if (current != null) {
			current.handler.removeCallbacks(current);
			current.running = false;
		}
	}

	static void destroy() {
		if (current != null) {
			stop();
			ViewGroup parent = (ViewGroup) current.banner.getParent();
			if (parent != null)
				parent.removeView(current.banner);
			current = null;
		}
	}

	static void setPlayTime(int seconds) {
		playTime = seconds;
		if (current != null && current.running) {
			current.handler.removeCallbacks(current);
			current.handler.postDelayed(current, playTime * 1000L);
		}
	}
}
