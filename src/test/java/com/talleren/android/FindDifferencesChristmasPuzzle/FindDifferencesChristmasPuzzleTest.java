/*
 * Runs the game activity under Robolectric and checks each extra it sets up: button and banner
 * placement, the daily alarm and reminder notification, exit and ad dialogs, the stored language
 * and the promotion fetch. Most tests start the game through launch() and then reach it through
 * the static entry points rather than the returned object. dialog() idles the main looper before
 * reading the newest alert dialog, so work queued on it has run. The promotion test swaps
 * AsyncTask's executor and starts a local HTTP server to control the fetch.
 */
package com.talleren.android.FindDifferencesChristmasPuzzle;

import static com.talleren.android.FindDifferencesChristmasPuzzle.FindDifferencesChristmasPuzzle.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static android.view.Gravity.*;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.obnerix.FindDifferencesChristmasPuzzle.R;
import com.google.common.util.concurrent.MoreExecutors;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class FindDifferencesChristmasPuzzleTest {

	private final Context context = RuntimeEnvironment.getApplication();

	private static FindDifferencesChristmasPuzzle launch() {
		// setup() drives the activity through create, start and resume, so launch-time setup has
		// run.
		return Robolectric.buildActivity(FindDifferencesChristmasPuzzle.class).setup().get();
	}

	private ShadowAlarmManager alarms() {
		return shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
	}

	private static int gravity(View view) {
		return ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity;
	}

	private static AlertDialog dialog() {
		// Runs anything queued on the main looper first; null means no dialog has been shown in
		// this test.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void freshLaunchSetsUpTheGame() {
		FindDifferencesChristmasPuzzle game = launch();
		assertSame(game, getAd());
		// The launch puts the button at the top left with a 12-pixel margin and the banner at the
		// bottom centre.
		assertEquals(TOP | LEFT, gravity(game.moreButton));
		assertEquals(12, ((FrameLayout.LayoutParams) game.moreButton.getLayoutParams()).leftMargin);
		game.moreButton.performClick();
		assertEquals(game.getString(R.string.more_amazon_obnerix), shadowOf(game).getNextStartedActivity().getDataString());
		assertEquals(BOTTOM | CENTER_HORIZONTAL, gravity(game.adView));
		hideMore();
		assertEquals(View.GONE, game.moreButton.getVisibility());
		showMore();
		assertEquals(View.VISIBLE, game.moreButton.getVisibility());
		// Exactly one alarm, repeating daily and aimed at MyReceiver.
		assertEquals(1, alarms().getScheduledAlarms().size());
		ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.getIntervalMs());
		assertEquals(MyReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void broughtToFrontSkipsSetup() {
		Intent front = new Intent(context, FindDifferencesChristmasPuzzle.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
		FindDifferencesChristmasPuzzle game = Robolectric.buildActivity(FindDifferencesChristmasPuzzle.class, front).create().get();
		// mCalled shows the activity still called through to Activity.onCreate, though setup was
		// skipped.
		assertTrue(ReflectionHelpers.<Boolean>getField(game, "mCalled"));
		assertNull(game.moreButton);
		assertTrue(alarms().getScheduledAlarms().isEmpty());
	}

	private void assertReminderPosted() {
		// Notification id 0; its text must be one of the two messages, and tapping it reopens the
		// game.
		Notification notice = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
		assertEquals(context.getString(R.string.app_name), notice.extras.getString(Notification.EXTRA_TITLE));
		assertTrue(Arrays.asList(context.getString(R.string.message1), context.getString(R.string.message2))
				.contains(notice.extras.getString(Notification.EXTRA_TEXT)));
		assertEquals(FindDifferencesChristmasPuzzle.class.getName(),
				shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void receiverPostsDailyReminder() {
		new MyReceiver().onReceive(context, new Intent());
		assertReminderPosted();
	}

	@Test
	public void alarmServicePostsReminder() {
		// startCommand with flags 0 and start id 1 runs the service's start path once.
		Robolectric.buildService(MyAlarmService.class, new Intent()).create().startCommand(0, 1);
		assertReminderPosted();
	}

	@Test
	public void dialogsAskToLeaveOnlyOnMainScreen() {
		FindDifferencesChristmasPuzzle game = launch();
		mainScreenFalse();
		assertSame(game, getInstance());
		// With mainScreen false, getInstance opens no dialog.
		assertNull(dialog());
		getAd().showAdDialog();
		// The dialog opened by showAdDialog has no message, unlike the exit one.
		assertEquals("", shadowOf(dialog()).getMessage());
		mainScreenTrue();
		getInstance();
		AlertDialog exit = dialog();
		assertEquals(game.getString(R.string.exit_question), shadowOf(exit).getMessage());
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialog();
		assertTrue(game.isFinishing());
	}

	@Test
	public void languageChoiceIsAppliedAndKept() {
		FindDifferencesChristmasPuzzle game = launch();
		call_multilang("de");
		assertEquals("de", game.getResources().getConfiguration().locale.getLanguage());
		// Resetting the default shows that the next launch reapplies "de" from the saved
		// preference.
		Locale.setDefault(Locale.ENGLISH);
		launch();
		assertEquals("de", Locale.getDefault().getLanguage());
	}

	@Test
	public void bannerHidesShowsAndMoves() {
		View banner = launch().adView;
		getAd().adhide();
		assertEquals(View.GONE, banner.getVisibility());
		getAd().adshow();
		assertEquals(View.VISIBLE, banner.getVisibility());
		getAd().adup();
		assertEquals(TOP | CENTER_HORIZONTAL, gravity(banner));
		getAd().addown();
		assertEquals(BOTTOM | CENTER_HORIZONTAL, gravity(banner));
	}

	@Test
	public void promotionShowsOnlyWhenServerAnswers() throws Exception {
		// A direct executor runs doInBackground on the test thread, so the fetch finishes within
		// launch.
		ShadowPausedAsyncTask.overrideExecutor(MoreExecutors.directExecutor());
		launch();
		// No server listens yet, so the fetch fails and no promotion appears.
		assertNull(dialog());
		HttpServer server = promo.PromoServer.start(8765);
		try {
			launch();
			AlertDialog promotion = dialog();
			// The message expects store code 4 to reach the server.
			assertEquals("New puzzles for store 4", shadowOf(promotion).getMessage());
			promotion.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			dialog();
			assertEquals(getAd().moreAppsUrl, shadowOf(getAd()).getNextStartedActivity().getDataString());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			server.stop(0);
		}
	}
}
