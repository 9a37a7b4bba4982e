package smm.translate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import anywheresoftware.b4a.BA;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected final Application app = RuntimeEnvironment.getApplication();

	/** Robolectric keeps static fields from test to test: each test starts as a new process. */
	@Before
	public void newProcess() throws Exception {
		main.isFirst = true;
		Field processGlobalsRun = main.class.getDeclaredField("processGlobalsRun");
		processGlobalsRun.setAccessible(true);
		processGlobalsRun.set(null, false);
		main.mostCurrent = null;
		main.previousOne = null;
		listener.processBA = null;
		listener.mostCurrent = null;
		BA.delayedCalls.clear();
	}

	protected ActivityController<main> start(Intent intent) {
		ActivityController<main> controller = Robolectric.buildActivity(main.class, intent).setup();
		idle();
		return controller;
	}

	protected void setPreference(String key, boolean value) {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(key, value).commit();
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(main activity, String text) {
		activity._originaltext.getObject().setText(text);
		activity._translatebutton.getObject().performClick();
	}
}
