// Stand-in for the ad network's download service: only the state that DownLing reads and resets.
package com.dradalio.main;

import android.content.BroadcastReceiver;

class Downloader {

	static boolean downloadEnabled = true;
	static BroadcastReceiver receiver;
}
