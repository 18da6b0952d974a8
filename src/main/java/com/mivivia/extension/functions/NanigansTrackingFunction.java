/*
 * Exposes a native-extension function that reads event fields from its arguments and sends one
 * tracking event over HTTPS on a background thread. call parses the arguments and passes them to
 * the string overload of trackNanigansEvent, which wraps the value and optional ad id as
 * NanigansEventParameter objects and hands them to the varargs overload. That overload runs on a
 * shared thread pool: it gathers device identifiers, the time zone and a persisted hash, checks
 * type and name, builds a query string, then reads and logs the response.
 */
package com.mivivia.extension.functions;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.mivivia.extension.MiviViaExtension;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class NanigansTrackingFunction implements FREFunction {
	
	/**
	 * A cached pool creates threads as needed and reuses idle ones, so several events can be sent
	 * at once; the pool is static and shared by every instance.
	 */
	private static final ExecutorService executorService = Executors.newCachedThreadPool();

	private static String FB_APP_ID = "";
	/**
	 * Sent as the avers parameter; Double.toString turns it into "1.0".
	 */
	private static final double CLIENT_VERSION = 1.0;

	@Override
	public FREObject call(FREContext ctxt, FREObject[] args) 
	{
		
        MiviViaExtension.log("NanigansTrackingFunction");        
		Context context = ctxt.getActivity().getApplicationContext();
		
		try
		{
			//Parse Parameters
			FB_APP_ID = args[0].getAsString();
			// Arguments 0 through 5 are read by position, so a shorter array throws
			// ArrayIndexOutOfBoundsException, which the final catch swallows.
			String uid = args[1].getAsString();
			String type = args[2].getAsString();
			String name = args[3].getAsString();
			String revenue = args[4].getAsString();
			String adId = null;
			// A null sixth argument leaves adId null, which selects the overload that sends no
			// nan_advert parameter.
			if (args[5] != null) adId = args[5].getAsString();
			
			//Call the actual Tracking method
			trackNanigansEvent(context, uid, type, name, revenue, adId);
			
			// Logged right after submission, so it only shows that the request was queued, not
			// that it was sent.
			MiviViaExtension.log("NanigansTrackingFunction trackNanigansEvent ctxt: " +  context + " uid: " + uid + " type: " + type + " name: " + name + " value: " + revenue + " adId: " + adId);
			
		}
		catch (IllegalStateException e)
		{
			e.printStackTrace();
		}
		catch (FRETypeMismatchException e)
		{
			e.printStackTrace();
		}
		catch (FREInvalidObjectException e)
		{
			e.printStackTrace();
		}
		catch (FREWrongThreadException e)
		{
			e.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();			
		}
		// Always returns null; the Future from trackNanigansEvent is discarded, and failures show
		// only as printed stack traces.
		return null;
	}

	/**
	 * Example: value "9.99" and adId "x1" give the parameters value=9.99 and nan_advert=x1; with
	 * adId null only value is passed.
	 */
	public Future<String> trackNanigansEvent(Context context, String uid, String type, String name, String value, String adId) {
		return adId != null
			? trackNanigansEvent(context, uid, type, name, 
				new NanigansEventParameter("value", value), 
				new NanigansEventParameter("nan_advert", adId))
			: trackNanigansEvent(context, uid, type, name, 
				new NanigansEventParameter("value", value));
	}
	
	/**
	 * Returns at once with a Future whose result is the request URI on success, or null when
	 * validation or the request fails.
	 */
	public Future<String> trackNanigansEvent(final Context context, final String uid, final String type, final String name, final NanigansEventParameter... additionalParams) {
		return executorService.submit(new Callable<String>() {
			public String call() {
				//Retrieve AndroidDID
				String androidDID = null;
				try {
					androidDID = Settings.Secure.getString(context.getContentResolver(),
						Settings.Secure.ANDROID_ID);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				
				//Retrieve "advanced" Android DID, if permissions are granted
				String androidAID = null;
				try {
					// The device id is only requested when READ_PHONE_STATE is granted; any
					// exception leaves androidAID null, and null identifiers are left out of the
					// request below.
					androidAID = (context.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE") == PackageManager.PERMISSION_GRANTED) ? 
						((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId() : null;
				} catch (Exception ex) {}
				
				//Retrieve time zone
				String timeZoneDisplayName = null;
				try {
					// getDisplayName(false, SHORT) gives the standard-time abbreviation even while
					// daylight time is in effect.
					timeZoneDisplayName = Calendar.getInstance().getTimeZone().getDisplayName(false, TimeZone.SHORT);
				} catch (Exception ex) {}

				//Retrieve/Generate stored nan_hash (cookie or also used offline unique identifier)
				SharedPreferences sp = context.getSharedPreferences("nanTrackingPrefs", Context.MODE_PRIVATE);
				String nanHash;
				// One task at a time, so that events sent together on the first start share one hash.
				synchronized (NanigansTrackingFunction.class) {
					nanHash = sp.getString("nan_hash", null);
					// The hash is a dashless random UUID of 32 hex characters, created only when
					// none is stored and committed synchronously, so the next task to enter the
					// block reads the same value.
					if (nanHash == null) {
						nanHash = UUID.randomUUID().toString().replaceAll("-", "");
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("nan_hash", nanHash);
						editor.commit();
					}
				}

				// These checks run after the hash is stored, so even a rejected event creates the
				// hash on first use.
				if (type == null || type.trim().length() == 0) {
					System.out.println("TRACK EVENT ERROR: type required");
					return null;
				}
				
				if (name == null || name.trim().length() == 0) {
					System.out.println("TRACK EVENT ERROR: name required");
					return null;
				}
				
				//FB 'attribution' id for Facebook installs. Need to fetch this for 
				//mobile install tracking with FB.
				String attributionId = null;
				// The attribution id is only queried for install and visit events, compared
				// case-insensitively.
				if (type.equalsIgnoreCase("install") || type.equalsIgnoreCase("visit")) {
					try {
						Cursor c = context.getContentResolver().query(
							Uri.parse("content://com.facebook.katana.provider.AttributionIdProvider") , //FB provider URI
							new String[] { "aid" }, //projection, aka columns
							null, //where clause
							null, //selection args
							null); //sort order
						// A null cursor or one with no row leaves attributionId null, so
						// fb_attr_id is not sent.
						if (c == null || !c.moveToFirst()) {
							System.out.println("TRACK EVENT ERROR: attribution id could not be found?!");
						} else {
							attributionId = c.getString(c.getColumnIndex("aid"));
							if (attributionId == null || attributionId.trim().length() == 0) {
								System.out.println("TRACK EVENT : attribution is null/empty?!");
							}
						}
						if (c != null) c.close();
					} catch (Exception ex) {
						System.out.println("Error getting FB attribution id!");
						ex.printStackTrace();
					}
				}

				// The capacity is only a sizing hint; seven parameters are always added below on
				// top of the optional ones, so the list can grow past it.
				List<NanigansEventParameter> params = 
					new ArrayList<NanigansTrackingFunction.NanigansEventParameter>( 
						((additionalParams == null) ? 0 : additionalParams.length) + 6 );

				boolean uniqueSet = false;
				if (additionalParams != null) {
					for (NanigansEventParameter ep : additionalParams) {
						if (ep != null && ep.name != null && ep.value != null) {
							params.add(ep);
							// Records whether the caller supplied its own unique parameter, so the
							// random one added later is skipped.
							if (!uniqueSet)
								uniqueSet = ep.name.equals("unique");
						}
					}
				}
				
				//'required' parameters for server to support tracking. 
				
				if (androidDID != null) {
					params.add(new NanigansEventParameter("nan_aid", androidDID));
				}
				if (androidAID != null) {
					params.add(new NanigansEventParameter("nan_did", androidAID));
				}
				if (timeZoneDisplayName != null) {
					params.add(new NanigansEventParameter("nan_tz", timeZoneDisplayName));
				}
				params.add(new NanigansEventParameter("nan_os", Integer.toString(Build.VERSION.SDK_INT)));
				params.add(new NanigansEventParameter("nan_dt", "and")); //identifies android platform
				params.add(new NanigansEventParameter("type", type)); //identifies uri that is tracked
				// Read from the static field when the task runs, so it holds whatever the latest
				// call to call stored, not the value from when this task was submitted.
				params.add(new NanigansEventParameter("fb_app_id", FB_APP_ID)); 
				
				if (attributionId != null) {
					params.add(new NanigansEventParameter("fb_attr_id", attributionId));
				}
				if (uid != null) {
					params.add(new NanigansEventParameter("user_id", uid));
				}
				
				params.add(new NanigansEventParameter("name", name));
				
				params.add(new NanigansEventParameter("nan_hash", nanHash));
				
				//Client version
				params.add(new NanigansEventParameter("avers", Double.toString(CLIENT_VERSION)));

				//guarantee unique event
				if (!uniqueSet) {
					params.add(new NanigansEventParameter("unique", UUID.randomUUID().toString().replaceAll("-", "")));
				}
				
				InputStream in = null;
				ByteArrayOutputStream out = null;
				StringBuilder uri = null;
				try {
					//build uri for http event tracking
					for (NanigansEventParameter ep : params) {
						if (ep != null && ep.name != null && ep.value != null) {
							// The first parameter starts the URI with the endpoint and "?", and
							// each later one is preceded by "&".
							if (uri == null) uri = new StringBuilder("https://api.nanigans.com/mobile.php?");
							else uri.append("&");
							
							//note: value/array param
							if (ep.value.length == 1) {
								uri.append(ep.name).append("=").append(URLEncoder.encode(ep.value[0], "UTF-8"));
							} else {
								for (int i=0; i < ep.value.length; i++) {
									if (i != 0) uri.append("&");
									uri.append(ep.name).append("[").append(i).append("]=").append(URLEncoder.encode(ep.value[i], "UTF-8"));
								}
							}
						}
					}
					
					in = new URL(uri.toString()).openStream();
					out = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int read;
					// The response body is read in full only so it can be logged; its content does
					// not change the returned value.
					while ((read = in.read(buffer)) != -1) {
						out.write(buffer, 0, read);
					}
					System.out.println("TRACK EVENT REQUEST " + uri.toString() + ",RESPONSE: " + out.toString("UTF-8"));
					return uri.toString(); 
				} catch (Exception ex) {
					ex.printStackTrace();
					return null;
				} finally {
					if (in != null) try { in.close(); } catch (Exception e) {}
					if (out != null) try { out.close(); } catch (Exception e) {}
				}
			}
		});
	}
	
	/**
	 * A non-static inner class, so each instance needs an enclosing NanigansTrackingFunction;
	 * value holds one string, or several for the indexed form.
	 */
	public class NanigansEventParameter {
		private final String name;
		private final String[] value;
		public NanigansEventParameter(String name, String... value) {
			this.name = name;
			this.value = value;
		}
	}
	

}
