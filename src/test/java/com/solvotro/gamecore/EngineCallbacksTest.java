/*
 * Exercises the static callbacks on NdkInteropClass: sound effects and looping music, raw-resource
 * file and descriptor reads, locale choice between file variants, URL and exit requests, a
 * purchase, and the purchase flags in DatabaseHelper. Sound state lives in static fields, so setup
 * stops all sounds and resets the music fields before the game starts. Every media source gets a
 * 1000 ms duration with no preparation delay.
 */
package com.solvotro.gamecore;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;

import com.solvotro.fortress.ninecity.GameCase;
import com.solvotro.fortress.ninecity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class EngineCallbacksTest extends GameCase {

	private MainActivity main;

	@Before
	public void startWithSurface() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		NdkInteropClass.stopAllSound();
		NdkInteropClass.gameBackgroundMusic = "";
		NdkInteropClass.bgPlayer = null;
		main = startGame("111");
		createSurface();
	}

	@Test
	public void soundsPlayAreReusedAtTheirVolumePausedAndForgotten() {
		NdkInteropClass.playSound("se_btn.wav", 50);
		// Players are cached by file name: a second call reuses the same one, maps volume 80 to
		// 0.8 and turns looping on.
		MediaPlayer player = NdkInteropClass.players.get("se_btn.wav");
		assertTrue(player.isPlaying());
		NdkInteropClass.playSound("se_btn.wav", 80, true);
		assertSame(player, NdkInteropClass.players.get("se_btn.wav"));
		assertEquals(0.8f, shadowOf(player).getLeftVolume(), 0.001f);
		assertTrue(player.isLooping());
		NdkInteropClass.stopSound("se_btn.wav");
		assertFalse(player.isPlaying());
		// stopAllSound empties the cache, and a file that cannot be found never gets an entry.
		NdkInteropClass.stopAllSound();
		assertTrue(NdkInteropClass.players.isEmpty());
		NdkInteropClass.playSound("missing.wav", 50);
		assertFalse(NdkInteropClass.players.containsKey("missing.wav"));
	}

	@Test
	public void backgroundMusicLoopsWhileTheGameRuns() {
		// With no music name set, resuming creates no player.
		game.pause();
		game.resume();
		assertNull(NdkInteropClass.bgPlayer);
		game.pause();
		// Once a name is set, resume starts a looping player; volume 50 maps to 0.5, and pause
		// stops it.
		NdkInteropClass.setBackgroundMusic("bgm_begin.mp3");
		game.resume();
		MediaPlayer music = NdkInteropClass.bgPlayer;
		assertTrue(music.isPlaying() && music.isLooping());
		NdkInteropClass.setBackgroundVolumn(50);
		assertEquals(0.5f, shadowOf(music).getLeftVolume(), 0.001f);
		game.pause();
		assertFalse(music.isPlaying());
	}

	@Test
	public void filesAreReadFromRawResources() throws IOException {
		// The plain file is 27 bytes, and the Chinese variant is read with UTF-8 named. Reading 27
		// bytes through getFd matches getFileBytes, and a missing file gives null.
		assertEquals("\"exit\" = \"Exit the game?\";\n", NdkInteropClass.getFileContent("Localizable.strings"));
		assertEquals("\"exit\" = \"确定退出游戏吗？\";\n", NdkInteropClass.getFileContent("zh_CN_Localizable.strings", "UTF-8"));
		assertEquals(27, NdkInteropClass.getFileBytes("Localizable.strings").length);
		assertTrue(NdkInteropClass.getFd("lang.ini").valid());
		byte[] read = new byte[27];
		assertEquals(27, new FileInputStream(NdkInteropClass.getFd("Localizable.strings")).read(read));
		assertArrayEquals(NdkInteropClass.getFileBytes("Localizable.strings"), read);
		assertNull(NdkInteropClass.getFileBytes("missing.bin"));
		assertNull(NdkInteropClass.getFileInfo("missing.bin"));
	}

	@Test
	public void fileInfoTakesTheChineseVariantUnderAChineseLocaleOnly() {
		Locale locale = Locale.getDefault();
		try {
			// Under simplified Chinese, the data/ path is served by the zh_CN_ variant at a
			// positive offset in its descriptor. Under French, the plain 27-byte file is used.
			Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
			FileInfo chinese = NdkInteropClass.getFileInfo("data/Localizable.strings");
			assertEquals(NdkInteropClass.getFileBytes("zh_CN_Localizable.strings").length, chinese.length);
			assertTrue(chinese.fd.valid() && chinese.startPos > 0);
			Locale.setDefault(Locale.FRANCE);
			assertEquals(27, NdkInteropClass.getFileInfo("Localizable.strings").length);
		} finally {
			// Restoring the default locale keeps it from leaking into later tests.
			Locale.setDefault(locale);
		}
	}

	@Test
	public void openUrlSendsAViewIntentAndStopAppFinishes() {
		// openUrl sends ACTION_VIEW with the address, and stopApp finishes the activity.
		NdkInteropClass.openUrl("http://localhost/help");
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, sent.getAction());
		assertEquals("http://localhost/help", sent.getDataString());
		NdkInteropClass.stopApp();
		assertTrue(main.isFinishing());
	}

	@Test
	public void purchaseOfAGoodOpensTheGoodsWall() {
		// Purchase code 1 opens TheAdVirtualGoods with foodstyle 25.
		NdkInteropClass.appPurchase(1);
		Intent sent = shadowOf(main).getNextStartedActivity();
		assertEquals("com.dradalio.main.TheAdVirtualGoods", sent.getComponent().getClassName());
		assertEquals("25", sent.getStringExtra("foodstyle"));
	}

	@Test
	public void eachPurchaseFlagChangesOnlyItself() {
		DatabaseHelper db = new DatabaseHelper(main);
		// Both flags start false, and each setter flips only its own flag; the play count is 1 at
		// this point.
		assertFalse(db.getPurchsed1() || db.getPurchsed2());
		db.UpdatePurchsedStatus2(1);
		assertFalse(db.getPurchsed1());
		assertTrue(db.getPurchsed2());
		db.UpdatePurchsedStatus1(1);
		assertTrue(db.getPurchsed1() && db.getPurchsed2());
		assertEquals(1, db.getPlayCount());
	}
}
