// Stand-in for barxdroid's NotificationBuilder library: the big text style.
package barxdroid.NotificationBuilder;

import android.app.Notification;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class NoitifcationBigTextStyle extends AbsObjectWrapper<Notification.BigTextStyle> {
	public void Initialize(BA ba) {
		setObject(new Notification.BigTextStyle());
	}

	public void setBigText(String text) {
		getObject().bigText(text);
	}
}
