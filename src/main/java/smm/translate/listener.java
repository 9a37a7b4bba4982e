/*
 * Runs as an Android background service that watches the clipboard and shows a notification with a
 * translation of each newly copied text. On start it reads its settings from the internal file
 * "set" or from the main activity's preference manager. It then either polls the clipboard with a
 * 1200 ms timer on old Android versions or registers a clip-changed listener. New text is looked
 * up in a local SQLite dictionary, first as English and then as Arabic. When nothing matches, a
 * detect request and then a translate request go out over HTTP, and their replies arrive in
 * _jobdone.
 */
package smm.translate;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.StringUtils;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.samples.httputils2.httpjob;
import anywheresoftware.b4a.samples.httputils2.httputils2service;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import barxdroid.NotificationBuilder.NoitifcationBigTextStyle;
import barxdroid.NotificationBuilder.NotificationBuilder;

public class listener extends Service {
	/**
	 * Turns any broadcast it receives into a start of the service, packing the received intent
	 * under "b4a_internal_intent" so handleStart can hand the original broadcast on.
	 */
	public static class listener_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			android.content.Intent in = new android.content.Intent(context, listener.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			context.startService(in);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; the static subs reach _service and mainActivity
     * through it, so they need a live service instance.
     */
    static listener mostCurrent;
	/**
	 * Created once per process on the first onCreate and reused by later service instances,
	 * because the null check skips the setup after that.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public static Class<?> getObject() {
		return listener.class;
	}
	@Override
	public void onCreate() {
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this, null, null, "smm.translate", "smm.translate.listener");
			try {
				// Invokes initializeProcessGlobals on the package's main class by reflection; any
				// failure is rethrown unchecked, so the service cannot start with half-set
				// globals.
				Class<?> c = Class.forName(BA.applicationContext.getPackageName() + ".main");
				c.getMethod("initializeProcessGlobals").invoke(null, null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Registers this class's methods so later events can be found by lower-case name, as
            // handleStart does with "service_start".
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        processBA.setActivityPaused(false);
        if (BA.isShellModeRuntimeCheck(processBA))
            processBA.raiseEvent2(null, true, "CREATE", true, "smm.translate.listener", processBA, _service);
		BA.LogInfo("** Service (listener) Create **");
		processBA.raiseEvent(null, "service_create");
		
	}
@Override
	public void onStart(Intent intent, int startId) {
		handleStart(intent);
	}
   @Override 
   public int onStartCommand(Intent intent, int flags, int startId) {
	   handleStart(intent); 
	   // START_STICKY lets Android restart the service after killing it, and such a restart can
	   // pass a null intent, which handleStart tolerates.
	   return android.app.Service.START_STICKY;
   }
   private void handleStart(Intent intent) { 
       BA.LogInfo("** Service (listener) Start **");
       // If the start sub takes a parameter, the intent is wrapped, and one forwarded by
       // listener_BR is unwrapped so the sub sees the broadcast's own action. A null intent leaves
       // the wrapper uninitialized, which _service_start checks.
       java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
       if (startEvent != null) {
           if (startEvent.getParameterTypes().length > 0) {
               anywheresoftware.b4a.objects.IntentWrapper iw = new anywheresoftware.b4a.objects.IntentWrapper();
               if (intent != null) {
                   if (intent.hasExtra("b4a_internal_intent"))
                       iw.setObject((android.content.Intent) intent.getParcelableExtra("b4a_internal_intent"));
                   else
                       iw.setObject(intent);
               }
               processBA.raiseEvent(null, "service_start", iw);
           }
           else {
               processBA.raiseEvent(null, "service_start");
           }
       }
   }
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
    @Override
    public void onDestroy() {
        BA.LogInfo("** Service (listener) Destroy **");
		// The destroy event is raised before the references are cleared, so _service_destroy can
		// still use the shared state.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
    }
/**
 * Text last handled on the polling path; _lastword plays the same role on the listener path.
 */
public static String _lastcliptext = "";
public static Timer _pausetimer = null;
public static SQL _database = null;
public static String _lastword = "";
public static Object _cliplistener = null;
public static Reflection _reflector = null;
public static JavaObject _clipboardhandle = null;
/**
 * Timeout in milliseconds applied to each HTTP request; set to 30000 in _process_globals.
 */
public static int _timeoutmillis = 0;
public Common __c = null;
public httputils2service _httputils2service = null;
public main mainActivity = null;
public dbutils _dbutils = null;
/**
 * Called on each timer tick; a clip equal to the last handled one is ignored, so copying the same
 * text again shows nothing new.
 */
public static String  _checkclipboard() throws Exception{
_ensuredatabase();
if ((_readclipboard()).equals(_lastcliptext) == false) { 
_searchdictionary(_readclipboard());
_lastcliptext = _readclipboard();
 };
return "";
}
/**
 * Raised through the proxy made in _registercliplistener; tag and values are not read, only the
 * current clipboard text.
 */
public static String  _clipchanged_event(String _tag,Object[] _values) throws Exception{
_ensuredatabase();
if ((_readclipboard()).equals(_lastword) == false) { 
anywheresoftware.b4a.keywords.Common.Log("WORD WAS: "+_readclipboard());
_searchdictionary(_readclipboard());
_lastword = _readclipboard();
 };
return "";
}
/**
 * Shows a status notification, then starts the "detect" job with the URL-encoded word and a key
 * read from an asset file. The word rides in the job tag so _jobdone can translate it once the
 * language is known.
 */
public static String  _detectlanguage(String _word) throws Exception{
httpjob _job = null;
StringUtils _s = null;
String _yandex_url = "";
_shownotification("الاتصال بسرفر الترجمة");
_s = new StringUtils();
_yandex_url = "https://translate.yandex.net/api/v1.5/tr.json/detect?key="+anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"2cd085")+"&text="+_s.EncodeUrl(_word,"UTF-8");
_job = new httpjob();
_job._initialize(processBA,"detect",listener.getObject());
_job._tag = _word;
_job._download(_yandex_url);
_job._getrequest().setTimeout(_timeoutmillis);
return "";
}
public static String  _startpausetimer() throws Exception{
// The timer is set up once, with event prefix "Pause", so each tick runs _pause_tick.
if (_pausetimer.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_pausetimer.Initialize(processBA,"Pause",(long) (1200));
 };
_pausetimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Reaches the clipboard service by reflection on the context and returns getText converted to a
 * string.
 */
public static String  _readclipboard() throws Exception{
anywheresoftware.b4a.agraham.reflection.Reflection _cm = null;
_cm = new anywheresoftware.b4a.agraham.reflection.Reflection();
_cm.Target = (Object)(_cm.GetContext(processBA));
_cm.Target = _cm.RunMethod2("getSystemService","clipboard","java.lang.String");
return BA.ObjectToString(_cm.RunMethod("getText"));
}
/**
 * Dispatches on job name. A failed job or a reply whose code is not 200 is dropped without any
 * notification, but the job is still released at the end.
 */
public static String  _jobdone(httpjob _job) throws Exception{
JSONParser _json = null;
Map _root = null;
String _lang = "";
String _sourcetext = "";
List _texts = null;
if (_job._success==anywheresoftware.b4a.keywords.Common.True) { 
if (_job._jobname.equals("detect")) { 
_json = new JSONParser();
_json.Initialize(_job._getstring());
_root = _json.NextObject();
if ((_root.Get((Object)("code"))).equals((Object)(200))) { 
_lang = BA.ObjectToString(_root.Get((Object)("lang")));
anywheresoftware.b4a.keywords.Common.Log(_lang);
_sourcetext = BA.ObjectToString(_job._tag);
// Arabic text is translated to English and any other detected language to Arabic; for example, a
// reply {"code":200,"lang":"en"} for "house" leads to _translatetext("house","en","ar").
if ((_lang).equals("ar")) { 
anywheresoftware.b4a.keywords.Common.Log("Just before "+_sourcetext);
_translatetext(_sourcetext,_lang,"en");
 }else {
_translatetext(_sourcetext,_lang,"ar");
 };
 };
 }else if((_job._jobname).equals("translatej")) { 
anywheresoftware.b4a.keywords.Common.Log("OK ! Success");
_json = new JSONParser();
_json.Initialize(_job._getstring());
_root = _json.NextObject();
if ((_root.Get((Object)("code"))).equals((Object)(200))) { 
_texts = new List();
_texts.Initialize();
_texts.setObject((java.util.List)(_root.Get((Object)("text"))));
// Only the first element of the reply's "text" array is shown.
_showbigtextnotification(BA.ObjectToString(_texts.Get((int) (0))));
 };
 };
 };
_job._release();
return "";
}
/**
 * Uses notification id 12 both to post the notification and to make the service foreground;
 * _stopongoing stops with the same id.
 */
public static String  _ongoing() throws Exception{
anywheresoftware.b4a.objects.NotificationWrapper _n = null;
anywheresoftware.b4a.keywords.Common.Log("ON");
_n = new anywheresoftware.b4a.objects.NotificationWrapper();
_n.Initialize();
_n.setIcon("");
_n.setOnGoingEvent(anywheresoftware.b4a.keywords.Common.True);
_n.setSound(anywheresoftware.b4a.keywords.Common.False);
_n.setVibrate(anywheresoftware.b4a.keywords.Common.False);
_n.SetInfo(processBA,"","",mostCurrent.mainActivity.getObject());
_n.Notify((int) (12));
mostCurrent._service.StartForeground((int) (12),_n.getObject());
return "";
}
public static String  _ensuredatabase() throws Exception{
// Copies the bundled dictionary asset to external storage only when no copy exists there, so an
// existing file is kept; the database is then opened once per process.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"smmsd")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"ENAR",anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"smmsd");
 };
if (_database.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_database.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"smmsd",anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Disables the timer while the clipboard check runs; _ontimertick enables it again afterwards, so
 * ticks do not pile up during a slow lookup.
 */
public static String  _pause_tick() throws Exception{
_pausetimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_ontimertick();
return "";
}
public static String  _process_globals() throws Exception{
_lastcliptext = "";
_pausetimer = new anywheresoftware.b4a.objects.Timer();
_database = new anywheresoftware.b4a.sql.SQL();
_lastword = "";
_cliplistener = new Object();
_reflector = new anywheresoftware.b4a.agraham.reflection.Reflection();
_clipboardhandle = new anywheresoftware.b4j.object.JavaObject();
_timeoutmillis = (int) (30000);
return "";
}
/**
 * Input that is a number once spaces are removed, such as "12 34", is skipped. All spaces are
 * stripped before the lookup, so "ice cream" is searched as "icecream". The word is bound to LIKE
 * with no wildcards added.
 */
public static String  _searchdictionary(String _word) throws Exception{
Map _enmatches = null;
int _i = 0;
List _data = null;
Map _row = null;
String _resultstr = "";
Map _armatches = null;
List _data2 = null;
Map _row2 = null;
String _searchword = "";
if (anywheresoftware.b4a.keywords.Common.IsNumber(_word.replace(" ",""))==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.Log("SEARCH CALLED");
_searchword = _word.trim().replace(" ","");
anywheresoftware.b4a.keywords.Common.Log(BA.NumberToString(_searchword.length()));
if (_searchword.length()>0) { 
// The helper returns a map whose "root" entry is a list of row maps; each AR value is appended
// followed by a dot, so rows "a" and "b" give "a.b.".
_enmatches = mostCurrent._dbutils._executejson(processBA,_database,"SELECT AR FROM Dictionry WHERE EN LIKE ?",new String[]{_searchword},(int) (0),anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{mostCurrent._dbutils._db_text}));
_data = new List();
_data.setObject((java.util.List)(_enmatches.Get((Object)("root"))));
_row = new Map();
_resultstr = "";
{
final int step = 1;
final int limit = (int) (_data.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_row.setObject((Map.MyMap)(_data.Get(_i)));
_resultstr = _resultstr+BA.ObjectToString(_row.Get((Object)("AR")))+".";
 }
};
anywheresoftware.b4a.keywords.Common.Log("EN: "+BA.NumberToString(_resultstr.length()));
anywheresoftware.b4a.keywords.Common.Log("resultstr= "+_resultstr);
// Nothing found as English, look the word up as Arabic
if (_data.getSize()<1) { 
_armatches = mostCurrent._dbutils._executejson(processBA,_database,"SELECT EN FROM Dictionry WHERE AR LIKE ?",new String[]{_searchword},(int) (0),anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{mostCurrent._dbutils._db_text}));
_data2 = new List();
_data2.setObject((java.util.List)(_armatches.Get((Object)("root"))));
_row2 = new Map();
_resultstr = "";
{
final int step = 1;
final int limit = (int) (_data2.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit ;_i = _i + step ) {
_row2.setObject((Map.MyMap)(_data2.Get(_i)));
_resultstr = _resultstr+BA.ObjectToString(_row2.Get((Object)("EN")))+".";
 }
};
anywheresoftware.b4a.keywords.Common.Log("AR: "+BA.NumberToString(_resultstr.length()));
 };
// A single one-character match gives "x." with length 2 and is shown. An empty result falls
// through to the online lookup, which gets the original word with its spaces.
if (_resultstr.length()>1) { 
anywheresoftware.b4a.keywords.Common.Log(_searchword+" FOUND LOCAL: "+BA.NumberToString(_resultstr.length()));
_showbigtextnotification(_resultstr);
 }else {
anywheresoftware.b4a.keywords.Common.Log(_searchword+" Check OnLine: "+BA.NumberToString(_resultstr.length()));
_detectlanguage(_word);
 };
 };
 };
return "";
}
public static String  _ontimertick() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("Timer");
_checkclipboard();
_pausetimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Kept empty; setup happens in onCreate and _service_start.
 */
public static String  _service_create() throws Exception{
return "";
}
/**
 * Removes the clipboard listener only if _registercliplistener set up the handle.
 */
public static String  _service_destroy() throws Exception{
if (_clipboardhandle.IsInitialized()) { 
_clipboardhandle.RunMethod("removePrimaryClipChangedListener",new Object[]{_cliplistener});
 };
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
boolean _atboot = false;
boolean _monitor = false;
boolean _ongoing = false;
Map _settings = null;
Phone _p = null;
try { 
anywheresoftware.b4a.keywords.Common.Log(BA.ObjectToString(_startingintent));
 } 
       catch (Exception e) {
			processBA.setLastException(e);	 };
// Without the "set" file, the values come from the main activity's preferences, and an error there
// leaves them false. With the file, each value is read only if its key is present, so a missing
// key also stays false.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"set")==anywheresoftware.b4a.keywords.Common.False) { 
try { 
_monitor = mostCurrent.mainActivity._preferencemanager.GetBoolean("monitor");
_atboot = mostCurrent.mainActivity._preferencemanager.GetBoolean("atboot");
_ongoing = mostCurrent.mainActivity._preferencemanager.GetBoolean("ongoin");
 } 
       catch (Exception e) {
			processBA.setLastException(e);	 };
 }else {
_settings = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"set");
if (_settings.ContainsKey((Object)("atboot"))==anywheresoftware.b4a.keywords.Common.True) { 
_atboot = BA.ObjectToBoolean(_settings.Get((Object)("atboot")));
 };
if (_settings.ContainsKey((Object)("monitor"))) { 
_monitor = BA.ObjectToBoolean(_settings.Get((Object)("monitor")));
 };
if (_settings.ContainsKey((Object)("ongoin"))) { 
_ongoing = BA.ObjectToBoolean(_settings.Get((Object)("ongoin")));
 };
 };
// Started at boot while starting at boot is turned off
if (_startingintent.IsInitialized()==anywheresoftware.b4a.keywords.Common.True && (_startingintent.getAction()).equals("android.intent.action.BOOT_COMPLETED") && _atboot==anywheresoftware.b4a.keywords.Common.False) { 
// The service stops here, so the monitor and ongoing steps below do not run.
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
return "";
 };
// Both last-text fields are seeded with the current clip, so text already on the clipboard is not
// translated at start.
if (_monitor==anywheresoftware.b4a.keywords.Common.True) { 
_lastword = _readclipboard();
_lastcliptext = _readclipboard();
_p = new Phone();
// Android versions before Honeycomb lack the clip-changed listener API, so those devices poll with
// the timer instead.
if (_p.getSdkVersion()<Build.VERSION_CODES.HONEYCOMB) { 
_startpausetimer();
 }else {
_registercliplistener();
 };
 };
if (_ongoing==anywheresoftware.b4a.keywords.Common.True) { 
_ongoing();
 }else {
// Any exception from stopping foreground mode is recorded rather than thrown, so the start still
// completes.
try { 
_stopongoing();
 } 
       catch (Exception e) {
			processBA.setLastException(e);	 };
 };
return "";
}
public static String  _registercliplistener() throws Exception{
// The listener of an earlier start is removed first, so only one is registered.
if (_clipboardhandle.IsInitialized()) { 
_clipboardhandle.RunMethod("removePrimaryClipChangedListener",new Object[]{_cliplistener});
 };
// The handle is pointed at the clipboard service. CreateEvent builds a proxy for the listener
// interface that raises "ClipChanged" events, handled by _clipchanged_event.
_clipboardhandle.setObject((java.lang.Object)(_reflector.GetContext(processBA)));
_clipboardhandle.setObject((java.lang.Object)(_clipboardhandle.RunMethod("getSystemService",new Object[]{(Object)("clipboard")})));
_cliplistener = _clipboardhandle.CreateEvent(processBA,"android.content.ClipboardManager.OnPrimaryClipChangedListener","ClipChanged",anywheresoftware.b4a.keywords.Common.False);
_clipboardhandle.RunMethod("addPrimaryClipChangedListener",new Object[]{_cliplistener});
return "";
}
/**
 * Uses notification id 1, the same id as the result notification, so a later result replaces this
 * status message.
 */
public static String  _shownotification(String _text) throws Exception{
NotificationBuilder _n = null;
_n = new NotificationBuilder();
if (_n.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_n.Initialize(processBA);
 };
_n.setContentTitle(_text);
_n.setActivity(processBA,mostCurrent.mainActivity.getObject());
_n.setSmallIcon("icon");
_n.setDefaultSound(anywheresoftware.b4a.keywords.Common.False);
_n.setDefaultVibrate(anywheresoftware.b4a.keywords.Common.False);
_n.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_n.Notify(processBA,(int) (1));
return "";
}
public static String  _showbigtextnotification(String _text) throws Exception{
NotificationBuilder _n = null;
NoitifcationBigTextStyle _ntb = null;
// Before notifying, the current clipboard text and the result are saved; the title also uses the
// clipboard text as it is now.
_savetexts(_readclipboard(),_text);
_n = new NotificationBuilder();
_ntb = new NoitifcationBigTextStyle();
_n.Initialize(processBA);
_ntb.Initialize(processBA);
_n.SetStyle(_ntb.getObject());
_n.setContentTitle(_readclipboard());
_ntb.setBigText(_text);
_n.setActivity(processBA,mostCurrent.mainActivity.getObject());
_n.setSmallIcon("icon");
_n.setDefaultSound(anywheresoftware.b4a.keywords.Common.False);
_n.setDefaultVibrate(anywheresoftware.b4a.keywords.Common.False);
_n.setAutoCancel(anywheresoftware.b4a.keywords.Common.True);
_n.Notify(processBA,(int) (1));
return "";
}
public static String  _start_old() throws Exception{
return "";
}
public static String  _stopservice() throws Exception{
anywheresoftware.b4a.keywords.Common.StopService(processBA,"");
return "";
}
public static String  _stopongoing() throws Exception{
anywheresoftware.b4a.keywords.Common.Log("OFF");
mostCurrent._service.StopForeground((int) (12));
return "";
}
/**
 * Starts a job named "translatej", the name _jobdone matches to show the translated text.
 */
public static String  _translatetext(String _word,String _sourcelang,String _targetlang) throws Exception{
httpjob _job = null;
StringUtils _s = null;
String _yandex_url = "";
_s = new StringUtils();
_yandex_url = "https://Translate.yandex.net/api/v1.5/tr.json/translate?key="+anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"2cd085")+"&lang="+_targetlang+"&text="+_s.EncodeUrl(_word,"UTF-8");
_job = new httpjob();
_job._initialize(processBA,"translatej",listener.getObject());
_job._download(_yandex_url);
_job._getrequest().setTimeout(_timeoutmillis);
return "";
}
/**
 * Both files are overwritten each time, so they hold only the most recent pair.
 */
public static String  _savetexts(String _origin,String _translated) throws Exception{
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"origin.smm",_origin);
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"tra.smm",_translated);
return "";
}
}
