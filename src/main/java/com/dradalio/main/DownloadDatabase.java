/*
 * Opens an SQLite file, creating the downloads table on first use, and answers one-column lookups
 * by name through a shared query helper. The handle stays open until close is called.
 */
package com.dradalio.main;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

// 下载记录：每个下载一行，以去掉 ".apk" 的文件名为键
class DownloadDatabase {

	private final SQLiteDatabase db;

	DownloadDatabase(File file) {
		db = SQLiteDatabase.openOrCreateDatabase(file, null);
		db.execSQL("CREATE TABLE IF NOT EXISTS downloads (name TEXT PRIMARY KEY, title TEXT,"
				+ " packagename TEXT, filesize INTEGER, savepath TEXT)");
	}

	private String query(String column, String name) {
		Cursor cursor = db.query("downloads", new String[] { column }, "name=?",
				new String[] { name }, null, null, null);
		try {
			// name is the primary key, so at most one row matches; no row gives null, and the
			// cursor is closed either way.
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	String getTitle(String name) {
		return query("title", name);
	}

	String getPackageName(String name) {
		return query("packagename", name);
	}

	long getFileSize(String name) {
		String size = query("filesize", name);
		// The INTEGER column is read back as text and parsed; an absent row gives 0.
		return size == null ? 0 : Long.parseLong(size);
	}

	String getSavePath(String name) {
		return query("savepath", name);
	}

	void close() {
		db.close();
	}
}
