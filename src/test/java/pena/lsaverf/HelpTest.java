/*
 * Opens a help page from launchll's tabs and follows it through. The tap must start helpacc,
 * helpacc must load the matching asset URL, and that asset must exist in the app.
 */
package pena.lsaverf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class HelpTest {
	private void opens(float tabX, float buttonX, String page) throws Exception {
		Screen.fresh();
		launchll activity = Robolectric.buildActivity(launchll.class).setup().get();
		View v = Screen.view(activity);
		Screen.openTab(v, tabX);
		Screen.tap(v, buttonX, 551);
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(helpacc.class.getName(), started.getComponent().getClassName());
		// helpacc takes the page from the static helpfile that the tap set, not from this intent.
		helpacc help = Robolectric.buildActivity(helpacc.class, started).setup().get();
		WebView web = (WebView) Screen.view(help);
		assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
		// open throws when the asset is missing, so this fails for a page that is not packaged.
		help.getAssets().open(page).close();
	}

	@Test
	public void moreHelpAndDisclaimerOpenTheirPagesInHelpacc() throws Exception {
		opens(270, 240, "help.html");
		opens(366, 161, "disc.html");
	}
}
