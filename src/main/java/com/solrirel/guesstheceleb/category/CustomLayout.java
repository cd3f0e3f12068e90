package com.solrirel.guesstheceleb.category;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root view of the question screens; it knows the question activity that shows it.
 */
public class CustomLayout extends LinearLayout {

	/**
	 * Static, so all instances share it, and setActivity replaces it for every layout.
	 */
	private static Activity activity = null;

	public CustomLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setActivity(Activity questionActivity) {
		activity = questionActivity;
	}
}
