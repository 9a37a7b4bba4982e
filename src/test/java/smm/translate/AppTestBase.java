/*
 * Base for the app's Robolectric tests. Before each test it clears the static state of main,
 * listener and BA, so every test begins like a new process. It also gives helpers to start main,
 * set preferences, copy to the clipboard and run the main looper. serve starts a local translation
 * server and publishes its address in the translate.server system property; stopServer clears that
 * property and stops the server after each test.
 */
package smm.translate;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import yandex.TranslateServer;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();
	private TranslateServer server;

	/** Robolectric keeps static fields from test to test: each test starts as a new process. */
	@Before
	public void newProcess() throws Exception {
		main.isFirst = true;
		// processGlobalsRun is private in main, so it is reset by reflection; main then runs its
		// process globals again on the next start.
		Field processGlobalsRun = main.class.getDeclaredField("processGlobalsRun");
		processGlobalsRun.setAccessible(true);
		processGlobalsRun.set(null, false);
		main.mostCurrent = null;
		main.previousOne = null;
		listener.processBA = null;
		listener.mostCurrent = null;
		// Calls queued by class name in one test would otherwise run in the next.
		BA.delayedCalls.clear();
	}

	@After
	public void stopServer() {
		System.clearProperty("translate.server");
		if (server != null)
			server.stop();
	}

	/** Starts the Yandex stand-in with this key and points the app at it. */
	protected void serve(String key) throws Exception {
		server = TranslateServer.start(key);
		System.setProperty("translate.server", server.address());
	}

	protected String assetKey() throws Exception {
		// The asset's bytes are decoded as UTF-8 with nothing trimmed; tests that expect
		// successful replies pass this key to serve.
		return new String(app.getAssets().open("2cd085").readAllBytes(), "UTF-8");
	}

	protected ActivityController<main> start(Intent intent) {
		// setup runs create, start, postCreate, resume and visible; idle then runs whatever those
		// steps posted to the main looper.
		ActivityController<main> controller = Robolectric.buildActivity(main.class, intent).setup();
		idle();
		return controller;
	}

	protected void setPreference(String key, boolean value) {
		// commit rather than apply, so the value is written before the code under test reads it.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
	}

	protected void copy(String text) {
		app.getSystemService(ClipboardManager.class).setPrimaryClip(ClipData.newPlainText("", text));
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the replies of the HTTP threads have done their work. */
	protected static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 500 rounds of 10 ms, about five seconds of idling, before the assertion fails.
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}

	protected static void type(main activity, String text) {
		// performClick runs the click handler synchronously, so any work it does not hand to
		// another thread is finished on return.
		activity._originaltext.getObject().setText(text);
		activity._translatebutton.getObject().performClick();
	}
}
