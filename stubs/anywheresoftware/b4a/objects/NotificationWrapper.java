// Stand-in for the B4A runtime's Notification type, on Android's Notification.Builder.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class NotificationWrapper {
	private Notification.Builder builder;
	/**
	 * Starts with sound and vibration only; B4A's Notification also shows a light by default.
	 */
	private int defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;

	/** The drawable of that name, or the app's icon when the name is empty. */
	public static int iconId(Context context, String name) {
		return name.isEmpty() ? context.getApplicationInfo().icon
				: context.getResources().getIdentifier(name, "drawable", context.getPackageName());
	}

	/** Opens the activity, given as its class, when the notification is touched. */
	public static PendingIntent activityIntent(Context context, Object activity) {
		return PendingIntent.getActivity(context, 0, new Intent(context, (Class<?>) activity),
				PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
	}

	public static int setDefault(int defaults, int flag, boolean on) {
		return on ? defaults | flag : defaults & ~flag;
	}

	public void Initialize() {
		builder = new Notification.Builder(BA.applicationContext, ServiceHelper.CHANNEL);
	}

	public void setIcon(String name) {
		builder.setSmallIcon(iconId(BA.applicationContext, name));
	}

	public void setOnGoingEvent(boolean ongoing) {
		builder.setOngoing(ongoing);
	}

	public void setSound(boolean sound) {
		defaults = setDefault(defaults, Notification.DEFAULT_SOUND, sound);
	}

	public void setVibrate(boolean vibrate) {
		defaults = setDefault(defaults, Notification.DEFAULT_VIBRATE, vibrate);
	}

	public void SetInfo(BA ba, String title, String body, Object activity) {
		builder.setContentTitle(title).setContentText(body).setContentIntent(activityIntent(ba.context, activity));
	}

	public void Notify(int id) {
		BA.applicationContext.getSystemService(NotificationManager.class).notify(id, getObject());
	}

	public Notification getObject() {
		return builder.setDefaults(defaults).build();
	}
}
