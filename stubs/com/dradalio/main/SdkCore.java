// Stand-in for the ad network's connector: reads the device and keeps the app id; no network.
package com.dradalio.main;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

class SdkCore {

	static String appId;
	static String fullAdState = "true";
	static DeviceInfo deviceInfo;

	private Context context;

	static class DeviceInfo {
		String sdk = String.valueOf(Build.VERSION.SDK_INT);
		String strOpt;
		String brand = Build.BRAND;
		String model = Build.MODEL;
		String release = Build.VERSION.RELEASE;
	}

	SdkCore(Context context) {
		this.context = context;
		appId = AppConnect.appid_a;
		deviceInfo = new DeviceInfo();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceInfo.strOpt = tm.getNetworkOperator();
	}

	void close() {
		context = null;
	}
}
