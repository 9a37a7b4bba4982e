// Stand-in for the B4A runtime's BA (no registry serves it): joins a component's subs to its events.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static final Locale cul = Locale.US;
	public static Context applicationContext;
	/** Calls waiting for a component to run, by its class name: each is { sub, arguments }. */
	public static final HashMap<String, ArrayList<Object[]>> delayedCalls = new HashMap<>();

	/** State shared by a component's process BA and its activity BAs. */
	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		boolean paused = true;
	}

	public final Context context;
	public final Activity activity;
	public final BALayout vg;
	public final SharedProcessBA sharedProcessBA;
	public final HashMap<String, Method> htSubs;
	public final String className;
	public Service service;

	public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
		this.context = context;
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.vg = vg;
		this.className = className;
		applicationContext = context.getApplicationContext();
		sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
		htSubs = processBA == null ? new HashMap<>() : processBA.htSubs;
	}

	/** Each static sub "_name" handles the event "name". */
	public void loadHtSubs(Class<?> component) {
		for (Method m : component.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
	}

	public boolean subExists(String sub) {
		return htSubs.containsKey(sub.toLowerCase(cul));
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/**
	 * sender is ignored in this stub, whereas the B4A runtime keeps it for the Sender keyword
	 * inside the called sub.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
			Object... params) {
		if (!allowDuringPause && isActivityPaused())
			return null;
		Method sub = htSubs.get(event.toLowerCase(cul));
		if (sub == null) {
			if (throwErrorIfMissing)
				throw new RuntimeException("Sub " + event + " was not found.");
			return null;
		}
		try {
			return sub.invoke(null, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public boolean isActivityPaused() {
		return sharedProcessBA.paused;
	}

	/** A component that runs again gets the calls that waited for it. */
	public void setActivityPaused(boolean paused) {
		sharedProcessBA.paused = paused;
		if (!paused)
			handler.post(this::runDelayedCalls);
	}

	private void runDelayedCalls() {
		if (isActivityPaused())
			return;
		ArrayList<Object[]> calls = delayedCalls.remove(className);
		if (calls != null)
			for (Object[] call : calls)
				raiseEvent2(null, true, (String) call[0], false, (Object[]) call[1]);
	}

	/** The process BA of a component given as its class; null while it never ran. */
	public static BA processBAOf(Class<?> component) {
		try {
			return (BA) component.getField("processBA").get(null);
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}

	/** Calls the sub once the component runs; a service that is not running is started. */
	public static void callSubDelayed(Context context, Class<?> component, String sub, Object... params) {
		delayedCalls.computeIfAbsent(component.getName(), k -> new ArrayList<>()).add(new Object[] { sub, params });
		BA target = processBAOf(component);
		if (target != null && !target.isActivityPaused())
			handler.post(target::runDelayedCalls);
		else if (Service.class.isAssignableFrom(component))
			context.startService(new Intent(context, component));
	}

	/**
	 * This stub only logs, whereas the B4A runtime also stores the exception for LastException to
	 * return.
	 */
	public void setLastException(Exception e) {
		Log.w("B4A", className + ": " + e);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		LogInfo("No result handler for request " + requestCode + " (result " + resultCode + ")");
	}

	/** This is a release build: never B4A's debugger shell. */
	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String message) {
		Log.i("B4A", message);
	}

	public static boolean ObjectToBoolean(Object o) {
		return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static String NumberToString(long value) {
		return String.valueOf(value);
	}
}
