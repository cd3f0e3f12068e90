package com.solrirel.guesstheceleb;

import android.util.Log;

/**
 * The JLog class is a wrapper for the android.util.Log class. It addes additional flags
 * e.g. LOGDEBUG to turn off output if not used in a debug build. It also appends a prefix
 * string to each tag.
 * 
 */
public final class JLog {
		    
		// Flag to turn debugging on
		public static final boolean isDebugBuild = LogoQuizUtil.isDev();
		
	    // Flags to turn on/off logging
	    public static final boolean  LOGWARN =true;
	    /**
	     * Warnings, errors and info always log; debug and verbose only when LogoQuizUtil.isDev()
	     * is true at class load.
	     */
	    public static final boolean  LOGERROR =true;
	    public static final boolean  LOGINFO =true;	    
	    public static final boolean  LOGDEBUG =isDebugBuild;	    
	    public static final boolean  LOGVERBOSE =isDebugBuild;	    
	    
		
	   // Define a constant for tagging the log messages
	   public static final String TAG_PREFIX = "LogoQuiz"; // each tag gets the LogoQuiz prefix
	   /**
	    * Empty, so a tag that already has the prefix is left as is.
	    */
	   public static final String TAG = "";
	   
	   private JLog() {
		   
		   //no public constr			   
	   }
	   private static final JLog _instance = new JLog();
	   public static JLog getInstance() {
		    assert _instance != null;
	        return _instance;
	    }
	   
	   /**
	    * Adds the prefix unless the tag already starts with it; a null tag becomes "LogoQuiznull".
	    */
	   private static String appendTag(String tagStr) { // build new tag
		   
		   String tag = tagStr;
			if(tag != null && tag.indexOf(TAG_PREFIX)==0) { // don't do it, if we already have the prefix
				tag = TAG+tag;
			} else {
				tag = TAG_PREFIX + tag;
			}
			
		   return tag;
		   
	   }
	   
	   
		/**
		 * Logs the prefixed tag as the message, under the empty TAG.
		 */
		public static int nln(String tag) {
			int retval = 0;
			String taglocal = appendTag(tag);
			if(LOGVERBOSE)
				retval = Log.v(TAG, taglocal);
			return retval;
		}

	   
	   public static int v(String tag, String msg) {
			int retval = 0;
			String taglocal = appendTag(tag);
			if(LOGVERBOSE)
				retval = Log.v(taglocal, msg);
			return retval;
	   }

	   public static int v(String tag, String msg, Throwable tr) {
			int retval = 0;
			String taglocal = appendTag(tag);
			if(LOGVERBOSE)
				retval = Log.v(taglocal, msg, tr);
			return retval;
		}
	   
	    public static int d(String tag, String msg) { //do not log in RELEASE build
			int retval = 0;
			String taglocal = appendTag(tag);
			if(LOGDEBUG)
				retval = Log.d(taglocal, msg);
			return retval;
		}

	    public static int d(String tag, String msg, Throwable tr) { //do not log in RELEASE build
			int retval = 0;
			String taglocal = appendTag(tag);
			if(LOGDEBUG)
				retval = Log.d(taglocal, msg, tr);
			return retval;
		}

	   
	    /**
	     * Info, warn and error calls always reach Log, whatever the build.
	     */
	    public static int i(String tag, String msg) {
			String taglocal = appendTag(tag);
			return Log.i(taglocal, msg);
		}
	   
	    public static int i(String tag, String msg, Throwable tr) {
			String taglocal = appendTag(tag);
			return Log.i(taglocal, msg, tr);
		} 
	    
	    
	   public static int w(String tag, String msg) {
			String taglocal = appendTag(tag);
			return Log.w(taglocal, msg);
		}

	   public static int w(String tag, String msg, Throwable tr) {
			String taglocal = appendTag(tag);
			return Log.w(taglocal, msg, tr);		
		}

	   public static int w(String tag, Throwable tr) {
			String taglocal = appendTag(tag);
			return Log.w(taglocal, tr);
		}
	   
	   public static int e(String tag, String msg) {
			String taglocal = appendTag(tag);
			return Log.e(taglocal, msg);
		}

	   public static int e(String tag, String msg, Throwable tr) {
			String taglocal = appendTag(tag);
			return Log.e(taglocal, msg, tr);
		}

}
