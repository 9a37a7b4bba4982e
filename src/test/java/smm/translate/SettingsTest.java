/*
 * Tests the settings screen opened by main's settings button: its categories, titles and keys, and
 * a ticked box reaching main's preference manager at once. It also checks that closing main writes
 * the preferences to a properties file named set in the files folder and deletes origin.smm and
 * tra.smm. A new process with cleared shared preferences then gets the values back from that file.
 */
package smm.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import anywheresoftware.b4a.objects.preferenceactivity;

import java.io.File;
import java.io.FileReader;
import java.util.Properties;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SettingsTest extends AppTestBase {
	private PreferenceScreen openSettings(Intent intent) {
		// The intent must name B4A's preferenceactivity; that activity is then built from it.
		assertEquals(preferenceactivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(preferenceactivity.class, intent).setup().get().getPreferenceScreen();
	}

	@Test
	public void settingsButtonOpensTheSettingsScreen() {
		main a = start(null).get();
		a._settingsbutton.getObject().performClick();
		PreferenceScreen screen = openSettings(shadowOf(a).getNextStartedActivity());
		PreferenceCategory general = (PreferenceCategory) screen.getPreference(0);
		PreferenceCategory appearance = (PreferenceCategory) screen.getPreference(1);
		assertEquals("عام", general.getTitle());
		assertEquals("مراقبة الحافظة", general.getPreference(1).getTitle());
		assertEquals("ongoin", general.getPreference(2).getKey());
		assertEquals("المظهر", appearance.getTitle());
		assertEquals("لون فاقع", appearance.getPreference(0).getTitle());
		((CheckBoxPreference) screen.findPreference("white")).setChecked(true);
		assertTrue(main._preferencemanager.GetBoolean("white"));
	}

	@Test
	public void closingKeepsTheSettingsForTheNextStart() throws Exception {
		ActivityController<main> controller = start(null);
		setPreference("white", true);
		setPreference("monitor", true);
		File files = app.getFilesDir();
		// Empty files made only so the test can see that closing main deletes them.
		new File(files, "origin.smm").createNewFile();
		new File(files, "tra.smm").createNewFile();
		// finish marks the activity as finishing before the pause, stop and destroy that follow.
		controller.get().finish();
		controller.pause().stop().destroy();
		Properties set = new Properties();
		set.load(new FileReader(new File(files, "set")));
		assertEquals("true", set.getProperty("white"));
		assertEquals("true", set.getProperty("monitor"));
		assertFalse(new File(files, "origin.smm").exists() || new File(files, "tra.smm").exists());

		// Clearing shared preferences and resetting the statics leaves the set file as the only
		// source of the saved values.
		PreferenceManager.getDefaultSharedPreferences(app).edit().clear().commit();
		newProcess();
		start(null);
		assertTrue(main._preferencemanager.GetBoolean("monitor"));
		// The restored monitor value is read both by main's preference manager and by the settings
		// screen's checkbox.
		assertTrue(((CheckBoxPreference) openSettings(main._preferencescreen.CreateIntent()).findPreference("monitor")).isChecked());
	}
}
