/*
 * Copies two boolean flags from ActionScript into static fields of Qh360IntentUtil and marks the
 * handler as initialized. It then starts SDK initialization through Matrix.init. When the SDK
 * finishes, the raw result string is dispatched as INITIALIZATION_COMPLETED.
 */
package com.qh360.extension.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qh360.extension.util.Qh360HandlerUtil;
import com.qh360.extension.util.Qh360IntentUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.matrix.Matrix;

public class Qh360Init implements FREFunction {
	
	private String TAG = "Qh360Init";
	private FREContext _context;
	@Override
	public FREObject call(FREContext context, FREObject[] args) {
		this._context = context;
		
		try
		{
			// args[0] sets isLandscape and args[1] sets isTransparent. Fewer than two args, or a
			// value that is not a boolean, throws into the catch below.
			Qh360IntentUtil.isLandscape = args[0].getAsBool();
			Qh360IntentUtil.isTransparent = args[1].getAsBool();
			// The flag is set before Matrix.init runs, so Qh360IsInitialized reports true even
			// before the completion callback arrives.
			Qh360HandlerUtil.getInstance(_context).setIsInitialized(true);
		}
		catch(Exception e)
		{
			// On bad arguments the exception message is sent as ARGUMENTS_ERROR and doSdkInit is
			// skipped.
			_context.dispatchStatusEventAsync("ARGUMENTS_ERROR", "" + e.getMessage());
			return null;
		}
		
		doSdkInit();
		
		return null;
	}

	public void doSdkInit() {
		Log.d(TAG, "---------Init start-------");
		Matrix.init(_context.getActivity(), true, new IDispatcherCallback() {

			@Override
			public void onFinished(String data) {
				Log.d(TAG, "Initialization returned: " + data);

				_context.dispatchStatusEventAsync("INITIALIZATION_COMPLETED", "" + data);
			}
		});
	}

	
}
