/*
 * Sets an extension up as the runtime would: initialize, then createContext, then attach to a
 * plain Robolectric activity. Tests then call its functions by name while the status events
 * collect in order.
 */
package com.adobe.fre;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

/**
 * For the tests: joins an extension as the AIR runtime does and keeps the status events it sends,
 * each as "code level".
 */
public class AirRuntime {

	public final List<String> events = new ArrayList<String>();
	public final FREExtension extension;
	public final FREContext context;

	public AirRuntime(FREExtension extension) {
		this.extension = extension;
		extension.initialize();
		context = extension.createContext("");
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		context.attach(activity, (code, level) -> events.add(code + " " + level));
	}

	/** Calls a function by name: a String or Boolean argument becomes an FREObject, null stays null. */
	public FREObject call(String name, Object... args) throws Exception {
		FREObject[] objects = new FREObject[args.length];
		for (int i = 0; i < args.length; i++) {
			// Any argument that is neither a Boolean nor null goes through the String cast, so
			// another type throws ClassCastException.
			if (args[i] instanceof Boolean) objects[i] = FREObject.newObject((Boolean) args[i]);
			else if (args[i] != null) objects[i] = FREObject.newObject((String) args[i]);
		}
		// The map is fetched on every call, and an unknown name gives null, so calling it throws
		// NullPointerException.
		return context.getFunctions().get(name).call(context, objects);
	}
}
