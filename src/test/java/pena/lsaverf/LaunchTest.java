/*
 * Runs launchll as the launcher would and checks that it asks for llserv and loads its banner, tab
 * and button images. It also checks that every drawable and the app name resolve.
 */
package pena.lsaverf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.BitmapFactory;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void launcherOpensLaunchllWhichAsksForTheServiceAndLoadsItsArt() throws Exception {
		Screen.fresh();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launch intent comes from the manifest's launcher entry, so this proves launchll is
		// that entry.
		assertEquals(launchll.class.getName(), launch.getComponent().getClassName());
		Robolectric.buildActivity(launchll.class, launch).setup();
		assertEquals(llserv.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertNotNull(launchll.mCurrBann);
		assertNotNull(launchll.mTab);
		assertNotNull(launchll.mButtonB);
		// each id in R.java names the resource that aapt gave it
		Resources res = app.getResources();
		for (Field f : R.drawable.class.getFields()) {
			assertEquals(f.getName(), res.getResourceEntryName(f.getInt(null)));
			// decodeResource gives null for a resource that is not a decodable image; the field
			// name is the failure message.
			assertNotNull(f.getName(), BitmapFactory.decodeResource(res, f.getInt(null)));
		}
		assertEquals("LightSaver Free", res.getString(R.string.app_name));
	}
}
