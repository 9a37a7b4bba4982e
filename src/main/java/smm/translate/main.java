/*
 * A one-screen Android activity that translates text between Arabic and English. The lifecycle
 * methods build the process-wide and per-activity BA objects, wait for the first layout, and then
 * raise activity_create and activity_resume events; the static underscore subs handle those
 * events. A tap on the translate button disables it and looks the space-stripped word up in a
 * local SQLite dictionary copied from the assets. When no match is found, a detect request and
 * then a translate request go out over HTTP, and _jobdone fills the result box and re-enables the
 * button. The static subs reach their views through mostCurrent, so they only work while an
 * instance is set.
 */
package smm.translate;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.preferenceactivity;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.samples.httputils2.httpjob;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Bridges Android activity callbacks to B4A events raised through processBA and activityBA, and
 * holds the event subs as static methods.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause; WaitForLayout, ResumeMessage and the
	 * static subs all read it to find the live instance.
	 */
	public static main mostCurrent;
	/**
	 * Reset in every onCreate so WaitForLayout polls again, and set once the layout has a width,
	 * which stops further polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * Static, so it stays true only until the first activity_create of the process. It decides
	 * whether processBA is built and is passed to activity_create as the firstblock flag.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so that each module's process globals are created once per
     * process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    /**
     * Filled lazily by addMenuItem and read by onCreateOptionsMenu.
     */
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * if it still exists and is not the new one.
     */
    public static WeakReference<Activity> previousOne;
    public static preferenceactivity.PreferenceScreenWrapper _preferencescreen = null;
public static preferenceactivity.PreferenceManager _preferencemanager = null;
/**
 * Request timeout in milliseconds, set to 30000 in _process_globals and applied to each HTTP job.
 */
public static int _timeout = 0;
/**
 * Dictionary database handle, opened once by _opendictionary and queried by _searchtranslation.
 */
public static SQL _dicx = null;
    
	 @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // processBA is built only on the first creation, with the application context, so later
        // instances share it.
        if (isFirst) {
		    processBA = new BA(this.getApplicationContext(), null, null, "smm.translate", "smm.translate.main");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            // Stores the display density so that layout sizes scale per device.
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        mostCurrent = this;
        // Drops the stale activity BA reference until afterFirstLayout supplies the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
        setContentView(layout);
        afterFirstLayout = false;
        // The view has no size until Android lays it out, so creation continues in WaitForLayout,
        // which polls every 5 ms.
        BA.handler.postDelayed(new WaitForLayout(), 5L);

	}
	private static class WaitForLayout implements Runnable {
		@Override
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of zero means the layout is not measured yet, so the check is posted again.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5L);
				return;
			}
			// Fixes the layout params to the measured pixel size before the activity BA that
			// positions child views is built.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // A newer instance may have become mostCurrent during the wait; only the current one
        // continues.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "smm.translate", "smm.translate.main");
        
        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this activity will create.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
		    processBA.raiseEvent2(null, true, "CREATE", true, "smm.translate.main", processBA, activityBA, _activity, Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // The order matters. Process globals create _preferencescreen, _preferencemanager and
        // _dicx, and _globals creates the view wrappers. activity_create initializes and uses all
        // of them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        // isFirst is passed to the create handler before it is cleared, so only the first call of
        // the process builds the preferences.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If the create handler paused or replaced this instance, resume is not raised here.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			try {
				// Called through reflection so the options menu is rebuilt with any items added
				// during create.
				Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
    @Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
        // With no items, false is returned and no menu is shown.
        if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        // The item goes to the action bar only when it fits.
				        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The event name is lowercased with BA.cul, so the raised "<name>_click" matches the
            // sub names.
            mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
        }
		return true;
	}
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The event is raised only when a handler sub exists.
		if (processBA.subExists("activity_windowfocuschanged"))
			processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
	}
    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
	
		@Override
		public boolean onMenuItemClick(MenuItem item) {
        processBA.raiseEvent(item.getTitle(), eventName + "_click");
			return true;
		}
	}

    public static Class<?> getObject() {
		return main.class;
	}
	private Boolean onKeySubExist = null;
	private Boolean onKeyUpSubExist = null;
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The existence check runs on the first key press only and is cached afterwards.
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, Back is consumed at once and handled later through a posted
			// HandleKeyDelayed. Its run may then finish the activity.
			if (keyCode == KeyEvent.KEYCODE_BACK &&
					Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hkd = new HandleKeyDelayed();
				hkd.kc = keyCode;
				BA.handler.post(hkd);
				return true;
			}
			else {
				// Other keys are handled synchronously; a false result falls through to the
				// default handling.
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}

		return super.onKeyDown(keyCode, event);
        
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			// A null or true result from the handler consumes the key.
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res)
                return true;
            
		}
        return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		// Replacing the intent makes GetStartingIntent return the newest intent.
		this.setIntent(intent);
	}
    @Override 
	public void onPause() {
		super.onPause();
        // A null _activity means creation never finished, so there is nothing to pause.
        if (_activity == null)
            return;
		Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only a pause without finishing is remembered, so the next onCreate can finish this
        // instance.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        Msgbox.isDismissing = false;
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
		previousOne = null;
    }

	@Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		@Override
		public void run() {
			// Resume is raised only if the instance that posted this message is still the current
			// one.
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
	        processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, 
	      Intent data) {
		// Results of activities started from B4A code are forwarded to processBA for dispatch.
		processBA.onActivityResult(requestCode, resultCode, data);
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public Common __c = null;
/**
 * Handles activity_create. The preference screen is built on the first call of the process, and
 * the atboot and monitor values are then copied from the internal "set" file into the preference
 * manager. A read error is recorded with setLastException instead of being thrown.
 */
public static String  _activity_create(boolean _firstblock) throws Exception{
if (_firstblock) { 
_initpreferences();
 };
if (File.Exists(File.getDirInternal(),"set")) { 
try {
Map _s = File.ReadMap(File.getDirInternal(),"set");
if (_s.ContainsKey((Object)("atboot"))) { 
_preferencemanager.SetBoolean("atboot",BA.ObjectToBoolean(_s.Get((Object)("atboot"))));
Common.LogColor("HEY:"+BA.ObjectToString(_s.Get((Object)("atboot"))),Colors.Red);
 };
if (_s.ContainsKey((Object)("monitor"))) { 
_preferencemanager.SetBoolean("monitor",BA.ObjectToBoolean(_s.Get((Object)("monitor"))));
 };
 } 
       catch (Exception e17) {
			processBA.setLastException(e17);
 };
 };
// The dictionary must be open before any lookup from the translate button.
_opendictionary();
mostCurrent._originaltext.Initialize(mostCurrent.activityBA,"ori");
mostCurrent._translatedtext.Initialize(mostCurrent.activityBA,"ta");
mostCurrent._translatebutton.Initialize(mostCurrent.activityBA,"trab");
mostCurrent._translatebutton.setText((Object)("ترجم"));
mostCurrent._settingsbutton.Initialize(mostCurrent.activityBA,"trns");
mostCurrent._settingsbutton.setText((Object)("الإعدادات"));
// AddView takes left, top, width and height as screen percentages. The source box fills 2–37% of
// the height, the translate button 37–47%, the result box 47–85% and the settings button 85–95%.
// On a 1000 px tall screen, for example, the button sits at y=370 and is 100 px high.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._originaltext.getObject()),Common.PerXToCurrent((float) (2),mostCurrent.activityBA),Common.PerYToCurrent((float) (2),mostCurrent.activityBA),Common.PerXToCurrent((float) (96),mostCurrent.activityBA),Common.PerYToCurrent((float) (35),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._translatebutton.getObject()),Common.PerXToCurrent((float) (1),mostCurrent.activityBA),Common.PerYToCurrent((float) (37),mostCurrent.activityBA),Common.PerXToCurrent((float) (98),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._translatedtext.getObject()),Common.PerXToCurrent((float) (2),mostCurrent.activityBA),Common.PerYToCurrent((float) (47),mostCurrent.activityBA),Common.PerXToCurrent((float) (96),mostCurrent.activityBA),Common.PerYToCurrent((float) (38),mostCurrent.activityBA));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._settingsbutton.getObject()),Common.PerXToCurrent((float) (1),mostCurrent.activityBA),Common.PerYToCurrent((float) (85),mostCurrent.activityBA),Common.PerXToCurrent((float) (98),mostCurrent.activityBA),Common.PerYToCurrent((float) (10),mostCurrent.activityBA));
// text shared from another app is put into the original text box
try {
// Errors in reading the intent are recorded, not thrown, so the screen still appears.
IntentWrapper _i = mostCurrent._activity.GetStartingIntent();
Common.Log(BA.ObjectToString(_i));
if (_i.HasExtra(Intent.EXTRA_TEXT)) { 
Common.Log(BA.ObjectToString(_i.GetExtra(Intent.EXTRA_TEXT)));
mostCurrent._originaltext.setText(_i.GetExtra(Intent.EXTRA_TEXT));
 };
 } 
       catch (Exception e25) {
			processBA.setLastException(e25);
 };
return "";
}
public static String  _activity_longclick() throws Exception{
return "";
}
/**
 * Only when the user closes the screen are all preferences saved to "set" and the leftover text
 * files deleted, so the next start opens with empty boxes.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
if (_userclosed) { 
File.WriteMap(File.getDirInternal(),"set",_preferencemanager.GetAll());
if (File.Exists(File.getDirInternal(),"origin.smm")) { 
File.Delete(File.getDirInternal(),"origin.smm");
 };
if (File.Exists(File.getDirInternal(),"tra.smm")) { 
File.Delete(File.getDirInternal(),"tra.smm");
 };
 };
return "";
}
/**
 * Handles activity_resume. The monitor preference starts the listener service when it is not
 * running, or stops it when it is running, after disabling its pause timer. The theme preference
 * then recolours the views, and the listener is told to start or stop its ongoing state.
 */
public static String  _activity_resume() throws Exception{
boolean _monitor = false;
boolean _ongoing = false;
Common.Log("WILL UPDATE");
_monitor = _preferencemanager.GetBoolean("monitor");
_ongoing = _preferencemanager.GetBoolean("ongoin");
Common.Log(BA.ObjectToString(_preferencemanager.GetBoolean("monitor")));
if (_monitor) { 
if (Common.IsPaused(mostCurrent.activityBA,(Object)(listener.getObject()))) { 
Common.StartService(mostCurrent.activityBA,(Object)(listener.getObject()));
 };
 }else {
if (!Common.IsPaused(mostCurrent.activityBA,(Object)(listener.getObject()))) { 
if (listener._pausetimer.IsInitialized()) { 
listener._pausetimer.setEnabled(false);
 };
Common.StopService(mostCurrent.activityBA,(Object)(listener.getObject()));
 };
 };
if (_preferencemanager.GetBoolean("white")) { 
_applylighttheme();
 }else {
_applydarktheme();
 };
if (_ongoing) { 
Common.CallSubDelayed(mostCurrent.activityBA,(Object)(listener.getObject()),"ongoing");
 }else if(Common.IsPaused(mostCurrent.activityBA,(Object)(listener.getObject()))) { 
 }else {
Common.CallSubDelayed(mostCurrent.activityBA,(Object)(listener.getObject()),"stopongoing");
 };
// Text left in origin.smm or tra.smm is shown once and then deleted. This step is skipped when a
// share intent started the activity, so shared text placed in the box is not overwritten.
if (File.Exists(File.getDirInternal(),"origin.smm") && mostCurrent._activity.GetStartingIntent().getAction().equals(Intent.ACTION_SEND) == false) { 
mostCurrent._originaltext.setText((Object)(File.ReadString(File.getDirInternal(),"origin.smm")));
File.Delete(File.getDirInternal(),"origin.smm");
 };
if (File.Exists(File.getDirInternal(),"tra.smm") && mostCurrent._activity.GetStartingIntent().getAction().equals(Intent.ACTION_SEND) == false) { 
mostCurrent._translatedtext.setText((Object)(File.ReadString(File.getDirInternal(),"tra.smm")));
File.Delete(File.getDirInternal(),"tra.smm");
 };
return "";
}
public static String  _emptyhook() throws Exception{
return "";
}
/**
 * Sets a black background with dark gray boxes and white text; _activity_resume calls it when
 * "white" is false.
 */
public static String  _applydarktheme() throws Exception{
mostCurrent._activity.setColor(Colors.Black);
mostCurrent._originaltext.setColor(Colors.DarkGray);
mostCurrent._translatedtext.setColor(Colors.DarkGray);
mostCurrent._originaltext.setTextColor(Colors.White);
mostCurrent._translatedtext.setTextColor(Colors.White);
return "";
}
/**
 * Builds the settings screen with two categories. The atboot, monitor and ongoin check boxes start
 * from the saved "set" file and default to false when the file or the key is missing.
 */
public static String  _initpreferences() throws Exception{
preferenceactivity.PreferenceCategoryWrapper _generalcategory = null;
preferenceactivity.PreferenceCategoryWrapper _appearancecategory = null;
boolean _atboot = false;
boolean _monitor = false;
Map _s = null;
boolean _ongoin = false;
_preferencescreen.Initialize("الإعدادات","");
_generalcategory = new preferenceactivity.PreferenceCategoryWrapper();
_appearancecategory = new preferenceactivity.PreferenceCategoryWrapper();
_generalcategory.Initialize("عام");
// the check boxes start from the values saved in the "set" file
if (File.Exists(File.getDirInternal(),"set")) { 
_s = File.ReadMap(File.getDirInternal(),"set");
if (_s.ContainsKey((Object)("monitor"))) { 
_monitor = BA.ObjectToBoolean(_s.Get((Object)("monitor")));
 };
if (_s.ContainsKey((Object)("atboot"))) { 
_atboot = BA.ObjectToBoolean(_s.Get((Object)("atboot")));
 };
if (_s.ContainsKey((Object)("ongoin"))) { 
_ongoin = BA.ObjectToBoolean(_s.Get((Object)("ongoin")));
 };
 };
_generalcategory.AddCheckBox("atboot","العمل عند بدء التشغيل","العمل عند بدء التشغيل",_atboot);
_generalcategory.AddCheckBox("monitor","مراقبة الحافظة","مراقبة الحافظة لترجمة النصوص عند نسخها",_monitor);
_generalcategory.AddCheckBox("ongoin","أولوية عالية","لا يقوم النظام بإيقاف التطبيق إلا عند نقص الذاكرة بشكل كبير - هذا الخيار يضيف رمز إلى شريط التنبيهات",_ongoin);
_appearancecategory.Initialize("المظهر");
// The "white" check box is given false as its default value, whatever was saved.
_appearancecategory.AddCheckBox("white","لون فاقع","تغيير مظهر التطبيق إلى ألوان فاقعة",false);
_preferencescreen.AddPreferenceCategory(_generalcategory);
_preferencescreen.AddPreferenceCategory(_appearancecategory);
return "";
}
/**
 * Shows a busy label on the button and sends a detect request for the URL-encoded text. The key is
 * read from an asset file on each call, and the job is named "detect" with this module as its
 * target, so its reply reaches _jobdone.
 */
public static String  _detectlanguage(String _text) throws Exception{
String _encoded = "";
String _url = "";
httpjob _job = null;
mostCurrent._translatebutton.setText((Object)("الاتصال بسرفر الترجمة"));
_encoded = new StringUtils().EncodeUrl(_text,"UTF-8");
_url = "https://translate.yandex.net/api/v1.5/tr.json/detect?key="+File.ReadString(File.getDirAssets(),"2cd085")+"&text="+_encoded;
_job = new httpjob();
_job._initialize(processBA,"detect",main.getObject());
// the unencoded text is kept for the translation request that follows
_job._tag = (Object)(_text);
_job._download(_url);
// The timeout is set on the request object the job has just built.
_job._getrequest().setTimeout(_timeout);
return "";
}
public static String  _diction_endelement(String _uri,String _name,StringBuilderWrapper _text) throws Exception{
return "";
}
/**
 * Runs once per process. It creates the globals of the HTTP service, this module, listener and
 * dbutils in that order, and wraps any checked exception in a RuntimeException.
 */
public static void initializeProcessGlobals() {
    
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        httputils2service._process_globals();
main._process_globals();
listener._process_globals();
dbutils._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}
/**
 * Creates new view wrappers for each instance; they stay uninitialized until _activity_create
 * calls Initialize on them.
 */
public static String  _globals() throws Exception{
mostCurrent._originaltext = new EditTextWrapper();
mostCurrent._translatedtext = new EditTextWrapper();
mostCurrent._translatebutton = new ButtonWrapper();
mostCurrent._settingsbutton = new ButtonWrapper();
return "";
}
/**
 * Receives both job kinds by job name. A detect reply of "ar" starts an Arabic-to-English
 * translation, and any other language starts a translation to Arabic; a translate reply shows the
 * first entry of its "text" list. A reply whose "code" is not 200 leaves the result box unchanged,
 * and a failed job shows the error message instead.
 */
public static String  _jobdone(httpjob _job) throws Exception{
JSONParser _parser = null;
Map _response = null;
String _language = "";
String _sourcetext = "";
List _texts = null;
if (_job._success) { 
if ((_job._jobname).equals("detect")) { 
_parser = new JSONParser();
_parser.Initialize(_job._getstring());
_response = _parser.NextObject();
if ((_response.Get((Object)("code"))).equals((Object)(200))) { 
_language = BA.ObjectToString(_response.Get((Object)("lang")));
Common.Log(_language);
// The untouched source text comes back from the tag set in _detectlanguage.
_sourcetext = BA.ObjectToString(_job._tag);
// Arabic text is translated to English, anything else to Arabic
if ((_language).equals("ar")) { 
Common.Log("Just before "+_sourcetext);
_translateonline(_sourcetext,_language,"en");
 }else {
_translateonline(_sourcetext,_language,"ar");
 };
 };
 }else if((_job._jobname).equals("translatej")) { 
Common.Log("OK ! Success");
_parser = new JSONParser();
_parser.Initialize(_job._getstring());
_response = _parser.NextObject();
if ((_response.Get((Object)("code"))).equals((Object)(200))) { 
Common.Log("");
_texts = new List();
_texts.Initialize();
_texts.setObject((java.util.List)(_response.Get((Object)("text"))));
mostCurrent._translatedtext.setText(_texts.Get((int) (0)));
 };
 };
 }else {
Common.Log(_job._errormessage);
mostCurrent._translatedtext.setText((Object)("خطأ في الاتصال\n"+_job._errormessage));
Common.Log("FAIL");
 };
// On every outcome the button gets its idle label back, is re-enabled, and the job is released.
mostCurrent._translatebutton.setText((Object)("ترجم"));
mostCurrent._translatebutton.setEnabled(true);
_job._release();
return "";
}
/**
 * The database opens from external storage, so the asset copy must exist first; it is skipped when
 * the file is already there.
 */
public static String  _opendictionary() throws Exception{
// the bundled dictionary is copied out of the assets once
if (!File.Exists(File.getDirDefaultExternal(),"smmsd")) { 
File.Copy(File.getDirAssets(),"ENAR",File.getDirDefaultExternal(),"smmsd");
 };
// Opening is skipped when the handle is already open, so repeated creates reuse one connection.
if (!_dicx.IsInitialized()) { 
_dicx.Initialize(File.getDirDefaultExternal(),"smmsd",true);
 };
return "";
}
/**
 * Creates the preference objects, the 30000 ms timeout and an unopened SQL handle; it runs once
 * through initializeProcessGlobals.
 */
public static String  _process_globals() throws Exception{
_preferencescreen = new preferenceactivity.PreferenceScreenWrapper();
_preferencemanager = new preferenceactivity.PreferenceManager();
_timeout = (int) (30000);
_dicx = new SQL();
return "";
}
/**
 * For input that is not a number, searches the local dictionary in both directions and falls back
 * to the online service. Numeric or blank input only re-enables the button.
 */
public static String  _searchtranslation(String _text) throws Exception{
String _word = "";
Map _enmatches = null;
List _enrows = null;
String _resultstr = "";
int _i = 0;
Map _row = null;
Map _armatches = null;
List _arrows = null;
if (Common.IsNumber(_text)==false) { 
Common.Log("SEARCH CALLED");
// All spaces are removed after trimming, so "  good day " becomes "goodday".
_word = _text.trim().replace(" ","");
Common.Log(BA.NumberToString(_word.length()));
if (_word.length()>0) { 
// look the word up in the local dictionary first, English to Arabic and then Arabic to English
// LIKE without wildcards matches the whole word.
_enmatches = dbutils._executejson(mostCurrent.activityBA,_dicx,"SELECT AR FROM Dictionry WHERE EN LIKE ?",new String[]{_word},(int) (0),Common.ArrayToList(new String[]{dbutils._db_text}));
_enrows = new List();
// The "root" entry of the dbutils result is read as a list of row maps.
_enrows.setObject((java.util.List)(_enmatches.Get((Object)("root"))));
_resultstr = "";
{
final int step10 = 1;
// With no rows the limit is -1 and the loop does not run, leaving the result empty.
final int limit10 = (int) (_enrows.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit10 ;_i = _i + step10 ) {
_row = new Map();
_row.setObject((Map.MyMap)(_enrows.Get(_i)));
// Each match gets a trailing period, so the rows "a" and "b" give "a.b.".
_resultstr = _resultstr+BA.ObjectToString(_row.Get((Object)("AR")))+".";
 }
};
Common.Log("EN: "+BA.NumberToString(_resultstr.length()));
Common.Log("resultstr= "+_resultstr);
// The Arabic column is searched only when the English search found nothing.
if (_enrows.getSize()<1) { 
_armatches = dbutils._executejson(mostCurrent.activityBA,_dicx,"SELECT EN FROM Dictionry WHERE AR LIKE ?",new String[]{_word},(int) (0),Common.ArrayToList(new String[]{dbutils._db_text}));
_arrows = new List();
_arrows.setObject((java.util.List)(_armatches.Get((Object)("root"))));
_resultstr = "";
{
final int step24 = 1;
final int limit24 = (int) (_arrows.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit24 ;_i = _i + step24 ) {
_row = new Map();
_row.setObject((Map.MyMap)(_arrows.Get(_i)));
_resultstr = _resultstr+BA.ObjectToString(_row.Get((Object)("EN")))+".";
 }
};
Common.Log("AR: "+BA.NumberToString(_resultstr.length()));
 };
// One match of one letter, for example "x", gives "x." with length 2, which counts as found; an
// empty result goes online.
if (_resultstr.length()>1) { 
Common.Log(_word+" FOUND LOCAL: "+BA.NumberToString(_resultstr.length()));
mostCurrent._translatedtext.setText((Object)(_resultstr));
mostCurrent._translatebutton.setEnabled(true);
 }else {
// nothing found locally, the online service is asked instead
Common.Log(_word+" Check OnLine: "+BA.NumberToString(_resultstr.length()));
// The full text, not the space-stripped word, is sent for detection.
_detectlanguage(_text);
 };
 }else {
mostCurrent._translatebutton.setEnabled(true);
 };
 }else {
mostCurrent._translatebutton.setEnabled(true);
 };
return "";
}
public static String  _trab_click() throws Exception{
// An empty box leaves the button enabled and does nothing.
if (mostCurrent._originaltext.getText().length()>0) { 
// The button stays disabled until the lookup ends; empty input does nothing.
mostCurrent._translatebutton.setEnabled(false);
_searchtranslation(mostCurrent._originaltext.getText());
 };
return "";
}
/**
 * URL-encodes the text and sends a "translatej" job that names only the target language. The reply
 * is handled by _jobdone.
 */
public static String  _translateonline(String _text,String _sourcelang,String _targetlang) throws Exception{
String _url = "";
httpjob _job = null;
_text = new StringUtils().EncodeUrl(_text,"UTF-8");
_url = "https://Translate.yandex.net/api/v1.5/tr.json/translate?key="+File.ReadString(File.getDirAssets(),"2cd085")+"&lang="+_targetlang+"&text="+_text;
_job = new httpjob();
_job._initialize(processBA,"translatej",main.getObject());
_job._download(_url);
_job._getrequest().setTimeout(_timeout);
return "";
}
/**
 * Opens the settings screen built in _initpreferences as a separate activity.
 */
public static String  _trns_click() throws Exception{
Common.StartActivity(mostCurrent.activityBA,(Object)(_preferencescreen.CreateIntent()));
return "";
}
/**
 * Light counterpart of _applydarktheme, used when "white" is true.
 */
public static String  _applylighttheme() throws Exception{
mostCurrent._activity.setColor(Colors.White);
mostCurrent._originaltext.setColor(Colors.LightGray);
mostCurrent._translatedtext.setColor(Colors.LightGray);
mostCurrent._originaltext.setTextColor(Colors.Black);
mostCurrent._translatedtext.setTextColor(Colors.Black);
return "";
}

/**
 * Wrapper over this activity; it is created in afterFirstLayout and is null until then, which
 * onPause checks.
 */
ActivityWrapper _activity;
public httputils2service _httputils2service = null;
public listener _listener = null;
public dbutils _dbutils = null;
public EditTextWrapper _originaltext = null;
public EditTextWrapper _translatedtext = null;
public ButtonWrapper _translatebutton = null;
public ButtonWrapper _settingsbutton = null;

/**
 * True while some instance of this activity is current, that is, between onResume or onCreate and
 * onPause.
 */
public static boolean isAnyActivityVisible() {
return main.mostCurrent != null;}
/**
 * Runs the activity_keypress handler either immediately or from a posted message.
 */
private class HandleKeyDelayed implements Runnable {
    int kc;
    @Override
    public void run() {
        runDirectly(kc);
    }
    public boolean runDirectly(int keyCode) {
        Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
		// A null or true handler result consumes the key.
		if (res == null || res == true) {
            return true;
            }
        else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }
    
}
}
