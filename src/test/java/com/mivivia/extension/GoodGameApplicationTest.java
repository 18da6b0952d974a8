/*
 * Checks GoodGameApplication's start: it exposes the application context, logs memory, opens the
 * splash screen at most once per process and never in the ":remote" process, and the splash screen
 * publishes its logo view. Robolectric has already run onCreate before each test, so each test
 * first resets the static once-flag and the queue of started activities.
 */
package com.mivivia.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.qh360.extension.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GoodGameApplicationTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		// The flag outlives one test's application: start each as a fresh process would.
		ReflectionHelpers.setStaticField(GoodGameApplication.class, "alreadyDisplayed", false);
		// Drops the splash Intent left by the onCreate that Robolectric ran, so each test sees
		// only the activities it starts itself.
		shadowOf(app).clearNextStartedActivities();
	}

	@Test
	public void appStartGivesTheContextLogsMemoryAndOpensTheSplashScreenOnce() {
		app.onCreate();
		// The second onCreate must start nothing, as the null check at the end confirms.
		app.onCreate();
		assertSame(app.getApplicationContext(), GoodGameApplication.getContext());
		assertTrue(ShadowLog.getLogsForTag(GoodGameApplication.GGA).stream().anyMatch(log -> log.msg.startsWith("approximateMemorySize")));
		Intent splash = shadowOf(app).getNextStartedActivity();
		assertEquals(SplashScreen.class.getName(), splash.getComponent().getClassName());
		// The exact flag set is checked, so any added or missing flag fails the test.
		assertEquals(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP
				| Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_NEW_TASK, splash.getFlags());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theSplashScreenIsNotOpenedInTheRemoteProcess() {
		ActivityManager.RunningAppProcessInfo remote = new ActivityManager.RunningAppProcessInfo();
		remote.pid = android.os.Process.myPid();
		remote.processName = app.getPackageName() + ":remote";
		// Lists this process under the package name plus ":remote", so the app sees itself as that
		// process.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(remote));
		app.onCreate();
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void theSplashScreenShowsTheLogo() {
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
		ImageView logo = splash.findViewById(R.id.imgLogo);
		assertSame(logo, GoodGameApplication.splashScreenView);
		// The ImageView's drawable must come from R.drawable.splash_screen.
		assertEquals(R.drawable.splash_screen, shadowOf(logo.getDrawable()).getCreatedFromResId());
	}
}
