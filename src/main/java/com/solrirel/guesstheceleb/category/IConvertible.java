/*
 * Turns a query Cursor into whatever result object the caller needs.
 */
package com.solrirel.guesstheceleb.category;

import android.database.Cursor;

public interface IConvertible {
	public Object convert(Cursor cursor);
}
