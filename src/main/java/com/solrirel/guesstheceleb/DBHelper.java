package com.solrirel.guesstheceleb;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Builds the game's database from the schema and data shipped in assets, and hands out the one
 * open connection to it.
 */
public class DBHelper {

	private static final String DB_NAME = "guesstheceleb.db";
	private static final String SCRIPT_ASSET = "guesstheceleb.sql";

	private static Context appContext = null;
	/**
	 * The one connection all callers share. openDb replaces it when it is closed or points at
	 * another path.
	 */
	private static SQLiteDatabase staticDb = null;

	/**
	 * With force, the tables are dropped and built afresh from the script; without it, they are
	 * built only when the database file does not exist yet.
	 */
	public static synchronized void createDatabaseIfNotExists(Context context, boolean force) throws IOException {
		appContext = context.getApplicationContext();
		// Checked before openDb, because opening creates the file and this would then always be
		// true.
		boolean exists = appContext.getDatabasePath(DB_NAME).exists();
		// Opened even on the early return, so later getStaticDb calls find the connection ready.
		SQLiteDatabase db = openDb();
		if (exists && !force) {
			return;
		}
		String script = readAsset(SCRIPT_ASSET);
		// Dropping and rebuilding run in one transaction, so a failing statement rolls back and
		// the old tables stay.
		db.beginTransaction();
		try {
			ArrayList<String> tables = new ArrayList<String>();
			// Only the game's tables are listed. SQLite's internal tables and Android's
			// android_metadata are kept.
			Cursor cursor = db.rawQuery("select name from sqlite_master where type = 'table' and name not like 'sqlite_%' and name <> 'android_metadata'", null);
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
			cursor.close();
			for (String table : tables) {
				db.execSQL("drop table " + table);
			}
			// A statement ends at a semicolon followed by optional whitespace and a newline. A
			// semicolon inside a line does not split it, and blank pieces are skipped.
			for (String statement : script.split(";\\s*\n")) {
				if (statement.trim().length() > 0) {
					db.execSQL(statement);
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Each caller gets its own reference to the shared connection, so its close() releases only
	 * that reference and the connection stays open for the others.
	 */
	public static synchronized SQLiteDatabase getStaticDb() {
		SQLiteDatabase db = openDb();
		db.acquireReference();
		return db;
	}

	private static SQLiteDatabase openDb() {
		String path = appContext.getDatabasePath(DB_NAME).getPath();
		// A closed connection, or a database path that differs from the open one, makes a new
		// connection.
		if (staticDb == null || !staticDb.isOpen() || !path.equals(staticDb.getPath())) {
			staticDb = appContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
		}
		return staticDb;
	}

	private static String readAsset(String name) throws IOException {
		InputStream in = appContext.getAssets().open(name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		in.close();
		// The script is decoded as UTF-8.
		return out.toString("UTF-8");
	}
}
