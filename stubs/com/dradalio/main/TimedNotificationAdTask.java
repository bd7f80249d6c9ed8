// Stand-in for the ad network's timed notification ad: waits, vibrates when asked, then posts the placeholder.
package com.dradalio.main;

import android.content.Context;
import android.os.Vibrator;

class TimedNotificationAdTask extends NotificationAdTask {

	private final int seconds;
	private final boolean shake;

	TimedNotificationAdTask(AppConnect appConnect, Context context, int seconds, boolean shake) {
		super(appConnect, context);
		this.seconds = seconds;
		this.shake = shake;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(seconds * 1000L);
		} catch (InterruptedException e) {
			return;
		}
		if (shake)
			((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(500);
		super.run();
	}
}
