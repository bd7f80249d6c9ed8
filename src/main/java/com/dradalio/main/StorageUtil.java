/*
 * Checks the mounted state first; any other state yields a string, never a Java null.
 */
package com.dradalio.main;

import android.os.Environment;

class StorageUtil {

	// SD卡路径，未挂载时为 "null"
	static String getSdCardPath() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			return Environment.getExternalStorageDirectory().getPath();
		return "null";
	}
}
