/*
 * Exposes an AIR extension function that collects payment details from ActionScript into a
 * QihooPayInfo and launches the SDK payment screen through Matrix.invokeActivity. The pay intent
 * gets a function_code extra of 2 before launch. mPayCallback parses error_code and error_msg from
 * the JSON result. A code of 0 dispatches PAYMENT_SUCCESSFUL, and any other code dispatches
 * PAYMENT_ERROR.
 */
package com.qh360.extension.func;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qh360.extension.common.QihooPayInfo;
import com.qh360.extension.util.Qh360IntentUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.matrix.Matrix;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Qh360Pay implements FREFunction {
	private String TAG = "Qh360Pay";

	protected static final String RESPONSE_TYPE_CODE = "code";

	/**
	 * 支付类型列表
	 */
	private static final String[] PAY_TYPE_VAL = {"BANK_QUICKPAY", "zfb", 
		"MOBILE_CARD", "JCARD", "360bi", "CREDIT_MO9"};
	private static final String[] PAY_TYPE_DES = {"BANK_QUICKPAY", "zfb", 
		"MOBILE_CARD", "JCARD", "360bi", "CREDIT_MO9"};

	private List<String> mPayTypeList = new ArrayList<String>();
	private FREContext _context;
	
	private IDispatcherCallback mPayCallback = new IDispatcherCallback() {

		@Override
		public void onFinished(String data) {
			
			Log.d(TAG, "mPayCallback, data is " + data);

			try {
				JSONObject json = new JSONObject(data);
				// getInt and getString throw JSONException when a key is missing, so such a result
				// dispatches nothing and only prints a trace.
				int error_code = json.getInt("error_code");
				String error_msg = json.getString("error_msg");
				Log.d(TAG, "---------Pay return-------errorCode:" + error_code + ":" + error_msg);
				if(error_code == 0) 
				{
					// On success the SDK's message is passed as the event level.
					_context.dispatchStatusEventAsync("PAYMENT_SUCCESSFUL", "" + error_msg);
				}
				else
				{
					// The level joins code and message with "*", so error_code 1 and message "x"
					// give "1*x".
					_context.dispatchStatusEventAsync("PAYMENT_ERROR", error_code + "*" +  error_msg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};

	private void toSdkPay(QihooPayInfo payInfo) 
	{
		Log.d(TAG, "---------toSdkPay-------");
		Intent intent = Qh360IntentUtil.getInstance(_context).getIntentPayIntent(payInfo);
		intent.putExtra("function_code", 2);
		Matrix.invokeActivity(_context.getActivity(), intent, mPayCallback);
	}

	@Override
	public FREObject call(FREContext context, FREObject[] args)
	{
		this._context = context;
		Log.d(TAG, "---------Payment start-------");
		
		QihooPayInfo payInfo = new QihooPayInfo();
		try
		{
			// The order is fixed: indices 0 to 10 are required, and fewer than 11 args throw into
			// the catch below, skipping the payment.
			payInfo.setProductName(args[0].getAsString());
			payInfo.setProductId(args[1].getAsString());
			payInfo.setMoneyAmount(args[2].getAsString());
			payInfo.setNotifyUri(args[3].getAsString());
			payInfo.setAppName(args[4].getAsString());
			payInfo.setAppUserName(args[5].getAsString());
			payInfo.setAppUserId(args[6].getAsString());
			payInfo.setQihooUserId(args[7].getAsString());
			payInfo.setAccessToken(args[8].getAsString());
			payInfo.setAppOrderId(args[9].getAsString());
			payInfo.setExchangeRate(args[10].getAsString());
			
			// 12 args also set AppExt1, and 13 args set AppExt1 and AppExt2. Any args beyond index
			// 12 are ignored.
			int length = args.length;
			if(length >= 12)
			{
				payInfo.setAppExt1(args[11].getAsString());
			}
			if(length >= 13)
			{
				payInfo.setAppExt2(args[12].getAsString());
			}
		}
		catch(Exception e)
		{
			_context.dispatchStatusEventAsync("ARGUMENTS_ERROR", e.getMessage());
			return null;
		}
		
		// Runs only after every required field was read without error.
		toSdkPay(payInfo);
		
		return null;
	}

}
