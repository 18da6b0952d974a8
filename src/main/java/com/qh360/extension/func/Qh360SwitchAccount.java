/*
 * Exposes an AIR extension function that opens the SDK account-switch screen. call stores the
 * context, and doSdkSwitchAccount launches a SWITCH_ACCOUNT intent through Matrix.invokeActivity.
 * The callback parses the new authorization code with the SWITCH_ACCOUNT type and dispatches it
 * under the same AUTHORIZATION_CODE_RECEIVED event that login uses.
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

public class Qh360SwitchAccount implements FREFunction {

	private String TAG = "Qh360SwitchAccount" ;
	private FREContext _context;
	/**
	 * Fires after call has returned and reads the shared _context field set there.
	 */
	private IDispatcherCallback mAccountSwitchCallback = new IDispatcherCallback(){

		@Override
		public void onFinished(String data) {
			
			Log.d(TAG, "mAccountSwitchCallback, data is " + data);
			
			String code = Qh360HandlerUtil.getInstance(_context).parseAuthorizationCode(data, Qh360Intent.SWITCH_ACCOUNT);
			// Unlike login, an empty or null code dispatches no event, so ActionScript hears
			// nothing when no code is returned.
			if (!TextUtils.isEmpty(code)) {
				_context.dispatchStatusEventAsync("AUTHORIZATION_CODE_RECEIVED", "" + code);
			}
		}};

	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		this._context = context;
		doSdkSwitchAccount();
		return null;
	}
	
	protected void doSdkSwitchAccount() {
		Intent it = Qh360IntentUtil.getInstance(_context).getIntent(Qh360Intent.SWITCH_ACCOUNT);
		Matrix.invokeActivity(_context.getActivity(), it, mAccountSwitchCallback);
	}

}
