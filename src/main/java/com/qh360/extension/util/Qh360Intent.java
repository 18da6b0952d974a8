/*
 * Names the function codes that the SDK's Intents carry for login, account switch and quit.
 */
package com.qh360.extension.util;

/**
 * The SDK's function codes, sent as "function_code". Pay's code is 2.
 */
public class Qh360Intent {

	public static final int LOGIN = 1;
	public static final int SWITCH_ACCOUNT = 3;
	public static final int QUIT = 4;

}
