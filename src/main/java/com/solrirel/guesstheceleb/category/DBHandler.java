package com.solrirel.guesstheceleb.category;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solrirel.guesstheceleb.DBHelper;
import com.solrirel.guesstheceleb.QuestionsDataSource;

public final class DBHandler {

	/**
	 * Cached across calls once obtained from DBHelper, so every query shares one database
	 * instance.
	 */
	private static SQLiteDatabase mDatabase = null;
	
	/**
	 * This method will execute the sql passed to it and will return the result
	 * as defined by the user defined classes
	 * @param mContext
	 * @param sql
	 * @param mConverter
	 * @return
	 */
	public static Object runQuery(Context mContext, String sql,
			IConvertible mConverter) {

		// The data source is created before the query and closed after conversion.
		QuestionsDataSource dataSource = new QuestionsDataSource(mContext, false);
		if (null == mDatabase)
			mDatabase = DBHelper.getStaticDb();

		// The cursor is handed to the converter without being closed here, so closing it is up to
		// the converter.
		Cursor mCursor = mDatabase.rawQuery(sql, null);
		Object result = mConverter.convert(mCursor);
		dataSource.close();
		return result;
	}


}
