/*
 * Builds each download-list row fresh from parallel arrays on the DownLing activity, where one
 * position indexes titles, file names and sizes alike. A row gets a state icon, a title and a
 * progress line, then touch handling and a progress refresher, before it is returned.
 */
package com.dradalio.main;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

class DownloadListAdapter extends BaseAdapter {

	private final DownLing ling;

	DownloadListAdapter(DownLing ling) {
		this.ling = ling;
	}

	// 下载到SD卡上的文件
	static File fileOf(DownLing ling, int position) {
		return new File(StorageUtil.getSdCardPath() + "/JuZiDownloads/" + SdkCore.appId,
				ling.fileNames[position]);
	}

	// 磁盘上的文件达到记录的大小即为下载完成
	static boolean isFinished(DownLing ling, int position) {
		return fileOf(ling, position).length() == ling.fileSizes[position];
	}

	@Override
	public int getCount() {
		return ling.fileCount;
	}

	@Override
	public Object getItem(int position) {
		return ling.titles[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = new LinearLayout(ling);
		row.setPadding(8, 8, 8, 8);
		float[] corners = ling.cornerRadii;
		// Only the ends of the stack differ: a single row takes roundedCorners, the first
		// topCorners, the last bottomCorners, and middle rows keep cornerRadii; with 3 rows,
		// position 1 keeps cornerRadii.
		if (ling.fileCount == 1)
			corners = ling.roundedCorners;
		else if (position == 0)
			corners = ling.topCorners;
		else if (position == ling.fileCount - 1)
			corners = ling.bottomCorners;
		row.setBackgroundDrawable(DrawableUtil.createBackground(0xFFF4F4F4, 8, 16, 1,
				0xFFB0B0B0, false, corners));

		// A complete file always shows finishIcon; otherwise the icon follows the global
		// Downloader.downloadEnabled flag, not this row. A null bitmap leaves the image empty.
		Bitmap icon = isFinished(ling, position) ? ling.finishIcon
				: Downloader.downloadEnabled ? ling.pauseIcon : ling.playIcon;
		ImageView state = new ImageView(ling);
		if (icon != null)
			state.setImageBitmap(icon);
		row.addView(state);

		LinearLayout texts = new LinearLayout(ling);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setPadding(8, 0, 0, 0);
		TextView title = new TextView(ling);
		title.setText(ling.titles[position]);
		title.setTextColor(0xFF202020);
		texts.addView(title);
		TextView progress = new TextView(ling);
		progress.setTextColor(0xFF505050);
		texts.addView(progress);
		row.addView(texts);

		DownLing.setItemTouchListener(ling, row, position);
		// progressIndex is shared activity state written just before startTextUpdate;
		// TextUpdateTask takes its row from this field when constructed, so it must be set first.
		ling.progressIndex = position;
		DownLing.startTextUpdate(ling, progress);
		return row;
	}
}
