/*
 * Releases the SDK for the context's activity, then clears the flag that Qh360HandlerUtil shares
 * across contexts, so later checks of it see false; ActionScript gets null back.
 */
package com.qh360.extension.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qh360.extension.util.Qh360HandlerUtil;
import com.qihoopay.insdk.matrix.Matrix;

/**
 * Releases the SDK; after it the extension no longer counts as initialized.
 */
public class Qh360Destroy implements FREFunction {

	private String TAG = "Qh360Destroy";

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		Log.d(TAG, "---------Destroy-------");
		Matrix.destroy(context.getActivity());
		Qh360HandlerUtil.getInstance(context).setIsInitialized(false);
		return null;
	}

}
