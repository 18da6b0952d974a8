/*
 * Plays the AIR runtime for one extension inside a single Robolectric test and prints each step,
 * so that a calls file can drive the extension without a device. main passes the file's path
 * through a system property because JUnit creates the test instance itself, and main then turns
 * the run's result into the exit status. The test first reports what app start did, then loads the
 * extension and attaches a context that prints its status events. It then feeds the context the
 * file's lines one by one, waits for tracking requests to stop coming, and disposes the context
 * before the extension.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.mivivia.extension.GoodGameApplication;
import com.mivivia.extension.SplashScreen;
import com.nanigans.api.TrackingServer;
import com.qihoopay.insdk.matrix.Matrix;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The example host: does the AIR runtime's part for one extension, under Robolectric (the Android
 * host here), where Android creates GoodGameApplication from the manifest. Its one argument is a
 * calls file: the first line names the extension's initializer class; each other line calls a
 * function by name with its arguments (true/false: a Boolean, null: a null argument, anything
 * else or a quoted text: a String), or, as "reply CODE TEXT", sets what the user does on the 360
 * SDK's screen of that function code. Lines starting with # are comments.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

	/**
	 * A token is either a quoted text, captured without its quotes in group 1, or a run of
	 * non-space characters in group 2; a quoted text can't contain a quote.
	 */
	private static final Pattern WORD = Pattern.compile("\"([^\"]*)\"|(\\S+)");

	public static void main(String[] args) {
		System.setProperty("calls", args[0]);
		Result result = new JUnitCore().run(ExampleHost.class);
		for (Failure failure : result.getFailures()) {
			System.out.println(failure.getTrace());
		}
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void run() throws Exception {
		// Robolectric creates the application, and so runs its onCreate, before this test starts,
		// so these logs and the started activity already exist here.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(GoodGameApplication.GGA)) {
			System.out.println("app log: " + item.msg);
		}
		Intent launched = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		System.out.println("app started: " + launched);
		Activity activity = Robolectric.buildActivity(SplashScreen.class, launched).setup().get();
		System.out.println("splash screen shows: " + GoodGameApplication.splashScreenView);
		// Created before any call, so the tracking setting already points at its loopback port
		// when the extension sends.
		TrackingServer tracker = new TrackingServer();

		List<String> lines = Files.readAllLines(Paths.get(System.getProperty("calls")));
		FREExtension extension = (FREExtension) Class.forName(lines.get(0).trim()).getDeclaredConstructor().newInstance();
		extension.initialize();
		FREContext context = extension.createContext("");
		context.attach(activity, (code, level) -> System.out.println("  event " + code + " " + level));
		Map<String, FREFunction> functions = context.getFunctions();
		Intent shown = null;
		for (String line : lines.subList(1, lines.size())) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			if (line.startsWith("reply ")) {
				// Splitting at most three ways keeps the spaces inside the reply text; a reply
				// line with fewer than three words throws and ends the run.
				String[] words = line.split(" ", 3);
				Matrix.setReply(Integer.parseInt(words[1]), words[2]);
				continue;
			}
			System.out.println("call " + line);
			Matcher word = WORD.matcher(line);
			word.find();
			// The first token is the function's name as written, with its quotes if it was quoted;
			// an unknown name is reported only after its arguments are parsed.
			FREFunction function = functions.get(word.group());
			List<FREObject> arguments = new ArrayList<FREObject>();
			while (word.find()) {
				String text = word.group(2);
				// For the line pay "Gold bar" 100 null true, group 1 gives the String "Gold bar",
				// "100" stays a String, null adds a null entry and true adds a Boolean.
				arguments.add(text == null ? FREObject.newObject(word.group(1))
						: text.equals("null") ? null
						: text.equals("true") || text.equals("false") ? FREObject.newObject(Boolean.parseBoolean(text))
						: FREObject.newObject(text));
			}
			if (function == null) {
				System.out.println("  no such function");
				continue;
			}
			System.out.println("  returns " + function.call(context, arguments.toArray(new FREObject[0])));
			// Compared by reference, so only an Intent the SDK got since the last call is printed;
			// until the SDK gets one, both are null.
			if (Matrix.getLastIntent() != shown) {
				shown = Matrix.getLastIntent();
				System.out.println("  the SDK got " + shown.getExtras());
			}
		}
		// Tracking requests run in the background: wait until none has come for two seconds.
		while (tracker.next(2000) != null) {
		}
		tracker.stop();
		context.dispose();
		extension.dispose();
		System.out.println("disposed");
	}
}
