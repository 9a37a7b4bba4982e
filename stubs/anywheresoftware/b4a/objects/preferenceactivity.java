// Stand-in for B4A's PreferenceActivity library: a settings screen of check boxes, built in code, on the
// default SharedPreferences.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import java.io.Serializable;
import java.util.ArrayList;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.Map;

public class preferenceactivity extends android.preference.PreferenceActivity {
	static final String SCREEN = "screen";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PreferenceScreenWrapper screen = (PreferenceScreenWrapper) getIntent().getSerializableExtra(SCREEN);
		setTitle(screen.title);
		PreferenceScreen root = getPreferenceManager().createPreferenceScreen(this);
		root.setTitle(screen.title);
		root.setSummary(screen.summary);
		setPreferenceScreen(root);
		for (PreferenceCategoryWrapper category : screen.categories) {
			PreferenceCategory group = new PreferenceCategory(this);
			group.setTitle(category.title);
			root.addPreference(group);
			for (String[] box : category.checkBoxes) {
				CheckBoxPreference checkBox = new CheckBoxPreference(this);
				checkBox.setKey(box[0]);
				checkBox.setTitle(box[1]);
				checkBox.setSummary(box[2]);
				checkBox.setDefaultValue(Boolean.parseBoolean(box[3]));
				group.addPreference(checkBox);
			}
		}
	}

	public static class PreferenceScreenWrapper implements Serializable {
		String title, summary;
		final ArrayList<PreferenceCategoryWrapper> categories = new ArrayList<>();

		public void Initialize(String title, String summary) {
			this.title = title;
			this.summary = summary;
			categories.clear();
		}

		public void AddPreferenceCategory(PreferenceCategoryWrapper category) {
			categories.add(category);
		}

		public Intent CreateIntent() {
			return new Intent(BA.applicationContext, preferenceactivity.class).putExtra(SCREEN, this);
		}
	}

	public static class PreferenceCategoryWrapper implements Serializable {
		String title;
		final ArrayList<String[]> checkBoxes = new ArrayList<>();

		public void Initialize(String title) {
			this.title = title;
		}

		public void AddCheckBox(String key, String title, String summary, boolean defaultValue) {
			checkBoxes.add(new String[] { key, title, summary, String.valueOf(defaultValue) });
		}
	}

	public static class PreferenceManager {
		private static SharedPreferences preferences() {
			return android.preference.PreferenceManager.getDefaultSharedPreferences(BA.applicationContext);
		}

		public boolean GetBoolean(String key) {
			return preferences().getBoolean(key, false);
		}

		public void SetBoolean(String key, boolean value) {
			preferences().edit().putBoolean(key, value).commit();
		}

		public Map GetAll() {
			Map all = new Map();
			all.Initialize();
			all.getObject().putAll(preferences().getAll());
			return all;
		}
	}
}
