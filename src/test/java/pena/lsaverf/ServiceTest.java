/*
 * Checks llserv from outside: the colour its overlay view draws, the battery line in notification
 * 1, and its start on boot. The tests that build the service call commonStuff.init before creating
 * it.
 */
package pena.lsaverf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BatteryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServiceTest {
	private Application app;

	@Before
	public void setUp() {
		Screen.fresh();
		app = RuntimeEnvironment.getApplication();
	}

	private int shadePixel(llserv service) {
		Bitmap b = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		// Drawing the overlay into a 1 by 1 bitmap keeps only its top-left pixel, read back as one
		// ARGB int.
		service.mView.draw(new Canvas(b));
		return b.getPixel(0, 0);
	}

	@Test
	public void overlayDrawsTheSavedColourAndNothingWhileLaunchllIsInFront() {
		commonStuff.init(app);
		commonStuff.shalpha = 100;
		commonStuff.shR = 200;
		commonStuff.shG = 100;
		commonStuff.shB = 50;
		llserv service = Robolectric.buildService(llserv.class).create().get();
		assertTrue(service.mView.isAttachedToWindow());
		int px = shadePixel(service);
		assertEquals(100, Color.alpha(px));
		assertEquals(200, Color.red(px), 2);
		assertEquals(100, Color.green(px), 2);
		assertEquals(50, Color.blue(px), 2);
		ActivityController<launchll> front = Robolectric.buildActivity(launchll.class).setup();
		// setup leaves launchll resumed, and while it is in front the overlay draws nothing, a
		// pixel of 0; pausing it brings the shade back.
		assertEquals(0, shadePixel(service));
		front.pause();
		assertEquals(100, Color.alpha(shadePixel(service)));
	}

	private void battery(boolean present, int level, int scale, int temperature) {
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_PRESENT, present)
				.putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature));
		// idle(0) runs the delivery queued on the main looper, so the receiver has updated the
		// notification before it is read.
		Screen.idle(0);
	}

	private String notificationText() {
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		return shadowOf(shadowOf(nm).getNotification(1)).getContentText().toString();
	}

	@Test
	public void notificationShowsTheBatteryAndStoppedOnceTheServiceEnds() {
		commonStuff.init(app);
		ServiceController<llserv> service = Robolectric.buildService(llserv.class).create().startCommand(0, 1);
		battery(true, 45, 50, 287);
		// Level 45 of scale 50 is 90%. Temperature comes in tenths of a degree, so 287 is 28.7 C,
		// shown as 29, and 28.7*9/5+32 = 83.66, shown as 84.
		assertEquals("Battery Lev:90%, Temp:29C/84F", notificationText());
		battery(true, 45, 0, 287);
		// A scale of 0 gives -99 for the level rather than being divided by.
		assertEquals("Battery Lev:-99%, Temp:29C/84F", notificationText());
		battery(false, 45, 50, 287);
		// With no battery present the temperature is -99 too, and its Fahrenheit is still worked
		// out: -99*9/5+32 = -146.2, shown as -146.
		assertEquals("Battery Lev:-99%, Temp:-99C/-146F", notificationText());
		service.destroy();
		// Notification 1 is still there after destroy, now with the stopped text.
		assertEquals("LightSaver is Stopped", notificationText());
	}

	@Test
	public void bootCompletedStartsTheService() {
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		Screen.idle(0);
		assertEquals(llserv.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}
}
