/*
 * Exposes an AIR extension function that opens the SDK quit screen and reports the player's choice
 * back to ActionScript. call stores the context, and doSdkQuit builds a QUIT intent and passes it
 * to Matrix.invokeActivity with mQuitCallback. The callback later parses the JSON result and
 * dispatches GAME_CAN_SHUTDOWN unless "which" is 0.
 */
package com.qh360.extension.func;

import android.content.Intent;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.qh360.extension.util.Qh360Intent;
import com.qh360.extension.util.Qh360IntentUtil;
import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoopay.insdk.matrix.Matrix;

import org.json.JSONException;
import org.json.JSONObject;

public class Qh360ExitGame implements FREFunction {

	private String TAG = "Qh360ExitGame";
	private FREContext _context;
	private IDispatcherCallback mQuitCallback = new IDispatcherCallback() {
		
		@Override
		public void onFinished(String data) {
			

			Log.d(TAG, "mQuitCallback, data is " + data);
			try 
			{
				JSONObject json = new JSONObject(data);
				// A missing "which" falls back to -1, which takes the default branch and still
				// dispatches.
				int which = json.optInt("which", -1);
				String label = json.optString("label");
				switch (which) {
					// A "which" of 0 produces no event at all.
					case 0:

						break;

					default:
						// The level joins which and label with "*", so which 2 and label "exit"
						// give "2*exit".
						_context.dispatchStatusEventAsync("GAME_CAN_SHUTDOWN", which + "*" + label);
						break;
				}
			} 
			catch (JSONException e) 
			{
				// Malformed JSON only prints a stack trace, so ActionScript receives no event.
				e.printStackTrace();
			}
		}
	};

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		_context = context;
		doSdkQuit();
		return null;
	}

	/**
	 * 退出
	 */
	protected void doSdkQuit() 
	{
		Log.d(TAG, "Quitting the game");
		Intent it = Qh360IntentUtil.getInstance(_context).getIntent(Qh360Intent.QUIT);
		Matrix.invokeActivity(_context.getActivity(), it, mQuitCallback);
	}

}
