// Stand-in for barxdroid's NotificationBuilder library, on Android's Notification.Builder.
package barxdroid.NotificationBuilder;

import android.app.Notification;
import android.app.NotificationManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.NotificationWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

public class NotificationBuilder extends AbsObjectWrapper<Notification.Builder> {
	private int defaults = Notification.DEFAULT_ALL;

	public void Initialize(BA ba) {
		setObject(new Notification.Builder(ba.context, ServiceHelper.CHANNEL));
	}

	public void setContentTitle(String title) {
		getObject().setContentTitle(title);
	}

	public void setActivity(BA ba, Object activity) {
		getObject().setContentIntent(NotificationWrapper.activityIntent(ba.context, activity));
	}

	public void setSmallIcon(String name) {
		getObject().setSmallIcon(NotificationWrapper.iconId(BA.applicationContext, name));
	}

	public void setDefaultSound(boolean sound) {
		defaults = NotificationWrapper.setDefault(defaults, Notification.DEFAULT_SOUND, sound);
	}

	public void setDefaultVibrate(boolean vibrate) {
		defaults = NotificationWrapper.setDefault(defaults, Notification.DEFAULT_VIBRATE, vibrate);
	}

	public void setAutoCancel(boolean autoCancel) {
		getObject().setAutoCancel(autoCancel);
	}

	public void SetStyle(Object style) {
		getObject().setStyle((Notification.Style) style);
	}

	public void Notify(BA ba, int id) {
		ba.context.getSystemService(NotificationManager.class).notify(id, getObject().setDefaults(defaults).build());
	}
}
