// Stand-in for the B4A runtime's ServiceHelper: the notification channel and a service's foreground state.
package anywheresoftware.b4a.objects;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static final String CHANNEL = "b4a";
	private final Service service;

	public ServiceHelper(Service service) {
		this.service = service;
	}

	public static void init() {
		Context context = BA.applicationContext;
		CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
		context.getSystemService(NotificationManager.class)
				.createNotificationChannel(new NotificationChannel(CHANNEL, label, NotificationManager.IMPORTANCE_DEFAULT));
	}

	public void StartForeground(int id, Notification notification) {
		service.startForeground(id, notification);
	}

	public void StopForeground(int id) {
		service.stopForeground(Service.STOP_FOREGROUND_REMOVE);
		service.getSystemService(NotificationManager.class).cancel(id);
	}
}
