// Stand-in for the ad network's points server: a local balance, no network.
package com.dradalio.main;

import android.content.Context;

class PointsApi {

	// the balance starts at 0; only spendPoints and a test's own call change it
	static int balance = 0;

	static String getPoints() {
		return String.valueOf(balance);
	}

	static String getPoints(Context context) {
		return getPoints();
	}

	static String spendPoints(int points, String userData) {
		if (points > balance)
			return "积分不足";
		balance -= points;
		return String.valueOf(balance);
	}

	static String spendPoints(Context context, int points, String userData) {
		return spendPoints(points, userData);
	}

	static String action(String name) {
		return "false";
	}

	static String getData(String name) {
		return "false";
	}

	static String getDataSms() {
		return "false";
	}
}
