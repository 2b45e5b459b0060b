/*
 * Forwards log calls to android.util.Log only when the app manifest's DebugMode meta-data reads
 * exactly "true"; each call re-reads the manifest through AdsTools.getMetaData.
 */
package com.common.android.ads.tools;

import android.content.Context;
import android.util.Log;

public class AdsLog {

	public static void d(Context context, String tag, String log){
		if(isDebug(context)){
			Log.d(tag, log);
		}
	}
	
	public static void i(Context context, String tag, String log){
		if(isDebug(context)){
			Log.i(tag, log);
		}
	}
	
	public static void w(Context context, String tag, String log){
		if(isDebug(context)){
			Log.w(tag, log);
		}
	}
	
	public static void e(Context context, String tag, String log){
		if(isDebug(context)){
			Log.e(tag, log);
		}
	}
	
	/**
	 * A null context counts as not debug, so logging is silently skipped.
	 */
	public static boolean isDebug(Context context){
		return context != null && "true".equals(AdsTools.getMetaData(context, "DebugMode"));
	}
	
}
