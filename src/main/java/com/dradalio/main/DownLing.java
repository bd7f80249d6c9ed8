/*
 * An activity listing the APKs saved for the current app id, with details from the JuZiDown.db
 * database. loadDownloadList fills five parallel arrays from the download directory and the
 * database. onCreate builds the layout and hands the activity to DownloadListAdapter, which draws
 * from those fields. onStop reloads the arrays and notifies the adapter. onResume unregisters and
 * clears Downloader's shared receiver.
 */
package com.dradalio.main;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

public class DownLing extends Activity {
	BaseAdapter listAdapter;
	private ListView listView;
	int progressIndex = 0;
	int fileCount = 0;
	int stateCode = 0;
	// 图标
	Bitmap finishIcon;
	Bitmap pauseIcon;
	// 图标
	Bitmap playIcon;
	/**
	 * Parallel arrays: index i in each refers to the same downloaded file, and all have length
	 * fileCount.
	 */
	String[] titles;
	String[] fileNames;
	String[] savePaths;
	String[] packageNames;
	long[] fileSizes;
	DownLing activity;
	private DownloadDatabase downloadDb;
	DownloadDatabase spareDatabase;
	RelativeLayout.LayoutParams fullLayoutParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	private RelativeLayout.LayoutParams wrapLayoutParams = new RelativeLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

	private LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

	/**
	 * Each array holds eight radius values for DrawableUtil backgrounds. All zeros give square
	 * corners. topCorners holds 5 only in its first four values, and bottomCorners only in its
	 * last four.
	 */
	float[] cornerRadii = new float[] { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F,
			0.0F, 0.0F };
	float[] roundedCorners = new float[] { 5.0F, 5.0F, 5.0F, 5.0F, 5.0F, 5.0F,
			5.0F, 5.0F };
	float[] topCorners = { 5.0F, 5.0F, 5.0F, 5.0F, 0.0F, 0.0F, 0.0F, 0.0F };
	float[] bottomCorners = { 0.0F, 0.0F, 0.0F, 0.0F, 5.0F, 5.0F, 5.0F, 5.0F };
	Handler uiHandler = new Handler();

	// 为列表项设置触摸监听
	static void setItemTouchListener(DownLing ling, View view, int position) {
		view.setOnTouchListener(new ItemTouchListener(ling, position, view));
	}

	// 在后台线程中更新文本
	static void startTextUpdate(DownLing ling, TextView view) {
		new Thread(new TextUpdateTask(ling, view)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		activity = this;

		// The arrays must be filled before the adapter is created below. If this call finishes the
		// activity because there is no app id, onCreate still goes on to build the layout.
		loadDownloadList();
		
		// 创建图片
		try {
			// Only pauseIcon is reused if already set; the other two reload each time. An
			// IOException stops the sequence, so the icons after the failing one stay null.
			if (pauseIcon == null)
				pauseIcon = AdUi.loadImage("adimage/puse.png");
			playIcon = AdUi.loadImage("adimage/play.png");
			finishIcon = AdUi.loadImage("adimage/finish.png");
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setLayoutParams(this.linearLayoutParams);
		layout.setBackgroundColor(-2960430);

		// 标题背景
		RelativeLayout titleBg = new RelativeLayout(this);
		titleBg.setLayoutParams(this.wrapLayoutParams);
		titleBg.setBackgroundDrawable(DrawableUtil.createBackground(-16161870, 32, 64, 1,
				AdColors.strokeColor, false, this.cornerRadii));
		titleBg.setGravity(Gravity.CENTER);

		// 标题
		TextView title = new TextView(this);
		title.setTextSize(16F);
		title.setText("下载管理");
		title.setTextColor(AdColors.titleTextColor);
		title.setPadding(5, 8, 5, 8);
		titleBg.addView(title);
		layout.addView(titleBg);
		
		LinearLayout linearlayout1 = new LinearLayout(this);
		linearlayout1.setPadding(0, 5, 0, 0);
		layout.addView(linearlayout1);
		
		//下载列表
		listView = new ListView(activity);
		listAdapter = new DownloadListAdapter(activity);
		listView.setPadding(5, 5, 5, 5);
		listView.setHorizontalScrollBarEnabled(true);
		listView.setAdapter(listAdapter);
		listView.setDividerHeight(0);
		layout.addView(listView);
		
		this.setContentView(layout);
	}

	final void loadDownloadList() {

		// With no SD card reported, downloads are switched off for the whole process and the
		// arrays keep their previous contents.
		if (StorageUtil.getSdCardPath() == "null") {
			Toast.makeText(this.getApplicationContext(), "请插入SD卡", 1000).show();
			Downloader.downloadEnabled = false;
		} else {
			// The folder and an empty JuZiDown.db are created first so that DownloadDatabase
			// always gets an existing file.
			final File dndb = new File(StorageUtil.getSdCardPath() + "/JuZiAD");
			final File dnfiledb = new File(StorageUtil.getSdCardPath() + "/JuZiAD/JuZiDown.db");
			if (!dndb.exists())
				dndb.mkdirs();
			if (!dnfiledb.exists())
				try {
					dnfiledb.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (SdkCore.appId != null) {
				this.downloadDb = new DownloadDatabase(dnfiledb);
				/**
				 * 查询数据库查询
				 */
				final File dnfile = new File(StorageUtil.getSdCardPath() + "/JuZiDownloads/"
						+ SdkCore.appId);
				// A missing or unreadable download directory lists as null and gives a count of 0,
				// so all arrays are empty.
				fileCount = dnfile.list() == null ? 0 : dnfile.list().length;
				packageNames = new String[fileCount];
				fileNames = new String[fileCount];
				titles = new String[fileCount];
				fileSizes = new long[fileCount];
				savePaths = new String[fileCount];
				// Each entry name is cut at its first ".apk", and the part before it is the key
				// for every database lookup. For example, "game.apk.tmp" gives the key "game" and
				// the file name "game.apk". The directory is listed again on every access, so the
				// indexes assume the listing order does not change between calls.
				for (int i = this.fileCount - 1; i >= 0; i--) {
					fileNames[i] = (dnfile.list()[i].split("\\.apk")[0] + ".apk");
					titles[i] = this.downloadDb.getTitle(dnfile.list()[i].split(
							"\\.apk")[0]);
					packageNames[i] = downloadDb.getPackageName(dnfile.list()[i]
							.split("\\.apk")[0]);
					fileSizes[i] = downloadDb.getFileSize(dnfile.list()[i].split(
							"\\.apk")[0]);
					savePaths[i] = downloadDb.getSavePath(dnfile.list()[i].split(
							"\\.apk")[0]);
				}
				// Closed right after all lookups; the arrays keep the copied values.
				this.downloadDb.close();
			} else
				this.finish();
		}
	}

	/**
	 * 拦截系统的返回按钮
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always finishes the activity and reports the key as handled; other keys get the
		// default behaviour.
		boolean b = true;
		if (keyCode == KeyEvent.KEYCODE_BACK)
			this.finish();
		 else
			b = super.onKeyDown(keyCode, event);
		return b;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// unregisterReceiver throws if the receiver was not registered through this context. That
		// exception is only printed, and the shared field is cleared either way.
		if (Downloader.receiver != null) {
			try {
				this.unregisterReceiver(Downloader.receiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
			Downloader.receiver = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Reloading when the activity leaves the screen means the list reflects new or removed
		// files on the next return.
		if (listAdapter != null) {

			loadDownloadList();
			listAdapter.notifyDataSetChanged();

		}

	}
}
