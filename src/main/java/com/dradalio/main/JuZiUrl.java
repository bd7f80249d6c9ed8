/*
 * Helpers around a WebView and a Context that report device fields from SdkCore.deviceInfo and the
 * RmsStore flow number, and answer questions about installed packages. They can also launch an
 * app, delete the SDK's database files on the SD card, and clear stored data or the WebView cache.
 * Lookups that fail return false or the string "false" instead of throwing.
 */
package com.dradalio.main;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.Iterator;

public class JuZiUrl {
	private WebView webView;
	private Context context;

	public JuZiUrl(WebView webview, Context context) {
		this.webView = webview;
		this.context = context;
	}

	public void closeWebview() {
		this.webView.loadUrl("/closejzimg.rar");
	}

	public void pageReload() {
		this.webView.reload();
	}

	public String getSDK() {
		return SdkCore.deviceInfo.sdk;
	}

	public String getStrOpt() {
		return SdkCore.deviceInfo.strOpt;
	}

	public String getBrand() {
		return SdkCore.deviceInfo.brand;
	}

	public String getModel() {
		return SdkCore.deviceInfo.model;
	}

	public String getRelease() {
		return SdkCore.deviceInfo.release;
	}
	public String getFlowNumber() {
		return RmsStore.getFlowNumber(this.context);
	}

	/**
	 * Returns the last-modified time of the package's public APK file, formatted as "yyyy-MM-dd
	 * HH:mm:ss" in the default time zone. An unknown package or a missing context gives "false".
	 */
	public String getPackageTime(String packageName) {
		String time = "false";
		if (this.context == null) {
			return time;
		}
		try {
			ApplicationInfo info = this.context.getPackageManager()
					.getApplicationInfo(packageName,
							PackageManager.GET_ACTIVITIES);
			String sourceDir = info.publicSourceDir;
			File file = new File(sourceDir);
			long lastModified = file.lastModified();
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String date = format.format(new Date(lastModified));
			return date;
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		return "false";
	}

	/**
	 * Scans every installed package and compares names without regard to case. It returns true at
	 * the first match, and false when the list runs out or the query fails.
	 */
	public boolean getPackagename(String packageName) {
		if (this.context == null)
			return false;
		try {
			Iterator<PackageInfo> iterator = this.context.getPackageManager()
					.getInstalledPackages(0).iterator();
			do
				if (!iterator.hasNext())
					return false;
			while (!iterator.next().packageName
					.equalsIgnoreCase(packageName));
			return true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * Returns versionName, which can be null for a package that declares none. An unknown package
	 * gives "false".
	 */
	public String getPackageVersion(String packageName) {

		String version = "false";
		if (this.context == null) {
			return version;
		}
		try {
			PackageInfo info = this.context.getPackageManager().getPackageInfo(
					packageName, PackageManager.GET_ACTIVITIES);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException ex) {
			ex.printStackTrace();
		}
		return "false";
	}

	/**
	 * getLaunchIntentForPackage returns null for packages without a launcher activity.
	 * startActivity then throws, and the exception is only printed.
	 */
	public void oPenApplication(String packageName) {
		try {
			Intent it = this.context.getPackageManager()
					.getLaunchIntentForPackage(packageName);
			this.context.startActivity(it);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * This and the two methods below delete a single file if present. The delete result and any
	 * exception are ignored.
	 */
	public void cleanJuZiJuZiGoods() {
		try {
			final File d = new File(StorageUtil.getSdCardPath()
					+ "/JuZiAD/JuZiGoods.db");
			if (d.exists())
				d.delete();
		} catch (Exception ex) {

		}

	}

	public void cleanJuZiAD() {
		try {
			final File d = new File(StorageUtil.getSdCardPath()
					+ "/JuZiAD/JuZiAD.db");
			if (d.exists())
				d.delete();
		} catch (Exception ex) {

		}
	}

	public void cleanJuZiDown() {
		try {
			final File d = new File(StorageUtil.getSdCardPath()
					+ "/JuZiAD/JuZiDown.db");
			if (d.exists())
				d.delete();
		} catch (Exception ex) {

		}
	}

	public void cleanRms() {
		RmsStore.clear(this.context);
	}

	/**
	 * Passing true also clears the cached files on disk, not only memory.
	 */
	public void cleanWebCache() {
		this.webView.clearCache(true);
	}
}
