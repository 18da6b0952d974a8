/*
 * Builds SDK Intents for one context: newIntent sets the package and orientation that every screen
 * shares, getIntent adds transparency and a function code, and the login and pay builders add
 * their own extras on top. The orientation and transparency flags are static, so whatever last set
 * them holds for every instance.
 */
package com.qh360.extension.util;

import android.content.Intent;

import com.adobe.fre.FREContext;
import com.qh360.extension.common.QihooPayInfo;

/**
 * Builds the Intents that open the SDK's screens, in the orientation and transparency that
 * Qh360Init set.
 */
public class Qh360IntentUtil {

	public static boolean isLandscape = false;
	public static boolean isTransparent = false;

	private FREContext _context;

	/**
	 * Makes a new instance on each call, tied to the given context, which must already have its
	 * activity attached.
	 */
	public static Qh360IntentUtil getInstance(FREContext context) {
		Qh360IntentUtil util = new Qh360IntentUtil();
		util._context = context;
		return util;
	}

	/** The SDK's screens run in the app's own package. */
	private Intent newIntent() {
		Intent intent = new Intent();
		intent.setPackage(_context.getActivity().getPackageName());
		intent.putExtra("screen_orientation", isLandscape);
		return intent;
	}

	public Intent getIntent(int functionCode) {
		Intent intent = newIntent();
		intent.putExtra("login_bg_transparent", isTransparent);
		intent.putExtra("function_code", functionCode);
		return intent;
	}

	public Intent getLoginIntent(String direct_service, String screen_orientation) {
		Intent intent = getIntent(Qh360Intent.LOGIN);
		intent.putExtra("direct_service", direct_service);
		// Same key as in newIntent, so this String replaces the Boolean set there; a reader asking
		// for a boolean then gets its default value.
		intent.putExtra("screen_orientation", screen_orientation);
		return intent;
	}

	public Intent getIntentPayIntent(QihooPayInfo payInfo) {
		// Built from newIntent, so a pay Intent carries neither a function_code nor a
		// login_bg_transparent extra of its own.
		Intent intent = newIntent();
		intent.putExtra("product_name", payInfo.getProductName());
		intent.putExtra("product_id", payInfo.getProductId());
		intent.putExtra("amount", payInfo.getMoneyAmount());
		intent.putExtra("notify_uri", payInfo.getNotifyUri());
		intent.putExtra("app_name", payInfo.getAppName());
		intent.putExtra("app_user_name", payInfo.getAppUserName());
		intent.putExtra("app_user_id", payInfo.getAppUserId());
		intent.putExtra("qihoo_user_id", payInfo.getQihooUserId());
		intent.putExtra("access_token", payInfo.getAccessToken());
		intent.putExtra("app_order_id", payInfo.getAppOrderId());
		intent.putExtra("rate", payInfo.getExchangeRate());
		intent.putExtra("app_ext_1", payInfo.getAppExt1());
		intent.putExtra("app_ext_2", payInfo.getAppExt2());
		return intent;
	}
}
