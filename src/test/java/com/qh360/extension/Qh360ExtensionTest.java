/*
 * Drives Qh360Extension through AirRuntime and checks its status events and the Intents the SDK
 * receives. Before each test, setup clears the static initialized flag and puts Matrix back to
 * uninitialized and unpaid, so no test sees another's state. Matrix.setReply decides what the SDK
 * answers for a function code, so a test sets the reply before the call it affects.
 */
package com.qh360.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.adobe.fre.AirRuntime;
import com.qh360.extension.util.Qh360HandlerUtil;
import com.qh360.extension.util.Qh360Intent;
import com.qihoopay.insdk.matrix.Matrix;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Qh360ExtensionTest {

	/**
	 * Thirteen pay arguments in the order of the keys checked in the pay test; slices of the array
	 * cover the twelve- and ten-argument cases.
	 */
	private static final String[] PAY_ARGS = {"Gold", "gold_100", "100", "http://localhost/notify", "Game",
			"Player", "user-1", "qihoo-1", "token-1", "order-1", "10", "ext-one", "ext-two"};

	private AirRuntime air;

	@Before
	public void setUp() {
		Qh360HandlerUtil.getInstance(null).setIsInitialized(false);
		Matrix.destroy(null);
		Matrix.setPaid(false);
		air = new AirRuntime(new Qh360Extension());
	}

	@Test
	public void isInitializedIsFalseBeforeInitAndTrueAfter() throws Exception {
		assertEquals("false", air.call("QH360_isInitialized").toString());
		// true, false: landscape screens that are not transparent, as the login Intent below
		// shows.
		air.call("QH360_init", true, false);
		assertEquals("true", air.call("QH360_isInitialized").toString());
	}

	@Test
	public void initCompletesAndSetsTheScreensOrientationAndTransparency() throws Exception {
		air.call("QH360_init", true, false);
		assertEquals("INITIALIZATION_COMPLETED", air.events.get(0).split(" ")[0]);
		assertTrue(Matrix.isInitialized());
		air.call("QH360_login");
		Intent login = Matrix.getLastIntent();
		assertTrue(login.getBooleanExtra("screen_orientation", false));
		assertFalse(login.getBooleanExtra("login_bg_transparent", true));
		assertEquals(Qh360Intent.LOGIN, login.getIntExtra("function_code", -1));
	}

	@Test
	public void initWithAMissingOrNonBooleanArgumentIsAnArgumentsErrorAndNoSdkInit() throws Exception {
		// First one argument too few, then a String where a Boolean belongs: each gives one
		// ARGUMENTS_ERROR and no SDK init.
		air.call("QH360_init", true);
		air.call("QH360_init", "yes", false);
		assertEquals(2, air.events.size());
		assertTrue(air.events.get(0).startsWith("ARGUMENTS_ERROR"));
		assertTrue(air.events.get(1).startsWith("ARGUMENTS_ERROR"));
		assertFalse(Matrix.isInitialized());
		assertEquals("false", air.call("QH360_isInitialized").toString());
	}

	@Test
	public void loginSendsTheCodeOfTheReplyOrSaysItIsEmpty() throws Exception {
		Matrix.setReply(Qh360Intent.LOGIN, "{\"error_code\":0,\"data\":{\"code\":\"C-1\"}}");
		air.call("QH360_login");
		Matrix.setReply(Qh360Intent.LOGIN, "{\"error_code\":4009911,\"error_msg\":\"cancelled\"}");
		air.call("QH360_login");
		Matrix.setReply(Qh360Intent.LOGIN, "not json");
		air.call("QH360_login");
		// An error reply and unreadable text both give AUTHORIZATION_CODE_EMPTY.
		assertEquals(Arrays.asList("AUTHORIZATION_CODE_RECEIVED C-1", "AUTHORIZATION_CODE_EMPTY null",
				"AUTHORIZATION_CODE_EMPTY null"), air.events);
	}

	@Test
	public void switchAccountSendsTheNewCodeAndNothingWithoutOne() throws Exception {
		Matrix.setReply(Qh360Intent.SWITCH_ACCOUNT, "{\"data\":{\"code\":\"C-2\"}}");
		air.call("QH360_switchAccount");
		Matrix.setReply(Qh360Intent.SWITCH_ACCOUNT, "{\"data\":{}}");
		air.call("QH360_switchAccount");
		// Unlike login, a reply without a code sends no event at all.
		assertEquals(Arrays.asList("AUTHORIZATION_CODE_RECEIVED C-2"), air.events);
		assertEquals(Qh360Intent.SWITCH_ACCOUNT, Matrix.getLastIntent().getIntExtra("function_code", -1));
	}

	@Test
	public void payHandsEveryFieldToTheSdkAndReportsUnpaidOrPaid() throws Exception {
		// The cast makes the array itself the varargs array, one argument per element.
		air.call("QH360_pay", (Object[]) PAY_ARGS);
		Intent pay = Matrix.getLastIntent();
		// Pay's code is 2, which Qh360Intent has no constant for.
		assertEquals(2, pay.getIntExtra("function_code", -1));
		String[] keys = {"product_name", "product_id", "amount", "notify_uri", "app_name", "app_user_name",
				"app_user_id", "qihoo_user_id", "access_token", "app_order_id", "rate", "app_ext_1", "app_ext_2"};
		for (int i = 0; i < keys.length; i++) {
			assertEquals(keys[i], PAY_ARGS[i], pay.getStringExtra(keys[i]));
		}
		Matrix.setPaid(true);
		// With twelve arguments, app_ext_2 is left out and reaches the SDK as null, yet the
		// payment still goes through.
		air.call("QH360_pay", (Object[]) Arrays.copyOf(PAY_ARGS, 12));
		assertEquals("ext-one", Matrix.getLastIntent().getStringExtra("app_ext_1"));
		assertNull(Matrix.getLastIntent().getStringExtra("app_ext_2"));
		// The first pay ran unpaid and the second paid, giving one error event and then one
		// success event.
		assertEquals(Arrays.asList("PAYMENT_ERROR -1*unpaid", "PAYMENT_SUCCESSFUL paid"), air.events);
	}

	@Test
	public void payWithTooFewArgumentsIsAnArgumentsErrorAndReachesNoSdk() throws Exception {
		Intent before = Matrix.getLastIntent();
		air.call("QH360_pay", (Object[]) Arrays.copyOf(PAY_ARGS, 10));
		assertEquals(1, air.events.size());
		assertTrue(air.events.get(0).startsWith("ARGUMENTS_ERROR"));
		// The SDK's last Intent must still be the one from before the call.
		assertEquals(before, Matrix.getLastIntent());
	}

	@Test
	public void exitGameSendsTheQuitChoiceOtherThanZero() throws Exception {
		Matrix.setReply(Qh360Intent.QUIT, "{\"which\":2,\"label\":\"quit\"}");
		air.call("QH360_exitGame");
		Matrix.setReply(Qh360Intent.QUIT, "{\"which\":0,\"label\":\"back to the game\"}");
		air.call("QH360_exitGame");
		// which 2 gives "2*quit", the choice and its label joined by "*"; which 0 sends nothing.
		assertEquals(Arrays.asList("GAME_CAN_SHUTDOWN 2*quit"), air.events);
	}

	@Test
	public void exitReleasesTheSdkAndTheFlagNoLongerHolds() throws Exception {
		air.call("QH360_init", true, false);
		air.call("QH360_exit");
		assertFalse(Matrix.isInitialized());
		assertEquals("false", air.call("QH360_isInitialized").toString());
	}

	@Test
	public void disposingTheContextOrTheExtensionClearsTheContext() {
		assertEquals(air.context, Qh360Extension.context);
		air.context.dispose();
		assertNull(Qh360Extension.context);
		// A new context replaces the field, and disposing the extension clears it too.
		air.extension.createContext("");
		air.extension.dispose();
		assertNull(Qh360Extension.context);
	}
}
