/*
 * Checks handleBars on one bar 360 wide and 24 high, starting at x 60 and y 100. Touches within
 * the margins map x to 0..255, touches outside them give -1, and slide clamps to that range.
 */
package pena.lsaverf;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BarsTest {
	@Test
	public void touchHitsTheBarWithItsMarginsAndSlideClamps() {
		handleBars.init(360f, 24f, 60f);
		// bar at y 100..124, x 60..420; margins of 12 and 25
		assertEquals(-1, handleBars.touch(240, 87, 100, 1));
		assertEquals(-1, handleBars.touch(240, 137, 100, 1));
		assertEquals(-1, handleBars.touch(34, 110, 100, 1));
		assertEquals(-1, handleBars.touch(446, 110, 100, 1));
		assertEquals(0, handleBars.touch(36, 89, 100, 1));
		assertEquals(255, handleBars.touch(444, 135, 100, 1));
		// x 240 is 180 of 360 along, and 180*255/360 = 127.5 reads as 127, so the value is
		// truncated.
		assertEquals(127, handleBars.touch(240, 110, 100, 1));
		assertEquals(255, handleBars.touch(420, 110, 100, 1));
		assertEquals(0, handleBars.slide(-500, 1));
		assertEquals(127, handleBars.slide(240, 1));
		assertEquals(255, handleBars.slide(1000, 1));
	}
}
