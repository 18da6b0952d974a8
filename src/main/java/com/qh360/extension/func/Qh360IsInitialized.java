/*
 * Returns to ActionScript, as an FREObject boolean, the initialized flag that Qh360Init sets in
 * Qh360HandlerUtil.
 */
package com.qh360.extension.func;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;
import com.qh360.extension.util.Qh360HandlerUtil;

public class Qh360IsInitialized implements FREFunction {

	@Override
	public FREObject call(FREContext context, FREObject[] args) 
	{
		boolean isInitialized = false;
		FREObject result = null;
		
		isInitialized = Qh360HandlerUtil.getInstance(context).getIsInitialized();
		Log.d("Qh360IsInitialized", "extension is initialized: " + isInitialized);
		
		try 
		{
			result = FREObject.newObject(isInitialized);
		}
		catch (FREWrongThreadException e) 
		{
			// If creating the FREObject fails, result stays null and null is returned.
			e.printStackTrace();
		}
			
		return result;
	}

}
