/*
 * A process-wide entry point that mostly forwards to static helpers: points calls go to PointsApi,
 * screens to AdUi, playback control to AdController. getInstance creates the single AppConnect,
 * and with it one SdkCore, on first use. Every later call only replaces the shared static context
 * and, for the two-argument form, the user data. Methods that take no Context, such as showAlipay
 * and showFeedback, use whichever context was passed to getInstance last.
 */
package com.dradalio.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class AppConnect {

	public static int juzigole = 339;
	private SdkCore connector;
	private static AppConnect instance = null;
	protected static String usrdate = "null";
	protected static String appid_a = "false";
	protected static String marketid_a = "";
	protected static Context context = null;
	protected static boolean findtime = false;
	public boolean wallsound;
	protected static long appcountTime;

	/**
	 * appcountTime is stamped only on the first call of either overload, guarded by findtime. The
	 * context is overwritten on every call, but the SdkCore still holds the context from the first
	 * call.
	 */
	public static AppConnect getInstance(Context context) {
		AppConnect.context = context;
		if (findtime == false) {
			appcountTime = System.currentTimeMillis();
			findtime = true;
		}
		if (instance == null)
			instance = new AppConnect(context);

		return instance;
	}

	/**
	 * The user data stored here is what both spendPoints overloads pass on, so it must be set
	 * before spending; otherwise the literal "null" is sent.
	 */
	public static AppConnect getInstance(Context context, String userData) {
		usrdate = userData;
		AppConnect.context = context;
		if (findtime == false) {
			appcountTime = System.currentTimeMillis();
			findtime = true;
		}
		if (instance == null)
			instance = new AppConnect(context);

		return instance;
	}

	public static void setAppid(String adAppid, String adMarketid) {
		appid_a = adAppid;
		marketid_a = adMarketid;
	}

	protected static MethodRewrite mr = null;

	/**
	 * Stored in a static field, so the last instance to call this wins for the whole process.
	 */
	public void setMethodRewrite(MethodRewrite mr) {
		AppConnect.mr = mr;
	}
	public AppConnect(Context context) {
		connector = new SdkCore(context);
	}
	public void Login(Context context) {
		AdUi.login(context);
	}
	public static void adDestroyed() {
		AdController.destroy();
	}

	public static void adResume() {
		AdController.resume();
	}

	public static void adStop() {
		AdController.stop();
	}
	public String action(String name) {
		return PointsApi.action(name);
	}

	/**
	 * Ad teardown and connector closing happen only when the instance is garbage collected, and
	 * only if a connector was made.
	 */
	@Override
	public void finalize() {
		if (connector != null) {
			adDestroyed();
			connector.close();
		}
	}
	public String getData(String name) {
		return PointsApi.getData(name);
	}

	public String getDataSMS() {
		return PointsApi.getDataSms();
	}

	public String getPoints() {
		return PointsApi.getPoints();
	}

	public String getPoints(Context context) {
		return PointsApi.getPoints(context);
	}

	/**
	 * Each call starts a new thread with no limit or tracking, so repeated calls run tasks side by
	 * side.
	 */
	public void playNotificationAd(Context context) {
		new Thread(new NotificationAdTask(this,context)).start();
	}

	public void playNotificationAd(Context context, int time,boolean isShake) {
		new Thread(new TimedNotificationAdTask(this,context,time,isShake)).start();
	}

	public void setPlayAbTime(int seconds) {
		AdController.setPlayTime(seconds);
	}

	public void showAdFull(final Context context) {
		// The receiver is "false" and the argument is the state, so the ad is skipped whenever
		// fullAdState is a suffix of "false", such as "false" or "se". Any other value shows it.
		if (!"false".endsWith(SdkCore.fullAdState)) {
			AdUi.showFullAd(context);
		}
	}

	public void showAlipay(String alipay) {
		AdUi.showAlipay(context, alipay);
	}

	public void showFeedback() {
		AdUi.showFeedback(context);
	}
	/**
	 * Opens TheAdVirtualGoods with the app id and foodstyle "0", using request code 1 for the
	 * result. A launch failure is only printed.
	 */
	public void showGoodsWall(final Activity activity) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(activity, TheAdVirtualGoods.class);
		Bundle bundle = new Bundle();
		bundle.putString("appid", SdkCore.appId);
		bundle.putString("foodstyle", "0");
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Same as the overload above, but the caller chooses the foodstyle value.
	 */
	public void showGoodsWall(final Activity activity, String foodstyle) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setClass(activity, TheAdVirtualGoods.class);
		Bundle bundle = new Bundle();
		bundle.putString("appid", SdkCore.appId);
		bundle.putString("foodstyle", foodstyle);
		intent.putExtras(bundle);
		try {
			activity.startActivityForResult(intent, 1);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void showMore(Context context) {
		AdUi.showMore(context);
	}

	public void showOffers(Context context) {
		AdUi.showOffers(context);
	}

	public String spendPoints(int points) {
		return PointsApi.spendPoints(points, usrdate);
	}

	public String spendPoints(int points, Context context) {
		return PointsApi.spendPoints(context, points, usrdate);
	}
	public void wallSound(boolean wallsound) {
		this.wallsound = wallsound;
	}
}
