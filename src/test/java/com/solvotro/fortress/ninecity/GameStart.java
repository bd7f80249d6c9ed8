/*
 * Runs one launch of MainActivity as a manual run with no assertions. The lifecycle goes up to
 * visible, then the renderer's surface is created, resized to the laid-out view and drawn for
 * three frames, and the lifecycle goes back down. The game's stderr output is left on the console.
 */
package com.solvotro.fortress.ninecity;

import static org.robolectric.Shadows.shadowOf;

import android.opengl.GLSurfaceView;
import android.telephony.TelephonyManager;

import com.solvotro.gamecore.OpenGlView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Starts the game as Android does, with Robolectric as the host:
 * mvn test -Dtest=GameStart. The engine stand-in prints what the game feeds it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class GameStart {

	@Test
	public void play() throws InterruptedException {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class))
				.setDeviceId("356938035643809");
		ActivityController<MainActivity> game = Robolectric.buildActivity(MainActivity.class)
				.create().start().resume().visible();
		OpenGlView view = game.get().findViewById(R.id.gameview);
		GLSurfaceView.Renderer renderer = ReflectionHelpers.getField(view, "mRenderer");
		renderer.onSurfaceCreated(null, null);
		// The sizes come from the view as laid out in the land configuration.
		renderer.onSurfaceChanged(null, view.getWidth(), view.getHeight());
		for (int frame = 0; frame < 3; frame++) {
			// The 20 ms sleep lets time pass between draws.
			Thread.sleep(20);
			renderer.onDrawFrame(null);
		}
		game.pause().stop().destroy();
	}
}
