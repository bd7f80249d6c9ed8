// Stand-in for the ad network's screens and the Alipay client: plain screens that name what they stand for; no network.
package com.dradalio.main;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

class AdUi {

	// Alipay answers paid only when a test's own call sets this
	static boolean alipayPays = false;

	static Bitmap loadImage(String path) throws IOException {
		InputStream in = AdUi.class.getClassLoader().getResourceAsStream(path);
		if (in == null)
			throw new FileNotFoundException(path);
		try {
			return BitmapFactory.decodeStream(in);
		} finally {
			in.close();
		}
	}

	private static Dialog show(Context context, View content) {
		Dialog dialog = new Dialog(context);
		dialog.setContentView(content);
		dialog.show();
		return dialog;
	}

	private static void showText(Context context, String text) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setPadding(24, 24, 24, 24);
		show(context, view);
	}

	static void login(Context context) {
		showText(context, "登录（广告平台替身）");
	}

	static void showFullAd(Context context) {
		showText(context, "全屏广告（广告平台替身）");
	}

	static void showFeedback(Context context) {
		showText(context, "意见反馈（广告平台替身）");
	}

	static void showMore(Context context) {
		showText(context, "更多应用（广告平台替身）");
	}

	// 积分墙：页面脚本经 JuZiUrl 调用 SDK，JuZiUrl.closeWebview 载入关闭地址时关闭
	static void showOffers(Context context) {
		final Dialog[] dialog = new Dialog[1];
		WebView webView = new WebView(context) {
			@Override
			public void loadUrl(String url) {
				if (url.endsWith("/closejzimg.rar"))
					dialog[0].dismiss();
				else
					super.loadUrl(url);
			}
		};
		webView.getSettings().setJavaScriptEnabled(true);
		webView.addJavascriptInterface(new JuZiUrl(webView, context), "JuZiUrl");
		webView.loadData("<h3>积分墙（广告平台替身）</h3>", "text/html; charset=utf-8", null);
		dialog[0] = show(context, webView);
	}

	static void showAlipay(Context context, String amount) {
		if (AppConnect.mr == null)
			return;
		AppConnect.mr.returnIAlixPay(alipayPays ? "resultStatus={9000};memo={};result={total_fee=" + amount + "}"
				: "resultStatus={6001};memo={支付未完成};result={}");
	}
}
