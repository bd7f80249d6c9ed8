/*
 * Checks MainActivity through the engine lines captured by GameCase. It covers letterboxing, lock
 * modes per device id, engine start and frames, touch translation, lifecycle calls, the exit
 * dialog and purchase results. The ConfigFile preferences carry the saved device id and the lMode
 * and cMode flags between starts.
 */
package com.solvotro.fortress.ninecity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.dradalio.main.AppConnect;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CountDownLatch;

public class GameTest extends GameCase {

	private static SharedPreferences config() {
		// The same preferences file MainActivity uses, opened from the application context.
		return RuntimeEnvironment.getApplication().getSharedPreferences("ConfigFile", 0);
	}

	@Test
	@Config(qualifiers = "w480dp-h240dp-land")
	public void startLetterboxesTheGameAndTellsTheEngine() {
		View view = startGame("111").findViewById(R.id.gameview);
		// On a 480x240 landscape screen the view keeps a 3:2 box of 360 by 240. That leaves 480 -
		// 360 = 120, split as 60 on each side.
		assertEquals(360, view.getLayoutParams().width);
		assertEquals(240, view.getLayoutParams().height);
		assertEquals(60, view.getLeft());
		assertTrue(engine().contains("androidSetLockMode(false, false)"));
	}

	@Test
	public void lockModesAreKeptForTheSameDeviceAndResetForAnother() {
		// A saved imei of 111 with lMode true survives a start as 111. A start as 222 resets it,
		// and the read with default true proves that false was written.
		config().edit().putString("imei", "111").putBoolean("lMode", true).commit();
		startGame("111");
		assertTrue(engine().contains("androidSetLockMode(true, false)"));
		startGame("222");
		assertTrue(engine().contains("androidSetLockMode(false, false)"));
		assertFalse(config().getBoolean("lMode", true));
	}

	@Test
	public void surfaceStartsTheEngineAndFramesUpdateItWithACappedDelta() throws InterruptedException {
		MainActivity main = startGame("111");
		GLSurfaceView.Renderer renderer = createSurface();
		// The init line carries 320, 213 and the files directory with a trailing slash.
		assertTrue(engine().contains("androidGameInit(320, 213, " + main.getFilesDir().getAbsolutePath() + "/)"));
		Thread.sleep(60);
		renderer.onDrawFrame(null);
		renderer.onDrawFrame(null);
		// Two draws in a row must print 0.000 and then 0.033 on adjacent lines, despite the 60 ms
		// wait before them.
		assertTrue(engine().contains("androidGameUpdate(0.000)\nfortresslib: androidGameUpdate(0.033)"));
	}

	private void touch(View view, int action, MotionEvent.PointerProperties[] pointers, MotionEvent.PointerCoords[] coords,
			String engineLine) throws InterruptedException {
		// Builds a multi-pointer event from the given ids and coordinates, sends it to the view
		// and waits for the expected engine line.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, pointers.length, pointers, coords, 0, 0, 1, 1, 0, 0, 0, 0));
		awaitEngine(engineLine);
	}

	@Test
	@Config(qualifiers = "w480dp-h240dp-land")
	public void touchesReachTheEngineInGameCoordinatesLessTheMargin() throws InterruptedException {
		View view = startGame("111").findViewById(R.id.gameview);
		// A queued wait blocks the GL thread, so the touch below queues behind it until the latch
		// opens.
		CountDownLatch glThreadBusy = new CountDownLatch(1);
		((GLSurfaceView) view).queueEvent(() -> {
			try {
				glThreadBusy.await();
			} catch (InterruptedException e) {
			}
		});
		MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 90, 30, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
		MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 200, 0);
		glThreadBusy.countDown();
		// Engine coordinates drop the 60-unit left margin and scale both axes by 4/3: (90, 30)
		// becomes (30, 30) and then (40, 40).
		awaitEngine("androidTouchBegin(40.00, 40.00, 0)");
		MotionEvent.PointerProperties[] pointers = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		pointers[0].id = 0;
		pointers[1].id = 1;
		MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		coords[1].x = 150;
		coords[1].y = 60;
		// The second pointer at (150, 60) gives ((150 - 60) × 4/3, 60 × 4/3) = (120, 80).
		touch(view, MotionEvent.ACTION_POINTER_2_DOWN, pointers, coords, "androidTouchBegin(120.00, 80.00, 1)");
		// POINTER_UP with no index ends pointer 0, still at (0, 0), so x is -60 × 4/3 = -80.
		touch(view, MotionEvent.ACTION_POINTER_UP, pointers, coords, "androidTouchEnd(-80.00, 0.00, 0)");
		pointers = new MotionEvent.PointerProperties[] { pointers[1] };
		coords = new MotionEvent.PointerCoords[] { coords[1] };
		coords[0].x = 180;
		coords[0].y = 90;
		// Only pointer 1 is left, now at (180, 90), which gives (160, 120).
		touch(view, MotionEvent.ACTION_MOVE, pointers, coords, "androidTouchMove(160.00, 120.00, 1)");
		touch(view, MotionEvent.ACTION_UP, pointers, coords, "androidTouchEnd(160.00, 120.00, 1)");
	}

	@Test
	public void lifecycleResumesPausesAndShutsTheEngineDown() {
		startGame("111");
		assertTrue(engine().contains("androidGmaeResume()"));
		game.pause().stop().destroy();
		// Teardown must print pause directly followed by shutdown.
		assertTrue(engine().contains("androidGamePause()\nfortresslib: androidGameShutdown()"));
	}

	@Test
	public void backAsksToExitAndOkFinishes() {
		MainActivity main = startGame("111");
		// Back pauses the engine and shows the exitgame message; the positive button then finishes
		// the activity once the looper runs.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(engine().contains("androidGamePause()"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.exitgame), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backThenCancelResumesWithoutFinishing() {
		MainActivity main = startGame("111");
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Counting the split pieces counts resume lines, so the negative button must add exactly
		// one.
		int before = engine().split("androidGmaeResume").length;
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertEquals(before + 1, engine().split("androidGmaeResume").length);
		assertFalse(main.isFinishing());
	}

	@Test
	public void purchaseResultsUnlockHonourModeAndAddGold() {
		MainActivity main = startGame("111");
		// Result code juzigole with extras 313 and 216 must set lMode before adding 1000, in that
		// order, and toast the purchase.
		main.onActivityResult(1, AppConnect.juzigole, new Intent().putExtra("313", "313").putExtra("216", "216"));
		assertTrue(config().getBoolean("lMode", false));
		assertTrue(engine().contains("androidSetLockMode(true, false)\nfortresslib: androidAddMoney(1000)"));
		assertEquals("1000金币购买成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aResultWithAnotherCodeChangesNothing() {
		MainActivity main = startGame("111");
		// The same extras under result code 0 leave lMode false and add no money.
		main.onActivityResult(1, 0, new Intent().putExtra("313", "313").putExtra("216", "216"));
		assertFalse(config().getBoolean("lMode", false));
		assertFalse(engine().contains("androidAddMoney"));
	}
}
