/*
 * Calls the JuZiUrl bridge directly, built on a plain WebView with the application context. It
 * covers device fields, the stored flow number, package lookups through the shadow package manager
 * and deleting the download database file. Lookups for an absent package answer false, either as a
 * boolean or as the text false.
 */
package com.dradalio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.sql.Date;
import java.text.SimpleDateFormat;

@RunWith(RobolectricTestRunner.class)
public class JuZiUrlTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final JuZiUrl bridge = new JuZiUrl(new WebView(context), context);

	@Test
	public void deviceInfoComesFromTheDevice() {
		shadowOf(context.getSystemService(TelephonyManager.class)).setNetworkOperator("46000");
		// An AppConnect is constructed before the read; the test relies on it for the bridge to
		// report the operator set on the telephony shadow.
		new AppConnect(context);
		assertEquals("46000", bridge.getStrOpt());
		assertEquals(String.valueOf(Build.VERSION.SDK_INT), bridge.getSDK());
		assertEquals(Build.BRAND, bridge.getBrand());
		assertEquals(Build.MODEL, bridge.getModel());
		assertEquals(Build.VERSION.RELEASE, bridge.getRelease());
	}

	@Test
	public void flowNumberStaysUntilTheStoreIsCleaned() {
		String flowNumber = bridge.getFlowNumber();
		// Reads repeat the same value until cleanRms wipes the store; the next read then differs.
		assertEquals(flowNumber, bridge.getFlowNumber());
		bridge.cleanRms();
		assertNotEquals(flowNumber, bridge.getFlowNumber());
	}

	@Test
	public void packagesAreFoundByNameAndMissingOnesAnswerFalse() throws IOException {
		// A real temp file backs publicSourceDir, so its modification time can be compared with
		// the time the bridge formats.
		File apk = File.createTempFile("game", ".apk");
		PackageInfo game = new PackageInfo();
		game.packageName = "com.example.game";
		game.versionName = "2.1";
		game.applicationInfo = new ApplicationInfo();
		game.applicationInfo.packageName = game.packageName;
		game.applicationInfo.publicSourceDir = apk.getPath();
		shadowOf(context.getPackageManager()).installPackage(game);
		assertTrue(bridge.getPackagename("com.example.game"));
		assertEquals("2.1", bridge.getPackageVersion("com.example.game"));
		// The expected text uses the same pattern and the default time zone.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(apk.lastModified())),
				bridge.getPackageTime("com.example.game"));
		assertFalse(bridge.getPackagename("com.example.none"));
		assertEquals("false", bridge.getPackageVersion("com.example.none"));
		assertEquals("false", bridge.getPackageTime("com.example.none"));
	}

	@Test
	public void cleanJuZiDownRemovesTheDownloadDatabase() throws IOException {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// The file sits at JuZiAD/JuZiDown.db under the mounted root and must be gone after
		// cleanJuZiDown.
		File db = new File(Environment.getExternalStorageDirectory(), "JuZiAD/JuZiDown.db");
		db.getParentFile().mkdirs();
		db.createNewFile();
		bridge.cleanJuZiDown();
		assertFalse(db.exists());
	}
}
