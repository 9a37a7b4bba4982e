/*
 * Prints main's title, its layout size, and for each child view its class, text, enabled state and
 * top-left corner. The app is started by a launcher intent, or by a plain-text share when
 * launch.text is set.
 */
package smm.translate;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app as Android's launcher does, or as a share from another app when -Dlaunch.text is
 * given, with the Yandex stand-in on loopback, and prints what the screen shows.
 * Run: mvn -B -q test -Dtest=Launch [-Dlaunch.text="good day"]
 */
public class Launch extends AppTestBase {
	@Test
	public void launch() throws Exception {
		serve(assetKey());
		String text = System.getProperty("launch.text");
		Intent intent = text == null ? new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				: new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
		// setClass points either intent at main, as Android would after resolving it.
		main a = start(intent.setClass(app, main.class)).get();
		System.out.println("Screen of " + a.getTitle() + " (" + a.layout.getWidth() + "x" + a.layout.getHeight() + "):");
		for (int i = 0; i < a.layout.getChildCount(); i++) {
			View view = a.layout.getChildAt(i);
			// Every child is cast to TextView, so a child of any other view type ends the run with
			// a ClassCastException.
			System.out.println("  " + view.getClass().getSimpleName() + " '" + ((TextView) view).getText() + "' "
					+ (view.isEnabled() ? "enabled" : "disabled") + " at " + view.getLeft() + "," + view.getTop());
		}
	}
}
