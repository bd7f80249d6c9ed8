/*
 * Polls one download's file once a second and posts its length over the recorded size to a
 * TextView.
 */
package com.dradalio.main;

import android.widget.TextView;

// 在后台线程计算下载进度，经 uiHandler 显示；行不再显示时停止
class TextUpdateTask implements Runnable {

	private final DownLing ling;
	private final TextView view;
	private final int position;

	TextUpdateTask(DownLing ling, TextView view) {
		this.ling = ling;
		this.view = view;
		// The row is fixed from the shared progressIndex at construction, so that field must
		// already point at it.
		this.position = ling.progressIndex;
	}

	@Override
	public void run() {
		boolean finished;
		// Each pass posts its text before the exit test, so the final size/size text still shows.
		// The loop also stops when the view loses its window or the activity finishes, and an
		// interrupt ends it at once.
		do {
			final long size = ling.fileSizes[position];
			final long done = DownloadListAdapter.fileOf(ling, position).length();
			finished = done == size;
			ling.uiHandler.post(new Runnable() {
				public void run() {
					view.setText(done + "/" + size);
				}
			});
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				return;
			}
		} while (!finished && view.getWindowToken() != null && !ling.isFinishing());
	}
}
