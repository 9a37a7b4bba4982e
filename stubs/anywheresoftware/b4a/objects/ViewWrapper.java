// Stand-in for the B4A runtime's ViewWrapper: a view that raises "<event name>_click" to its component.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;
	protected BA ba;

	protected void innerInitialize(BA ba, String eventName) {
		this.ba = ba;
		getObject().setId(++lastId);
		String click = eventName.toLowerCase(BA.cul) + "_click";
		if (ba.subExists(click))
			getObject().setOnClickListener(v -> ba.raiseEvent(v, click));
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}
}
