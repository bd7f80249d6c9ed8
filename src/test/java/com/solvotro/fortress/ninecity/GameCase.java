/*
 * Base class for game tests. It swaps System.err for an in-memory buffer before each test and
 * restores it afterwards, so engine output can be searched as text. Subclasses start MainActivity
 * under a chosen telephony device id, may perform the renderer's surface creation by hand, and
 * drain the main looper with idle.
 */
package com.solvotro.fortress.ninecity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

/** Starts MainActivity as Android does and reads the lines of the engine stand-in. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameCase {

	private final PrintStream stderr = System.err;
	private final ByteArrayOutputStream engine = new ByteArrayOutputStream();
	protected ActivityController<MainActivity> game;

	@Before
	public void captureEngine() {
		System.setErr(new PrintStream(engine, true));
	}

	@After
	public void restoreStderr() {
		System.setErr(stderr);
	}

	protected String engine() {
		return engine.toString();
	}

	protected void awaitEngine(String line) throws InterruptedException {
		// Polls up to 100 times with 50 ms sleeps, about five seconds, for output from other
		// threads; a failure shows the whole buffer.
		for (int i = 0; i < 100 && !engine().contains(line); i++)
			Thread.sleep(50);
		assertTrue(engine(), engine().contains(line));
	}

	protected MainActivity startGame(String deviceId) {
		// The device id is set before the activity is built, so MainActivity sees it during setup.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setDeviceId(deviceId);
		game = Robolectric.buildActivity(MainActivity.class).setup();
		return game.get();
	}

	/** Does the GL thread's part: the surface is created. */
	protected GLSurfaceView.Renderer createSurface() {
		// Reads the private mRenderer field of the game view, so startGame must have run first.
		// onSurfaceCreated then runs on the test thread with null GL arguments.
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(game.get().findViewById(R.id.gameview), "mRenderer");
		renderer.onSurfaceCreated(null, null);
		return renderer;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
