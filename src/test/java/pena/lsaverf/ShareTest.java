/*
 * Runs shareit against contacts held by contactsProvider: a first contact with one good and one
 * bad address, and a second contact with one good address. After the intro, choosing any bad
 * address shows a list to correct instead of sending. Only with every row valid does a tap start
 * the mail chooser. The last tests set shareit's lists directly and call finalizeList and
 * loadBadEmails on their own.
 */
package pena.lsaverf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-port-mdpi")
public class ShareTest {
	private shareit activity;

	private void contact(String name, String... emails) {
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues person = new ContentValues();
		person.put(Contacts.DISPLAY_NAME, name);
		long id = ContentUris.parseId(cr.insert(Contacts.CONTENT_URI, person));
		for (String email : emails) {
			ContentValues row = new ContentValues();
			row.put(Email.CONTACT_ID, id);
			row.put(Email.DATA, email);
			cr.insert(Email.CONTENT_URI, row);
		}
	}

	@Before
	public void setUp() {
		Screen.fresh();
		// It is registered under ContactsContract.AUTHORITY so that shareit's queries on the
		// contacts URIs reach this provider.
		Robolectric.setupContentProvider(contactsProvider.class, ContactsContract.AUTHORITY);
		contact("Ann", "ann@example.com", "bad address");
		contact("Bob", "bob@example.org");
		activity = Robolectric.buildActivity(shareit.class).setup().get();
		// the intro's Continue opens the address list
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screen.idle(0);
	}

	/** Draws the list as the screen would; allCorrect stays true only with no red row. */
	private boolean drawnAllCorrect() {
		// At mdpi a dp is one pixel, so 480 by 800 is the whole configured screen.
		Screen.view(activity).draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		return shareit.allCorrect;
	}

	@Test
	public void invalidAddressIsListedRedCorrectedAndSent() {
		AlertDialog select = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(select).clickOnItem(1);
		// Items follow the insert order, the first contact's two addresses and then the second's,
		// so items 1 and 2 are the bad address and the second contact's.
		shadowOf(select).clickOnItem(2);
		select.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screen.idle(0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(1, shareit.badCount);
		// badIndices holds positions in emailFinal, here 0, since emailFinal keeps only the two
		// checked addresses.
		assertEquals("bad address", shareit.emailFinal[shareit.badIndices[0]]);
		assertFalse(drawnAllCorrect());

		View v = Screen.view(activity);
		// shareit is not scaled like launchll, so raw pixels go to touchAt; y 190 is on the one
		// red row.
		Screen.touchAt(v, MotionEvent.ACTION_DOWN, 100, 190);
		Screen.touchAt(v, MotionEvent.ACTION_UP, 100, 190);
		AlertDialog entry = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(entry).getView()).setText("carl@example.net");
		entry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screen.idle(0);
		assertTrue(drawnAllCorrect());

		// A tap near the bottom, at y 630, sends once every row is valid.
		Screen.touchAt(v, MotionEvent.ACTION_DOWN, 100, 630);
		Screen.touchAt(v, MotionEvent.ACTION_UP, 100, 630);
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The corrected address takes the bad one's place, so it comes before the second contact's
		// in the mail.
		assertArrayEquals(new String[] {"carl@example.net", "bob@example.org"},
				mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
	}

	@Test
	public void checkAllWithAnInvalidAddressShowsTheListToCorrect() {
		// The neutral button checks all three, and the bad address at index 1 keeps the list open
		// for correcting.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Screen.idle(0);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(shareit.isFunctional);
		assertEquals(3, shareit.emailFinal.length);
		assertEquals(1, shareit.badIndices[0]);
	}

	@Test
	public void isEmailValidAcceptsOnlyWellFormedAddresses() {
		assertTrue(shareit.isEmailValid("ann@example.com"));
		assertTrue(shareit.isEmailValid("a.b-c_d@mail.example.co.uk"));
		assertFalse(shareit.isEmailValid("bad address"));
		// Each of these must fail: no domain, no name, no dot in the domain, a last part of one
		// letter, or a doubled @.
		assertFalse(shareit.isEmailValid("ann@"));
		assertFalse(shareit.isEmailValid("@example.com"));
		assertFalse(shareit.isEmailValid("ann@example"));
		assertFalse(shareit.isEmailValid("ann@example.c"));
		assertFalse(shareit.isEmailValid("ann@@example.com"));
	}

	/**
	 * Sets the instance fields that finalizeList reads, skipping the list dialog; emailFinal,
	 * which it fills, is static.
	 */
	private void checked(String[] emails, boolean[] checks) {
		activity.emailFromContacts = emails;
		activity.emailFromContactsCtr = emails.length;
		activity.emailSelectorB = checks;
		activity.finalizeList();
	}

	@Test
	public void finalizeListPacksTheCheckedAddressesInOrder() {
		checked(new String[] {"a0@x.org", "a1@x.org", "a2@x.org", "a3@x.org"}, new boolean[] {true, false, false, true});
		assertArrayEquals(new String[] {"a0@x.org", "a3@x.org"}, shareit.emailFinal);
		checked(new String[] {"a0@x.org"}, new boolean[] {false});
		// With nothing checked, emailFinal is an empty array, not null.
		assertEquals(0, shareit.emailFinal.length);
	}

	@Test
	public void loadBadEmailsStopsAtFive() {
		String[] bad = {"ok@x.org", "b1", "b2", "b3", "b4", "b5", "b6"};
		boolean[] all = new boolean[bad.length];
		Arrays.fill(all, true);
		checked(bad, all);
		activity.loadBadEmails();
		assertEquals(5, shareit.badCount);
		// Only the first five bad positions are kept; b6 at position 6 is dropped and not counted.
		assertArrayEquals(new int[] {1, 2, 3, 4, 5}, shareit.badIndices);
	}
}
