/*
 * Tests listener, the service that turns copied text into notification 1. The cases are: main
 * starting it while the monitor preference is on, its pause timer, the ongoin preference keeping
 * it in the foreground as notification 12, and the boot receiver. Robolectric only records the
 * services an app starts, so startedService builds the service from the recorded intent, and shown
 * reads one extra of the current notification.
 */
package smm.translate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

public class ListenerTest extends AppTestBase {
	private NotificationManager notifications() {
		return app.getSystemService(NotificationManager.class);
	}

	private String shown(String extra) {
		Notification n = shadowOf(notifications()).getNotification(1);
		// String.valueOf takes the Object overload, so an absent extra gives the text "null" and
		// not null.
		return n == null ? null : String.valueOf(n.extras.getCharSequence(extra));
	}

	/** Builds the service from the intent that the app started, as Android would. */
	private ServiceController<listener> startedService() {
		// getNextStartedService removes the oldest recorded start, so each call uses up one start.
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(listener.class.getName(), started.getComponent().getClassName());
		// Flags 0 and start id 1; tests send later commands with start id 2.
		ServiceController<listener> service = Robolectric.buildService(listener.class, started).create().startCommand(0, 1);
		idle();
		return service;
	}

	@Test
	public void copiedTextIsTranslatedInANotification() throws Exception {
		serve(assetKey());
		setPreference("monitor", true);
		ActivityController<main> controller = start(null);
		ServiceController<listener> service = startedService();
		service.startCommand(0, 2);
		copy("book");
		// book is in the bundled dictionary, so its translation shows at once; water is not, so
		// the title first shows the connecting label and the server's answer arrives later.
		assertEquals("كتاب.", shown(Notification.EXTRA_BIG_TEXT));
		copy("water");
		assertEquals("الاتصال بسرفر الترجمة", shown(Notification.EXTRA_TITLE));
		waitFor(() -> "ماء".equals(shown(Notification.EXTRA_BIG_TEXT)));
		notifications().cancelAll();
		// Copied numbers post no notification at all.
		copy("12 34");
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

		// After a pause and resume, main shows the last text the service translated and its
		// result.
		main a = controller.pause().resume().get();
		idle();
		assertEquals("water", a._originaltext.getText());
		assertEquals("ماء", a._translatedtext.getText());

		setPreference("monitor", false);
		// With monitor off, main stops the service when it resumes.
		controller.pause().resume();
		idle();
		assertEquals(listener.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		// Restarted while monitor is still off, the service posts nothing for a copy.
		startedServiceOf(new Intent(app, listener.class));
		copy("cat");
		assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
	}

	@Test
	public void pauseTimerLooksUpNewClipboardTextUntilMonitorIsOff() throws Exception {
		startedServiceOf(new Intent(app, listener.class));
		// The timer checks the clipboard later: nothing shows at once, but after 1300 ms of looper
		// time the translation of the copied word appears.
		listener._startpausetimer();
		copy("cat");
		assertNull(shown(Notification.EXTRA_BIG_TEXT));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		assertEquals("قطة.", shown(Notification.EXTRA_BIG_TEXT));
		copy("book");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
		assertEquals("كتاب.", shown(Notification.EXTRA_BIG_TEXT));

		// Starting main with monitor off stops the service, and 2500 ms later the notification
		// still holds the earlier word, so the timer no longer runs.
		start(null);
		assertEquals(listener.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		copy("good");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals("كتاب.", shown(Notification.EXTRA_BIG_TEXT));
	}

	private void startedServiceOf(Intent intent) {
		app.startService(intent);
		startedService();
	}

	@Test
	public void highPrioritySettingKeepsTheServiceInTheForeground() {
		// With ongoin on, the service runs in the foreground under notification 12, flagged
		// ongoing; once ongoin is off, the next start command leaves the foreground and removes
		// that notification.
		setPreference("ongoin", true);
		startedServiceOf(new Intent(app, listener.class));
		listener service = listener.mostCurrent;
		assertEquals(12, shadowOf(service).getLastForegroundNotificationId());
		assertTrue((shadowOf(notifications()).getNotification(12).flags & Notification.FLAG_ONGOING_EVENT) != 0);
		setPreference("ongoin", false);
		service.onStartCommand(new Intent(app, listener.class), 0, 2);
		assertTrue(shadowOf(service).isForegroundStopped());
		assertNull(shadowOf(notifications()).getNotification(12));
	}

	/** Robolectric delivers no broadcast to receivers of a binary manifest: done here as Android does. */
	private void boot() throws Exception {
		Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
		// Only the first receiver declared for BOOT_COMPLETED is used; if none is declared, get(0)
		// throws IndexOutOfBoundsException.
		String receiver = app.getPackageManager().queryBroadcastReceivers(boot, 0).get(0).activityInfo.name;
		((BroadcastReceiver) Class.forName(receiver).getConstructor().newInstance()).onReceive(app, boot);
	}

	@Test
	public void bootStartsTheServiceWhichStopsItselfUnlessAtBootIsOn() throws Exception {
		// With atboot on, the service started at boot keeps running.
		setPreference("atboot", true);
		boot();
		listener service = startedService().get();
		assertFalse(shadowOf(service).isStoppedBySelf());
		setPreference("atboot", false);
		setPreference("monitor", true);
		// With atboot off, the next start makes the service stop itself even though monitor is on,
		// and a later copy shows nothing.
		boot();
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
		assertTrue(shadowOf(service).isStoppedBySelf());
		copy("book");
		assertNull(shown(Notification.EXTRA_BIG_TEXT));
	}
}
