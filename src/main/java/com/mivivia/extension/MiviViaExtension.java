/*
 * Creates MiviViaContext objects for the runtime and keeps the latest in a static field, which the
 * context and the extension both clear on dispose.
 */
package com.mivivia.extension;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension that gives us access to Nanigans event tracking.
 */
public class MiviViaExtension implements FREExtension {
	private static String TAG = "MiviViaExtension";
	
	/**
	 * Replaced by each createContext and set to null when the extension or context is disposed, so
	 * check for null.
	 */
	public static FREContext context;

	public static void log(String message) {
		// All of the extension's log lines go out at debug level under one tag.
		Log.d(TAG, message);
	}

	@Override
	public FREContext createContext(String contextType) {
		log("creating context");
		context = new MiviViaContext();
		return context;
	}

	@Override
	public void dispose() {
		context = null;
	}

	@Override
	public void initialize() {
	}
}
