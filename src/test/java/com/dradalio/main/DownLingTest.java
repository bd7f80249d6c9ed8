/*
 * Tests the DownLing list activity against files laid out on Robolectric's external storage. There
 * is a JuZiDownloads/app1 folder with a 4-byte and a 2-byte APK, plus the shared downloads
 * database seeded with two records. Setup forces the mounted state, enables
 * Downloader.downloadEnabled and sets SdkCore.appId, so each test starts from the same static
 * state.
 */
package com.dradalio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DownLingTest {

	private File downloads;

	/**
	 * Inserts a downloads row; packagename and savepath stay null, so touching its list row can
	 * only take the install path.
	 */
	private static void record(SQLiteDatabase db, String name, String title, long size) {
		ContentValues row = new ContentValues();
		row.put("name", name);
		row.put("title", title);
		row.put("filesize", size);
		db.insert("downloads", null, row);
	}

	@Before
	public void layAFinishedAndAnUnfinishedDownload() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Downloader.downloadEnabled = true;
		SdkCore.appId = "app1";
		File sdCard = Environment.getExternalStorageDirectory();
		downloads = new File(sdCard, "JuZiDownloads/app1");
		downloads.mkdirs();
		// done.apk has 4 bytes against a recorded 4, so it counts as finished; half.apk has 2 of a
		// recorded 10.
		Files.write(new File(downloads, "done.apk").toPath(), new byte[4]);
		Files.write(new File(downloads, "half.apk").toPath(), new byte[2]);
		File dbFile = new File(sdCard, "JuZiAD/JuZiDown.db");
		dbFile.getParentFile().mkdirs();
		// Opening and closing DownloadDatabase once creates the downloads table before the raw
		// inserts below.
		new DownloadDatabase(dbFile).close();
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(dbFile, null);
		record(db, "done", "完成的游戏", 4);
		record(db, "half", "一半的游戏", 10);
		db.close();
	}

	private static View row(DownLing ling, String title) {
		// Finds the position by title rather than assuming an order, then builds a fresh row view
		// for it.
		return ling.listAdapter.getView(Arrays.asList(ling.titles).indexOf(title), null, null);
	}

	private static String progress(View row) throws InterruptedException {
		// Waits for the progress task's first pass, then runs the main looper so its posted text
		// is applied. The text sits in the second child of the row's second child.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) ((LinearLayout) ((LinearLayout) row).getChildAt(1)).getChildAt(1)).getText().toString();
	}

	private static Object icon(View row) {
		// The state icon is the row's first child; its bitmap is compared by identity with the
		// activity's icons.
		return ((BitmapDrawable) ((ImageView) ((LinearLayout) row).getChildAt(0)).getDrawable()).getBitmap();
	}

	@Test
	public void listsEachDownloadWithTitleSizeAndState() throws InterruptedException {
		DownLing ling = Robolectric.buildActivity(DownLing.class).setup().get();
		assertEquals(2, ling.listAdapter.getCount());
		View done = row(ling, "完成的游戏");
		View half = row(ling, "一半的游戏");
		assertSame(ling.finishIcon, icon(done));
		// The unfinished row shows pauseIcon because setup enabled downloading.
		assertSame(ling.pauseIcon, icon(half));
		// Progress reads as the bytes on disk over the recorded size.
		assertEquals("4/4", progress(done));
		assertEquals("2/10", progress(half));
		// Finishing lets the progress loops stop at their next isFinishing check.
		ling.finish();
	}

	@Test
	public void noSdCardSaysSoAndListsNothing() {
		// This overrides the mounted state set in setup.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		DownLing ling = Robolectric.buildActivity(DownLing.class).setup().get();
		assertEquals("请插入SD卡", ShadowToast.getTextOfLatestToast());
		assertEquals(0, ling.listAdapter.getCount());
	}

	@Test
	public void opensEmptyBeforeAnythingIsDownloaded() {
		// app2 has no download folder, while the shared database still holds both records; the
		// list must still be empty.
		SdkCore.appId = "app2";
		DownLing ling = Robolectric.buildActivity(DownLing.class).setup().get();
		assertEquals(0, ling.listAdapter.getCount());
	}

	@Test
	public void backCloses() {
		DownLing ling = Robolectric.buildActivity(DownLing.class).setup().get();
		ling.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ling.isFinishing());
	}

	private static void touch(View row) {
		// A DOWN then an UP at (1, 1) drive the row's touch listener through press and release.
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		row.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	@Test
	public void touchingAFinishedDownloadInstallsItAndAnUnfinishedOneNothing() {
		DownLing ling = Robolectric.buildActivity(DownLing.class).setup().get();
		touch(row(ling, "一半的游戏"));
		// The half-done row has no package name and starts nothing; the finished one starts an
		// ACTION_VIEW on its file with the APK MIME type.
		assertNull(shadowOf(ling).getNextStartedActivity());
		touch(row(ling, "完成的游戏"));
		Intent install = shadowOf(ling).getNextStartedActivity();
		assertEquals(Uri.fromFile(new File(downloads, "done.apk")), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		ling.finish();
	}
}
