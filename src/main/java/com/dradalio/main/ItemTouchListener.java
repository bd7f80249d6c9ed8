/*
 * Handles touches on one download row. The row's background dims while pressed, and a release
 * either launches the package stored for that position or, when its file is complete, opens the
 * file with the package-archive MIME type. A cancel only restores the look.
 */
package com.dradalio.main;

import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

class ItemTouchListener implements View.OnTouchListener {

	private final DownLing ling;
	private final int position;
	private final View view;

	ItemTouchListener(DownLing ling, int position, View view) {
		this.ling = ling;
		this.position = position;
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			view.getBackground().setAlpha(160);
			break;
		case MotionEvent.ACTION_UP:
			view.getBackground().setAlpha(255);
			act();
			break;
		case MotionEvent.ACTION_CANCEL:
			view.getBackground().setAlpha(255);
			break;
		}
		// Returning true consumes the gesture; without it ACTION_UP would not arrive after
		// ACTION_DOWN.
		return true;
	}

	// 已安装则打开应用，已下载完成则交给安装程序
	private void act() {
		String packageName = ling.packageNames[position];
		// A null name or a package with no launch intent falls through to the install check; an
		// incomplete file then does nothing.
		Intent launch = packageName == null ? null
				: ling.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launch != null) {
			ling.startActivity(launch);
		} else if (DownloadListAdapter.isFinished(ling, position)) {
			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(DownloadListAdapter.fileOf(ling, position)),
					"application/vnd.android.package-archive");
			ling.startActivity(install);
		}
	}
}
