package com.mivivia.extension;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.View;

import java.util.Iterator;
import java.util.List;

/**
 * This class extends {@link Application} and is needed to provide application context globally.
 *
 */
public class GoodGameApplication extends Application {

	public static String GGA = "GoodGameApplication"; 	
	/**
	 * Set once in onCreate; until then getContext returns null.
	 */
	private static Context sContext;
	public static View splashScreenView = null; 
	private static Boolean alreadyDisplayed = false;
	
	public GoodGameApplication() { };

	/**
	 * Static method to get the application context.
	 * @return context of application
	 */
    public static synchronized Context getContext() {
        return sContext;
    }

    /**
     * Called from the system to create the project.
     * Setting the application context globally, so that it can be used from any where.
     */
    @Override
    public void onCreate() {
    	Log.d(GGA, "onCreate");
        super.onCreate();
        // Must run after super.onCreate() and before displaySplashScreen, which reads sContext to
        // get system services and build the intent.
        sContext = this.getApplicationContext();
    	checkMemory();
    	
    	displaySplashScreen();
    }
    
    /**
     * Logs the heap limits in MB. getLargeMemoryClass exists only from API 11, hence the version
     * check.
     */
    private void checkMemory() {
    	ActivityManager actManager = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
    	int approximateMemorySize = actManager.getMemoryClass(); // returns approximate amount of memory in MB
    	Log.d(GGA, "approximateMemorySize: " + approximateMemorySize);

    	//check what options are supported -> only from Android SDK 11
    	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
    		int approximateLargeMemorySize = actManager.getLargeMemoryClass(); // returns approximate amount of memory in MB
    		Log.d(GGA, "approximateLargeMemorySize: " + approximateLargeMemorySize);
    	} else {
    		Log.d(GGA, "approximateLargeMemorySize cant check android version too old (smaller than 11) current version: " + Build.VERSION.SDK_INT); 
    	}
    }
	    
    /**
     * Display the start screen. 
     * This makes sure the application is started in the right process and 
     * is only called once.
     */
    private void displaySplashScreen() {
    	Log.d(GGA, "displaySplashScreen alreadyDisplayed-------: " + alreadyDisplayed);
        // Returns without launching if this process is the one named "<package>:remote".
        if(!alreadyDisplayed) {
        	
	        //There is no documented way of getting the process name so we check the existing ones manually
	        //Will stop if it finds a process that matches the process name required
    		ActivityManager mAm = (ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE);
    		List<ActivityManager.RunningAppProcessInfo> lProcesses = mAm.getRunningAppProcesses();
    		Iterator<ActivityManager.RunningAppProcessInfo> lIterator = lProcesses.iterator();
    		String lProcessName = sContext.getPackageName() + ":remote";
    		while (lIterator.hasNext()) {
    			ActivityManager.RunningAppProcessInfo lInfo = lIterator.next();
    			if (lInfo.pid == android.os.Process.myPid() && lInfo.processName.equals(lProcessName)) {
    				Log.d(GGA,"dont display splash screen -> wrong process");
    				return;
    			}	
    		}

			Intent intent = new Intent(sContext, SplashScreen.class);
			// NO_HISTORY drops the splash screen from the back stack as soon as the user leaves
			// it.
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
			intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// NEW_TASK is required because startActivity is called from an Application context,
			// not from an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			startActivity(intent);
			// Keeps a later call in this process from launching a second splash screen.
			alreadyDisplayed = true;
        }
    }
    
    @Override
    public void onTrimMemory(int level){
    	Log.d(GGA, "onTrimMemory: " + level);
		super.onTrimMemory(level);
	}
    
    @Override
    public void onLowMemory(){
    	super.onLowMemory();
		Log.d(GGA, "onLowMemory");
    }
    
}
