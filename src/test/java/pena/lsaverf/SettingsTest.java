/*
 * Drives launchll through taps at design coordinates and reads what it did back from commonStuff's
 * statics, the tab position, started intents and dialogs. The colour and brightness bars map x
 * 60..420 to 0..255. The brightness bar sits at y 273, and the alpha is 255 minus its value,
 * capped by the minimum brightness. The tabs rest in a row at y 370 and are tapped at x 78, 174,
 * 270 and 366; each opened panel has its own buttons.
 */
package pena.lsaverf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** launchll driven by MotionEvents at its design coordinates. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class SettingsTest {
	private Application app;
	private ActivityController<launchll> controller;
	private View v;

	@Before
	public void setUp() {
		Screen.fresh();
		app = RuntimeEnvironment.getApplication();
		commonStuff.init(app);
	}

	/**
	 * Each call builds a new launchll and repoints controller and v at it; an earlier one stays in
	 * whatever state the test left it.
	 */
	private void launch() {
		controller = Robolectric.buildActivity(launchll.class).setup();
		v = Screen.view(controller.get());
	}

	/** The x of a colour or brightness bar that reads as value. */
	private static float xFor(int value) {
		// The 0.3 puts x a little past the exact point so truncation still reads the value:
		// xFor(100) = 60 + 141.18 + 0.3 = 201.48, and (201.48-60)*255/360 = 100.2 reads as 100.
		return 60 + value * 360f / 255f + 0.3f;
	}

	/** onPause hands the screen's alpha and tint to commonStuff; onResume takes them back. */
	private int[] shade() {
		controller.pause();
		int[] now = {commonStuff.shalpha, commonStuff.shR, commonStuff.shG, commonStuff.shB};
		controller.resume();
		return now;
	}

	private void assertShade(int... expected) {
		assertArrayEquals(expected, shade());
	}

	@Test
	public void brightnessBarSetsAlphaCappedByTheMinimum() {
		launch();
		// x 150 reads (150-60)*255/360 = 63.75, so 63, and the alpha is 255-63 = 192.
		Screen.tap(v, 150, 273);
		assertEquals(192, shade()[0]);
		// a drag that leaves the bar still tracks x; full darkness is capped at 10% brightness
		Screen.touch(v, MotionEvent.ACTION_DOWN, 300, 273);
		Screen.touch(v, MotionEvent.ACTION_MOVE, -100, 500);
		Screen.touch(v, MotionEvent.ACTION_UP, -100, 500);
		// 255 at x -100 would be full darkness; the default cap leaves 229, which is 255 less
		// 25.5, truncated.
		assertEquals(229, shade()[0]);
		Screen.tap(v, 400, 500);
		assertEquals(229, shade()[0]);
	}

	@Test
	public void setKeepsTheAlphaAndDefaultBringsItBackWithoutTint() {
		commonStuff.shR = 40;
		launch();
		Screen.tap(v, 150, 273);
		Screen.tap(v, 321, 330);
		assertEquals(192, commonStuff.defbualpha);
		// x 430 is past the bar's end at 420 and reads 255, so the alpha is 0, and the tint of 40
		// stays.
		Screen.tap(v, 430, 273);
		assertShade(0, 40, 0, 0);
		// The button at (161, 330) restores defbualpha, 192, and clears the tint to 0.
		Screen.tap(v, 161, 330);
		assertShade(192, 0, 0, 0);
	}

	@Test
	public void tabSlidesOutAndBackAnimated() {
		launch();
		Screen.tap(v, 78, 370);
		Screen.idle(50);
		assertTrue(launchll.tabPos > 0 && launchll.tabPos < 1);
		Screen.idle(1000);
		assertEquals(1.0f, launchll.tabPos, 0);
		// tabPos runs from 0 at rest to 1 fully out; with the panel out, the same tab is tapped at
		// y 600 to send it back.
		Screen.tap(v, 78, 600);
		Screen.idle(1000);
		assertEquals(0.0f, launchll.tabPos, 0);
	}

	@Test
	public void rgbBarsTintTheShadeAndResetClearsThem() {
		launch();
		Screen.openTab(v, 78);
		// Rows at y 384, 444 and 504 are the red, green and blue bars of the first tab's panel.
		Screen.tap(v, xFor(100), 384);
		Screen.tap(v, xFor(50), 444);
		Screen.tap(v, xFor(25), 504);
		// 129 is the alpha the test starts with; only the tint changed.
		assertShade(129, 100, 50, 25);
		Screen.tap(v, 161, 560);
		assertShade(129, 0, 0, 0);
	}

	private void drag(float y, int from, int to) {
		Screen.touch(v, MotionEvent.ACTION_DOWN, xFor(from), y);
		Screen.touch(v, MotionEvent.ACTION_MOVE, xFor(to), y);
		Screen.touch(v, MotionEvent.ACTION_UP, xFor(to), y);
	}

	@Test
	public void lockMovesAllThreeBarsAndKeepsTheirOffsetsPastALimit() {
		launch();
		controller.pause().stop().destroy();
		// a new run with Lock on and a saved tint
		commonStuff.shR = 200;
		commonStuff.shG = 100;
		commonStuff.shB = 50;
		commonStuff.hueLockMode = true;
		launch();
		Screen.openTab(v, 78);
		drag(504, 50, 130);
		// Lock adds the blue bar's move, +80, to all three: red 200+80 = 280 shows as 255, green
		// 180, blue 130.
		assertShade(129, 255, 180, 130);
		drag(504, 130, 50);
		// Moving back by 80 returns red to 200, not 175, so each bar keeps its offset even while
		// clamped.
		assertShade(129, 200, 100, 50);
		// Lock releases the bars; pressed again it locks them at the tint shown
		Screen.tap(v, 321, 560);
		assertFalse(commonStuff.hueLockMode);
		Screen.tap(v, xFor(0), 444);
		Screen.tap(v, 321, 560);
		assertTrue(commonStuff.hueLockMode);
		drag(384, 200, 100);
		// A move of -100 gives red 100, and green 0-100 and blue 50-100, both shown as 0.
		assertShade(129, 100, 0, 0);
		drag(384, 100, 200);
		// Moving back by 100 gives red 200, green 0 and blue 50, from the offsets kept below 0.
		assertShade(129, 200, 0, 50);
	}

	@Test
	public void onOffSwitchStopsTheRunningServiceAndStartsItAgain() {
		launch();
		// The service is built from the very intent launchll started, then created and started as
		// the system would do it.
		ServiceController<llserv> service = Robolectric.buildService(llserv.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		Screen.openTab(v, 174);
		Screen.tap(v, 361, 370);
		assertFalse(commonStuff.lightsaverison);
		// idle(100) lets the work posted on the main looper run before the service is checked.
		Screen.idle(100);
		assertTrue(shadowOf(service.get()).isStoppedBySelf());
		Screen.tap(v, 361, 370);
		assertTrue(commonStuff.lightsaverison);
		assertEquals(llserv.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void notificationSwitchCancelsTheNotification() {
		launch();
		Robolectric.buildService(llserv.class).create().startCommand(0, 1);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification(1));
		Screen.openTab(v, 174);
		Screen.tap(v, 361, 410);
		assertFalse(commonStuff.lightsavernotifyison);
		assertNull(shadowOf(nm).getNotification(1));
		Screen.tap(v, 361, 410);
		assertTrue(commonStuff.lightsavernotifyison);
	}

	@Test
	public void minimumBrightnessButtonsSetTheCapAndReCapTheAlpha() {
		launch();
		Screen.tap(v, 60, 273);
		// x 60 reads 0, so the alpha would be 255; it is capped to 229 under the starting minimum.
		assertEquals(229, shade()[0]);
		Screen.openTab(v, 174);
		Screen.tap(v, 361, 472);
		assertEquals(2, commonStuff.blev);
		// Setting blev 2 recaps the alpha at once: 255 less 20% of 255 is 204.
		assertEquals(204, shade()[0]);
		Screen.tap(v, 120, 472);
		assertEquals(0, commonStuff.blev);
		Screen.tap(v, 60, 273);
		// With blev 0 the cap is 255 less 5% of 255, that is 12.75, giving 242.
		assertEquals(242, shade()[0]);
		Screen.tap(v, 240, 472);
		assertEquals(1, commonStuff.blev);
		assertEquals(229, shade()[0]);
	}

	@Test
	public void animationSwitchOffMakesTheTabsJump() {
		launch();
		Screen.openTab(v, 174);
		Screen.tap(v, 361, 522);
		assertFalse(commonStuff.animatetab);
		// With animation off the tab is already home 50 ms after this tap, and fully out 50 ms
		// after the next one.
		Screen.tap(v, 174, 600);
		Screen.idle(50);
		assertEquals(0.0f, launchll.tabPos, 0);
		Screen.tap(v, 174, 370);
		Screen.idle(50);
		assertEquals(1.0f, launchll.tabPos, 0);
		Screen.tap(v, 361, 522);
		assertTrue(commonStuff.animatetab);
		assertEquals(0.08, launchll.tabSpeed, 0);
	}

	@Test
	public void aboutShareStartsATextChooser() {
		launch();
		Screen.openTab(v, 366);
		Screen.tap(v, 321, 551);
		Intent chooser = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("text/plain", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
	}

	@Test
	public void bannerOpensItsLinkAndAdvancesAtEachLaunchAndWraps() {
		launch();
		Screen.tap(v, 240, 180);
		assertNull(shadowOf(controller.get()).getNextStartedActivity());
		controller.pause().stop().destroy();
		launch();
		Screen.tap(v, 240, 180);
		Intent link = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, link.getAction());
		// Each launch advances bannind, so the second launch shows a banner with a link, opened as
		// ACTION_VIEW.
		assertEquals(Uri.parse(launchll.currBannStr), link.getData());
		assertEquals("https://market.android.com/details?id=pena.lsaver", launchll.currBannStr);
		commonStuff.bannind = 4;
		controller.pause().stop().destroy();
		launch();
		// From bannind 4 the next launch wraps to a banner whose link string is empty, as on the
		// first launch.
		assertEquals("", launchll.currBannStr);
	}

	@Test
	public void settingsWrittenOnExitAreReadBackInANewRun() {
		commonStuff.shalpha = 150;
		commonStuff.shR = 1;
		commonStuff.shG = 2;
		commonStuff.shB = 3;
		commonStuff.lightsaverison = false;
		commonStuff.lightsavernotifyison = false;
		commonStuff.defbualpha = 160;
		commonStuff.hueLockMode = true;
		commonStuff.blev = 2;
		commonStuff.animatetab = false;
		launch();
		controller.pause().stop().destroy();
		// a new run: the statics start over and init reads the stored settings
		commonStuff.shalpha = commonStuff.shR = commonStuff.shG = commonStuff.shB = 0;
		commonStuff.lightsaverison = commonStuff.lightsavernotifyison = commonStuff.animatetab = commonStuff.firstTime = true;
		commonStuff.hueLockMode = false;
		commonStuff.defbualpha = commonStuff.blev = commonStuff.bannind = 0;
		commonStuff.hasbeeninitialized = false;
		commonStuff.init(app);
		assertEquals(150, commonStuff.shalpha);
		assertEquals(1, commonStuff.shR);
		assertEquals(2, commonStuff.shG);
		assertEquals(3, commonStuff.shB);
		assertFalse(commonStuff.lightsaverison);
		assertFalse(commonStuff.lightsavernotifyison);
		assertEquals(160, commonStuff.defbualpha);
		assertTrue(commonStuff.hueLockMode);
		assertEquals(2, commonStuff.blev);
		assertFalse(commonStuff.animatetab);
		assertEquals(1, commonStuff.bannind);
		assertFalse(commonStuff.firstTime);
	}

	@Test
	public void serviceStoppedDialogShowsOnlyOnALaterLaunchWithoutTheService() {
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// The ActivityManager shadow lists no running services until setServices is called, so
		// this later launch treats llserv as stopped and shows the dialog.
		launch();
		AlertDialog stopped = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("LightSaver Service Stopped", shadowOf(stopped).getTitle());
		ShadowAlertDialog.reset();
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, llserv.class);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		shadowOf(app).clearStartedServices();
		launch();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(app).getNextStartedService());
	}
}
