/*
 * Shows the logo layout and publishes the logo view through GoodGameApplication's static field,
 * where the example host and the tests read it.
 */
package com.mivivia.extension;

import android.app.Activity;
import android.os.Bundle;

import com.qh360.extension.R;

/**
 * The start screen that GoodGameApplication opens once: the logo on its own.
 */
public class SplashScreen extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);
		GoodGameApplication.splashScreenView = findViewById(R.id.imgLogo);
	}
}
