// Stand-in for the B4A runtime's Common keywords that the app calls.
package anywheresoftware.b4a.keywords;

import android.content.Intent;

import java.util.Arrays;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static float Density = 1;
	public static final File File = new File();

	public static void Log(String message) {
		android.util.Log.i("B4A", message);
	}

	/**
	 * The color is appended to the logged text as hex here; B4A's LogColor instead shows the
	 * message itself in that color in the IDE's logs.
	 */
	public static void LogColor(String message, int color) {
		android.util.Log.i("B4A", message + " [#" + Integer.toHexString(color) + "]");
	}

	public static int PerXToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getWidth() * percent / 100);
	}

	public static int PerYToCurrent(float percent, BA ba) {
		return (int) (ba.vg.getHeight() * percent / 100);
	}

	public static boolean IsNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static List ArrayToList(Object[] array) {
		List list = new List();
		list.setObject(Arrays.asList(array));
		return list;
	}

	/** A component that is not running counts as paused. */
	public static boolean IsPaused(BA ba, Object component) {
		BA target = BA.processBAOf((Class<?>) component);
		return target == null || target.isActivityPaused();
	}

	public static void StartService(BA ba, Object component) {
		ba.context.startService(new Intent(ba.context, (Class<?>) component));
	}

	/** "" stops the calling service. */
	public static void StopService(BA ba, Object component) {
		if ("".equals(component))
			ba.service.stopSelf();
		else
			ba.context.stopService(new Intent(ba.context, (Class<?>) component));
	}

	public static void CallSubDelayed(BA ba, Object component, String sub) {
		BA.callSubDelayed(ba.context, (Class<?>) component, sub);
	}

	/**
	 * Only an Intent is accepted here; B4A's StartActivity also takes an activity module, or its
	 * name, and starts that activity.
	 */
	public static void StartActivity(BA ba, Object intent) {
		ba.context.startActivity((Intent) intent);
	}
}
