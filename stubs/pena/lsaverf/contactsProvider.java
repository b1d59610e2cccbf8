/*
 * Keeps only a contacts table and an emails table in in-memory SQLite, unlike the phone's Contacts
 * provider, which serves many more URIs.
 */
package pena.lsaverf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.Contacts;

/**
 * STAND-IN for the phone's Contacts provider (authority com.android.contacts), which Robolectric
 * has not got. Tests register it with Robolectric.setupContentProvider. It keeps in an
 * in-memory SQLite database the contacts and addresses given to it through insert(), and answers
 * the two queries that shareit makes: Contacts.CONTENT_URI for _ID, and Email.CONTENT_URI for
 * Email.DATA, filtered by the selection that shareit passes (contact_id = N).
 */
public class contactsProvider extends ContentProvider {

	private SQLiteDatabase mDb;

	@Override
	public boolean onCreate() {
		mDb = SQLiteDatabase.create(null);
		mDb.execSQL("CREATE TABLE contacts (" + Contacts._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Contacts.DISPLAY_NAME + " TEXT)");
		mDb.execSQL("CREATE TABLE emails (" + Email._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
				+ Email.CONTACT_ID + " INTEGER, " + Email.DATA + " TEXT)");
		return true;
	}

	private String table(Uri uri) {
		if (Contacts.CONTENT_URI.equals(uri)) return "contacts";
		if (Email.CONTENT_URI.equals(uri)) return "emails";
		throw new IllegalArgumentException("not kept here: " + uri);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, mDb.insert(table(uri), null, values));
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return mDb.query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/**
	 * update and delete change nothing and return 0, unlike the phone's provider.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}
}
