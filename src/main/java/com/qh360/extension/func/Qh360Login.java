/*
 * Exposes an AIR extension function that starts the SDK login screen and reports the resulting
 * authorization code. call stores the context and runs doSdkLogin, which builds a LOGIN intent and
 * launches it through Matrix.invokeActivity. mLoginCallback extracts the code with
 * parseAuthorizationCode and dispatches either AUTHORIZATION_CODE_RECEIVED or
 * AUTHORIZATION_CODE_EMPTY.
 */
package com.qh360.extension.func;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qh360.extension.util.Qh360HandlerUtil;
import com.qh360.extension.util.Qh360Intent;
import com.qh360.extension.util.Qh360IntentUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.matrix.Matrix;

public class Qh360Login implements FREFunction {
	private String TAG = "Qh360Login";
	private FREContext _context;

	/**
	 * Runs after call has returned and reads the shared _context field, so a later call replaces
	 * the context it dispatches on.
	 */
	private IDispatcherCallback mLoginCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			
			Log.d(TAG, "mLoginCallback, data is " + data);
			
			String code = Qh360HandlerUtil.getInstance(_context).parseAuthorizationCode(data, Qh360Intent.LOGIN);
			// TextUtils.isEmpty treats both null and "" as empty.
			if (!TextUtils.isEmpty(code)) {
				_context.dispatchStatusEventAsync("AUTHORIZATION_CODE_RECEIVED", "" + code);
			} else  {
				// Because of the "" + prefix, a null code arrives in ActionScript as the string
				// "null".
				_context.dispatchStatusEventAsync("AUTHORIZATION_CODE_EMPTY", "" + code);
			}
		}
	};
	
	private Intent getLoginIntent() {
		Log.d(TAG, "---------Login  getLoginIntent-------");
		return Qh360IntentUtil.getInstance(_context).getIntent(
				Qh360Intent.LOGIN);
	}

	/**
	 * Builds the intent from direct service and orientation strings instead of the plain LOGIN
	 * type.
	 */
	private Intent getLoginIntent(String direct_service, String screen_orientation) {
		return Qh360IntentUtil.getInstance(_context).getLoginIntent(direct_service, screen_orientation);
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		_context = context;
		Log.d(TAG, "---------Login-------");
		doSdkLogin();
		return null;
	}

	/**
	 * 登陆
	 */
	protected void doSdkLogin() 
	{
		Log.d(TAG, "---------Login  doSdkLogin-------");
		Intent loginIntent = getLoginIntent();
		Matrix.invokeActivity(_context.getActivity(), loginIntent, mLoginCallback);
	}

	/**
	 * Shares mLoginCallback with the no-argument form, so results dispatch the same events; call
	 * itself uses only the no-argument form.
	 */
	protected void doSdkLogin(String direct_service, String screen_orientation) {

		Intent loginIntent = getLoginIntent(direct_service, screen_orientation);
		Matrix.invokeActivity(_context.getActivity(), loginIntent, mLoginCallback);
	}

}
