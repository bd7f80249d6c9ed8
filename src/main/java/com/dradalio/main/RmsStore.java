/*
 * Keeps a random identifier in a private preferences file. The first read makes and stores it,
 * later reads return it, and clear wipes the file so the next read makes a new one.
 */
package com.dradalio.main;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

class RmsStore {

	private static final String STORE = "JuZiRms";

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
	}

	// 流水号：每次安装生成一次并保存
	static String getFlowNumber(Context context) {
		String flowNumber = store(context).getString("flowNumber", null);
		if (flowNumber == null) {
			// Removing the dashes leaves 32 hex characters.
			flowNumber = UUID.randomUUID().toString().replace("-", "");
			store(context).edit().putString("flowNumber", flowNumber).commit();
		}
		return flowNumber;
	}

	static void clear(Context context) {
		store(context).edit().clear().commit();
	}
}
