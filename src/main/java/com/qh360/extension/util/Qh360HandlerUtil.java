/*
 * Keeps the extension's one initialized flag in a singleton created on first use, and pulls
 * authorization codes out of the SDK's JSON replies.
 */
package com.qh360.extension.util;

import android.util.Log;

import com.adobe.fre.FREContext;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps whether the SDK is initialized and reads the SDK's replies.
 */
public class Qh360HandlerUtil {

	private static String TAG = "Qh360HandlerUtil";
	private static Qh360HandlerUtil instance;
	private boolean isInitialized = false;

	/**
	 * One instance for the whole extension, whichever context asks, so that the flag holds
	 * across contexts and function objects.
	 */
	public static synchronized Qh360HandlerUtil getInstance(FREContext context) {
		// The context argument is ignored, so getInstance(null), as the tests call it, gives the
		// same instance.
		if (instance == null) {
			instance = new Qh360HandlerUtil();
		}
		return instance;
	}

	public void setIsInitialized(boolean isInitialized) {
		this.isInitialized = isInitialized;
	}

	public boolean getIsInitialized() {
		return isInitialized;
	}

	/**
	 * The authorization code in a login or switch reply, {"data":{"code":...}}, or null when the
	 * reply holds none or can't be read.
	 */
	public String parseAuthorizationCode(String data, int functionCode) {
		if (data == null) {
			return null;
		}
		try {
			// {"error_code":0,"data":{"code":"C-1"}} gives "C-1"; a reply with no "data" object
			// gives null, and text that isn't JSON throws here and is logged, giving null too.
			JSONObject reply = new JSONObject(data).optJSONObject("data");
			return reply == null ? null : reply.optString("code", null);
		} catch (JSONException e) {
			Log.d(TAG, "no authorization code in the reply of function " + functionCode + ": " + data);
			return null;
		}
	}
}
