/*
 * Serves as the extension entry point. createContext creates a new Qh360Context and stores it in a
 * public static field on each call, replacing any earlier one. dispose clears that field.
 */
package com.qh360.extension;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

/**
 * The extension that gives us access to the 360 API.
 */
public class Qh360Extension implements FREExtension {
	private static String TAG = "Qh360Extension";
	
	public static FREContext context;

	@Override
	public FREContext createContext(String contextType) {
		Log.d(TAG, "creating context");
		context = new Qh360Context();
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
