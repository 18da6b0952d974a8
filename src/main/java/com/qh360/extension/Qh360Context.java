/*
 * Serves as the Adobe AIR native-extension context that maps function names called from the
 * ActionScript side to Java handler objects. getFunctions builds a new map on each call and binds
 * seven of the declared names to handler instances. dispose clears the static context reference
 * held by Qh360Extension. That reference is the one createContext stores.
 */
package com.qh360.extension;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.qh360.extension.func.Qh360Destroy;
import com.qh360.extension.func.Qh360ExitGame;
import com.qh360.extension.func.Qh360Init;
import com.qh360.extension.func.Qh360IsInitialized;
import com.qh360.extension.func.Qh360Login;
import com.qh360.extension.func.Qh360Pay;
import com.qh360.extension.func.Qh360SwitchAccount;

import java.util.HashMap;
import java.util.Map;

/**
 * The context for the Qh360 Extension.
 */
public class Qh360Context extends FREContext {
	
	// Function names
	public static final String QH360_FUNCTION_IS_INITIALIZED = "QH360_isInitialized";
	/**
	 * Each constant is a lookup key. The name passed to the extension call must match the string
	 * exactly, because names are looked up in the map returned by getFunctions.
	 */
	public static final String QH360_FUNCTION_INIT = "QH360_init";
	public static final String QH360_FUNCTION_LOGIN = "QH360_login";
	public static final String QH360_FUNCTION_SWITCH_ACCOUNT = "QH360_switchAccount";
	public static final String QH360_FUNCTION_EXIT = "QH360_exit";
	public static final String QH360_FUNCTION_EXITGAME = "QH360_exitGame";
	public static final String QH360_FUNCTION_QUICK_PLAY = "QH360_quickPlay";
	public static final String QH360_FUNCTION_TRY_PLAY = "QH360_tryPlay";
	public static final String QH360_FUNCTION_REAL_NAME_REG = "QH360_realNameRegistration";
	public static final String QH360_FUNCTION_TRY_ACCOUNT_REG = "QH360_tryAccountRegistration";
	public static final String QH360_FUNCTION_ANTI_ADDICTION = "QH360_antiAddiction";
	public static final String QH360_FUNCTION_BBS = "QH360_bbs";
	public static final String QH360_FUNCTION_PAY = "QH360_pay";

	
	/**
	 * Constructor.
	 */
	public Qh360Context() {
		Log.d("Qh360Context", "constructor");
	}

	@Override
	public void dispose() {
		// Nulling the shared static reference keeps Qh360Extension.context from still pointing at
		// this context after it has been disposed.
		Qh360Extension.context = null;
	}

	@Override
	public Map<String, FREFunction> getFunctions() {
		Log.d("Qh360Context", "get functions");
		// The map is built fresh on each call, so every call gets new handler instances rather
		// than shared ones.
		Map<String, FREFunction> map = new HashMap<String, FREFunction>();
		map.put(QH360_FUNCTION_IS_INITIALIZED, new Qh360IsInitialized());
		map.put(QH360_FUNCTION_INIT, new Qh360Init());
		map.put(QH360_FUNCTION_LOGIN, new Qh360Login());
		// The name QH360_exit is bound to Qh360Destroy, while QH360_exitGame is bound to the
		// separate Qh360ExitGame handler.
		map.put(QH360_FUNCTION_EXIT, new Qh360Destroy());
		map.put(QH360_FUNCTION_EXITGAME, new Qh360ExitGame());
		map.put(QH360_FUNCTION_SWITCH_ACCOUNT, new Qh360SwitchAccount());
		map.put(QH360_FUNCTION_PAY, new Qh360Pay());
		return map;
	}	
}
