/*
 * Registers the Nanigans tracking function under the name ActionScript calls it by, and on dispose
 * clears the context that MiviViaExtension keeps.
 */
package com.mivivia.extension;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.mivivia.extension.functions.NanigansTrackingFunction;

import java.util.HashMap;
import java.util.Map;

/**
 * The context for the MiviVia Extension.
 */
public class MiviViaContext extends FREContext {

	// Function names
	public static final String NANIGANS_TRACKING_FUNCTION = "trackNanigansEvent";

	@Override
	public void dispose() {
		// Clears the field whichever context it holds at the time, not only this one.
		MiviViaExtension.context = null;
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		// Builds a new map and function object on every call.
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();
		map.put(NANIGANS_TRACKING_FUNCTION, new NanigansTrackingFunction());
		return map;
	}
}
