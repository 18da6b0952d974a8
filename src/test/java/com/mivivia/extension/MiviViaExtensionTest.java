/*
 * Tests Nanigans tracking both through the AIR function and from Java, against a loopback
 * TrackingServer that each test starts and stops. Requests are read back in the order they arrive,
 * and the assertions check the order of the URL's parameters, the shared nan_hash and which
 * parameters are left out.
 */
package com.mivivia.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.adobe.fre.AirRuntime;
import com.mivivia.extension.functions.NanigansTrackingFunction;
import com.nanigans.api.TrackingServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MiviViaExtensionTest {

	private TrackingServer server;
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		// Made before any tracking call, so its setting is in place when the tracker sends.
		server = new TrackingServer();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** The names of a request's parameters, in order. */
	private List<String> names(String query) {
		List<String> names = new ArrayList<String>();
		// For "GET /mobile.php?value=4.99&sku[0]=a" this gives [value, sku[0]]; a pair without "="
		// makes substring throw.
		for (String pair : query.substring(query.indexOf('?') + 1).split("&")) {
			names.add(pair.substring(0, pair.indexOf('=')));
		}
		return names;
	}

	@Test
	public void theTrackingFunctionSendsOneRequestPerEvent() throws Exception {
		AirRuntime air = new AirRuntime(new MiviViaExtension());
		// A null last argument, the advertiser, leaves nan_advert out of the request.
		air.call(MiviViaContext.NANIGANS_TRACKING_FUNCTION, "fb-1", "user-1", "purchase", "gold", "4.99", null);
		String first = server.next(5000);
		air.call(MiviViaContext.NANIGANS_TRACKING_FUNCTION, "fb-1", "user-1", "purchase", "gold", "4.99", "ad-7");
		String second = server.next(5000);
		assertTrue(first, first.startsWith("GET /mobile.php?value=4.99&"));
		assertTrue(first.contains("&nan_os=35&nan_dt=and&type=purchase&fb_app_id=fb-1&user_id=user-1&name=gold&nan_hash="));
		// The hash is 32 lowercase hex characters and comes just before avers=1.0.
		assertTrue(first.matches(".*&nan_hash=[0-9a-f]{32}&avers=1.0&.*"));
		assertFalse(names(first).contains("nan_advert"));
		assertEquals(1, names(first).stream().filter("unique"::equals).count());
		assertTrue(second.startsWith("GET /mobile.php?value=4.99&nan_advert=ad-7&"));
		// Both requests carry the same stored hash.
		assertEquals(first.replaceAll(".*nan_hash=(\\w+).*", "$1"), second.replaceAll(".*nan_hash=(\\w+).*", "$1"));
		// No third request may arrive within 200 ms.
		assertNull(server.next(200));
	}

	@Test
	public void trackingFromJavaGivesTheRequestUrl() throws Exception {
		String url = new NanigansTrackingFunction().trackNanigansEvent(app, "user-1", "visit", "home", "0", null).get();
		// Strips the service's scheme and host, so the URL that the future returned must match the
		// path and query the server got.
		assertEquals("GET " + url.substring("https://api.nanigans.com".length()), server.next(5000));
	}

	@Test
	public void anEmptyTypeOrNameSendsNothingButStoresTheHash() throws Exception {
		NanigansTrackingFunction tracking = new NanigansTrackingFunction();
		app.getSharedPreferences("nanTrackingPrefs", 0).edit().clear().commit();
		// A type of one space counts as empty, as the empty name below does: the future gives null
		// and nothing is sent.
		assertNull(tracking.trackNanigansEvent(app, "user-1", " ", "home", "0", null).get());
		assertNull(tracking.trackNanigansEvent(app, "user-1", "visit", "", "0", null).get());
		assertNull(server.next(200));
		// The hash is stored even though nothing was sent.
		assertNotNull(app.getSharedPreferences("nanTrackingPrefs", 0).getString("nan_hash", null));
	}

	@Test
	public void eventsSentTogetherOnTheFirstStartShareOneHash() throws Exception {
		NanigansTrackingFunction tracking = new NanigansTrackingFunction();
		app.getSharedPreferences("nanTrackingPrefs", 0).edit().clear().commit();
		List<Future<String>> events = new ArrayList<Future<String>>();
		// Four events start at once on a cleared store, "visit" among them twice, and every URL
		// must carry the hash that ended up stored.
		for (String type : new String[] { "install", "visit", "purchase", "visit" }) {
			events.add(tracking.trackNanigansEvent(app, "user-1", type, "first_start", "0", null));
		}
		for (Future<String> event : events) {
			assertTrue(event.get().contains("&nan_hash=" + app.getSharedPreferences("nanTrackingPrefs", 0).getString("nan_hash", null) + "&"));
		}
	}

	@Test
	public void aCallersUniqueAndArrayValuesGoAsGiven() throws Exception {
		NanigansTrackingFunction tracking = new NanigansTrackingFunction();
		// An inner-class parameter needs the tracking instance; the space in "a b" arrives as "+",
		// and the array values get the indexed names sku[0] and sku[1].
		String url = tracking.trackNanigansEvent(app, null, "purchase", "pack", tracking.new NanigansEventParameter("unique", "u-1"),
				tracking.new NanigansEventParameter("sku", "a b", "c"), null).get();
		List<String> names = names(url);
		assertTrue(url, url.startsWith("https://api.nanigans.com/mobile.php?unique=u-1&sku[0]=a+b&sku[1]=c&"));
		assertEquals(1, names.stream().filter("unique"::equals).count());
		assertFalse(names.contains("user_id"));
		// avers must be the last parameter.
		assertEquals(Arrays.asList("avers"), names.subList(names.size() - 1, names.size()));
	}
}
