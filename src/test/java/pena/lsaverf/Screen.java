/*
 * touch and tap scale design coordinates with launchll's wd, hd and ms, while touchAt sends raw
 * pixels for screens that are not scaled that way. idle advances the main looper's clock so that
 * posted work and animations run.
 */
package pena.lsaverf;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

/**
 * Test helper: a fresh start of the statics that outlive a test, and touches on launchll's view
 * at its design coordinates times ms.
 */
final class Screen {
	static void fresh() {
		// With this false, the next commonStuff.init reads the stored settings again instead of
		// keeping the previous test's values.
		commonStuff.hasbeeninitialized = false;
		llserv.llDisabled = false;
		llserv.updateInterval = 1000;
		launchll.ws = 1.0f;
		launchll.hs = 1.0f;
	}

	static View view(Activity a) {
		return ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void touchAt(View v, int action, float px, float py) {
		MotionEvent e = MotionEvent.obtain(0, 0, action, px, py, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	static void touch(View v, int action, float x, float y) {
		// For example, with wd 10, hd 20 and ms 1.5, the design point (100, 200) becomes the
		// pixels (165, 330).
		touchAt(v, action, (x + launchll.wd) * launchll.ms, (y + launchll.hd) * launchll.ms);
	}

	static void tap(View v, float x, float y) {
		touch(v, MotionEvent.ACTION_DOWN, x, y);
		touch(v, MotionEvent.ACTION_UP, x, y);
	}

	static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Taps a tab in its resting row and lets its panel slide fully out. */
	static void openTab(View v, float x) {
		tap(v, x, 370);
		idle(1000);
	}
}
