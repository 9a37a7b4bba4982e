package smm.translate;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import yandex.TranslateServer;

/**
 * Starts the app as Android's launcher does, or as a share from another app when -Dlaunch.text is
 * given, with the Yandex stand-in on loopback, and prints what the screen shows.
 * Run: mvn -B -q test -Dtest=Launch [-Dlaunch.text="good day"]
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	@Test
	public void launch() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TranslateServer server = TranslateServer.start(new String(app.getAssets().open("2cd085").readAllBytes(), "UTF-8"));
		System.setProperty("translate.server", server.address());
		String text = System.getProperty("launch.text");
		Intent intent = text == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				: new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		main a = Robolectric.buildActivity(main.class, intent.setClass(app, main.class)).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		System.out.println("Screen of " + a.getTitle() + " (" + a.layout.getWidth() + "x" + a.layout.getHeight() + "):");
		for (int i = 0; i < a.layout.getChildCount(); i++) {
			View view = a.layout.getChildAt(i);
			System.out.println("  " + view.getClass().getSimpleName() + " '" + ((TextView) view).getText() + "' "
					+ (view.isEnabled() ? "enabled" : "disabled") + " at " + view.getLeft() + "," + view.getTop());
		}
		server.stop();
	}
}
