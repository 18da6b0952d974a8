// Stand-in for the 360 game-center SDK (a sign-in and billing service that no registry serves):
// it shows no screen. invokeActivity answers at once with what the user did on that screen, the
// reply that the host set for the Intent's function_code, and keeps the Intent it was handed.
// Pay answers unpaid unless a test's own call sets it paid. Not packed into the product jar.
package com.qihoopay.insdk.matrix;

import android.content.Context;
import android.content.Intent;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;

import java.util.HashMap;
import java.util.Map;

public class Matrix {

	private static final int PAY = 2;
	private static final Map<Integer, String> replies = new HashMap<Integer, String>();
	private static boolean paid = false;
	private static boolean initialized = false;
	private static Intent lastIntent;

	public static void init(Context context, boolean isDebug, IDispatcherCallback callback) {
		initialized = true;
		callback.onFinished("{\"error_code\":0,\"debug\":" + isDebug + "}");
	}

	public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
		lastIntent = intent;
		int functionCode = intent.getIntExtra("function_code", -1);
		if (functionCode == PAY) {
			callback.onFinished(paid ? "{\"error_code\":0,\"error_msg\":\"paid\"}"
					: "{\"error_code\":-1,\"error_msg\":\"unpaid\"}");
		} else {
			callback.onFinished(replies.getOrDefault(functionCode, "{}"));
		}
	}

	public static void destroy(Context context) {
		initialized = false;
	}

	/** What the user does on the screen of this function code, as the SDK's reply text. */
	public static void setReply(int functionCode, String reply) {
		replies.put(functionCode, reply);
	}

	/** Only a test's own call sets a payment paid. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public static boolean isInitialized() {
		return initialized;
	}

	public static Intent getLastIntent() {
		return lastIntent;
	}
}
