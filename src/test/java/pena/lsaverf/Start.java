/*
 * Builds launchll through setup, so it is created, started and resumed, and starts llserv with the
 * intent launchll queued. It then draws the whole window into a bitmap and writes that bitmap as a
 * PNG.
 */
package pena.lsaverf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start: Robolectric is the phone, so this does the launcher's part and no more. It opens
 * launchll as the launcher does, starts the service that launchll asked for, and saves a
 * picture of the launch screen. Run it with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class Start {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		launchll activity = Robolectric.buildActivity(launchll.class, launch).setup().get();
		Intent asked = shadowOf(app).getNextStartedService();
		Robolectric.buildService(llserv.class, asked).create().startCommand(0, 1);

		// The decor view holds the whole window, and setup has laid it out, so its width and
		// height are known here.
		View screen = activity.getWindow().getDecorView();
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		// The relative path resolves against the working directory; under Maven that is the
		// project folder, so the picture lands in target.
		File file = new File("target/launchll.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// PNG is lossless, so the quality of 100 is ignored.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file.getAbsolutePath());
	}
}
