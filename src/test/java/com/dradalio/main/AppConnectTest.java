/*
 * Robolectric tests of AppConnect's banner, full-screen ad, offers wall, points, notification and
 * purchase paths. They build on GameCase so that engine lines printed to stderr can be searched.
 * Each test uses a plain Activity as host, with the AppConnect instance bound to it. Several tests
 * set static switches; paidGoods and alipayPays are reset in finally blocks.
 */
package com.dradalio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.solvotro.fortress.ninecity.GameCase;
import com.solvotro.fortress.ninecity.MainActivity;
import com.solvotro.gamecore.NdkInteropClass;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

public class AppConnectTest extends GameCase {

	private Activity host;
	private AppConnect app;

	@Before
	public void startHost() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
		app = AppConnect.getInstance(host);
	}

	@Test
	public void bannerRefreshesWhileAttachedAtThePlayTime() {
		AdView ad = new AdView(host, null);
		host.setContentView(ad);
		TextView banner = (TextView) ad.getChildAt(0);
		assertEquals("广告 1", banner.getText().toString());
		// Thirty seconds of main-looper time move the banner from 1 to 2.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals("广告 2", banner.getText().toString());
		// setPlayAbTime(5) shortens the wait, so five more seconds bring 3.
		app.setPlayAbTime(5);
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertEquals("广告 3", banner.getText().toString());
		// Replacing the content view detaches the AdView; a further minute leaves the text at 3,
		// so refreshing stops once the view is detached.
		host.setContentView(new View(host));
		ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
		assertEquals("广告 3", banner.getText().toString());
		// finalize is called directly and must leave the AdView with no children.
		app.finalize();
		assertEquals(0, ad.getChildCount());
	}

	@Test
	public void fullAdShowsUnlessItsStateIsFalse() {
		SdkCore.fullAdState = "false";
		// With the state false no dialog exists; with true, showAdFull opens one.
		app.showAdFull(host);
		assertNull(ShadowDialog.getLatestDialog());
		SdkCore.fullAdState = "true";
		app.showAdFull(host);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void offersWallHostsTheBridgeAndClosesThroughIt() {
		app.showOffers(host);
		Dialog wall = ShadowDialog.getLatestDialog();
		// The WebView is the first child of the dialog's content frame; its JuZiUrl interface is
		// taken from the shadow and called as page script would call it.
		WebView page = (WebView) ((ViewGroup) wall.findViewById(android.R.id.content)).getChildAt(0);
		JuZiUrl bridge = (JuZiUrl) shadowOf(page).getJavascriptInterface("JuZiUrl");
		bridge.closeWebview();
		assertFalse(wall.isShowing());
	}

	@Test
	public void spendingMorePointsThanTheBalanceIsRefused() {
		PointsApi.balance = 0;
		// An overdraft returns a message instead of a number and leaves the balance at 0. With 30
		// points, spending 10 returns 20, and both overloads agree.
		assertEquals("积分不足", app.spendPoints(10));
		assertEquals("0", app.getPoints());
		PointsApi.balance = 30;
		assertEquals("20", app.spendPoints(10, host));
		assertEquals("20", app.getPoints(host));
	}

	@Test
	public void notificationAdIsPostedWithSound() throws InterruptedException {
		NotificationManager manager = host.getSystemService(NotificationManager.class);
		app.wallSound(true);
		app.playNotificationAd(host);
		// Polls up to 100 times at 50 ms, about five seconds, since the notification may be posted
		// after playNotificationAd returns.
		for (int i = 0; i < 100 && shadowOf(manager).size() == 0; i++)
			Thread.sleep(50);
		Notification ad = shadowOf(manager).getAllNotifications().get(0);
		// The mask keeps only the sound bit, so other default flags do not matter.
		assertEquals(Notification.DEFAULT_SOUND, ad.defaults & Notification.DEFAULT_SOUND);
	}

	@Test
	public void goodsWallPaidForTheCrusadeUnlocksIt() throws InterruptedException {
		MainActivity main = startGame("111");
		AppConnect.setAppid("app7", "market");
		new AppConnect(main).showGoodsWall(main, "114");
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals("app7", sent.getStringExtra("appid"));
		assertEquals("114", sent.getStringExtra("foodstyle"));
		// The wall will report item 314 as paid; the finally block empties the list so later tests
		// see no purchase.
		TheAdVirtualGoods.paidGoods = new String[] { "314" };
		try {
			TheAdVirtualGoods wall = Robolectric.buildActivity(TheAdVirtualGoods.class, sent).setup().get();
			wall.finish();
			// The wall's result code and data are fed back to MainActivity as Android would
			// deliver them. That must set cMode and print androidSetLockMode(false, true).
			shadowOf(main).receiveResult(sent, shadowOf(wall).getResultCode(), shadowOf(wall).getResultIntent());
		} finally {
			TheAdVirtualGoods.paidGoods = new String[0];
		}
		assertTrue(main.getSharedPreferences("ConfigFile", 0).getBoolean("cMode", false));
		awaitEngine("androidSetLockMode(false, true)");
	}

	/**
	 * Requests purchase -1 through NdkInteropClass and idles so the alert appears. It then presses
	 * the positive button and idles again so the outcome is handled.
	 */
	private void chooseAlipay() {
		NdkInteropClass.appPurchase(-1);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	@Test
	public void alipayUnlocksBothModesOnlyWhenPaid() {
		SharedPreferences config = startGame("111").getSharedPreferences("ConfigFile", 0);
		createSurface();
		chooseAlipay();
		// By default the payment fails: a toast says so, and neither lMode nor the both-modes
		// unlock appears.
		assertEquals("支付不成功，游戏未解锁", ShadowToast.getTextOfLatestToast());
		assertFalse(config.getBoolean("lMode", false) || engine().contains("androidSetLockMode(true, true)"));
		AdUi.alipayPays = true;
		try {
			chooseAlipay();
		} finally {
			AdUi.alipayPays = false;
		}
		assertEquals("游戏已解锁", ShadowToast.getTextOfLatestToast());
		// Success sets lMode and cMode and tells the engine to unlock both modes.
		assertTrue(config.getBoolean("lMode", false) && config.getBoolean("cMode", false));
		assertTrue(engine().contains("androidSetLockMode(true, true)"));
	}
}
