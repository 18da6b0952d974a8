// Stand-in for the AIR runtime's Java API (com.adobe.fre), which the host program supplies:
// only what the extensions and the example host call. Not packed into the product jar.
package com.adobe.fre;

import android.app.Activity;

import java.util.Map;
import java.util.function.BiConsumer;

/**
 * An extension's context: its functions by name, the app's activity and the way back to
 * ActionScript. The host attaches the activity and what receives the status events.
 */
public abstract class FREContext {

	private Activity activity;
	private BiConsumer<String, String> statusEvents;

	public abstract Map<String, FREFunction> getFunctions();

	public abstract void dispose();

	/** Called by the host once it has created the context. */
	public void attach(Activity activity, BiConsumer<String, String> statusEvents) {
		this.activity = activity;
		this.statusEvents = statusEvents;
	}

	public Activity getActivity() {
		return activity;
	}

	public void dispatchStatusEventAsync(String code, String level) {
		// Calls the receiver at once on the caller's thread, unlike AIR, which queues the event
		// for ActionScript.
		statusEvents.accept(code, level);
	}
}
