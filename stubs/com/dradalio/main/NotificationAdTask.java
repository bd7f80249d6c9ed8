// Stand-in for the ad network's notification ad: posts a placeholder notification; no network.
package com.dradalio.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

class NotificationAdTask implements Runnable {

	final AppConnect appConnect;
	final Context context;

	NotificationAdTask(AppConnect appConnect, Context context) {
		this.appConnect = appConnect;
		this.context = context;
	}

	@Override
	public void run() {
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder = new Notification.Builder(context);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel("ad", "广告", NotificationManager.IMPORTANCE_DEFAULT));
			builder.setChannelId("ad");
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_more).setContentTitle("通知广告")
				.setContentText("广告平台替身").setDefaults(appConnect.wallsound ? Notification.DEFAULT_SOUND : 0);
		manager.notify(1, builder.build());
	}
}
