// Stands in for the phone's contacts provider (ContactsContract, a device service that can't be
// had here). The start and the tests register it with
// Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY) and fill it
// with the run's contacts through add(); it answers the Contacts and Phone queries the app makes.
// Contacts have no photos.
package standin;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

public class ContactsStandIn extends ContentProvider {

    private static final int CONTACTS = 1;
    private static final int CONTACT_PHOTO = 2;
    private static final int PHONES = 3;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
        MATCHER.addURI(ContactsContract.AUTHORITY, "contacts/#/" + Contacts.Photo.CONTENT_DIRECTORY, CONTACT_PHOTO);
        MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
    }

    private static final List<ContentValues> contacts = new ArrayList<>();
    private static final List<ContentValues> phones = new ArrayList<>();

    /** Adds a visible contact with one number of the given Phone.TYPE_*; returns its id. */
    public static synchronized long add(String name, String number, int type) {
        long id = contacts.size() + 1;
        ContentValues contact = new ContentValues();
        contact.put(Contacts._ID, id);
        contact.put(Contacts.DISPLAY_NAME, name);
        contact.put(Contacts.IN_VISIBLE_GROUP, 1);
        contact.put(Contacts.HAS_PHONE_NUMBER, 1);
        contacts.add(contact);
        addNumber(id, number, type);
        return id;
    }

    /** Gives the contact of that id one more number of the given Phone.TYPE_*. */
    public static synchronized void addNumber(long id, String number, int type) {
        ContentValues phone = new ContentValues();
        phone.put(Phone.CONTACT_ID, id);
        phone.put(Phone.NUMBER, number);
        phone.put(Phone.TYPE, type);
        phones.add(phone);
    }

    public static synchronized void clear() {
        contacts.clear();
        phones.clear();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (MATCHER.match(uri)) {
            case CONTACTS:
                return select("contacts", projection, selection, selectionArgs, sortOrder);
            case PHONES:
                return select("phones", projection, selection, selectionArgs, sortOrder);
            case CONTACT_PHOTO:
                return new MatrixCursor(new String[] { Contacts.Photo.PHOTO });
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
    }

    // Runs the query on a fresh in-memory database holding the contacts, so that the caller's
    // selection and sort order are plain SQL, and hands back a copy of the rows.
    private static synchronized Cursor select(String table, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            db.execSQL("CREATE TABLE contacts (" + Contacts._ID + " INTEGER PRIMARY KEY, "
                    + Contacts.DISPLAY_NAME + " TEXT COLLATE NOCASE, " + Contacts.IN_VISIBLE_GROUP + " INTEGER, "
                    + Contacts.HAS_PHONE_NUMBER + " INTEGER)");
            db.execSQL("CREATE TABLE phones (" + Phone._ID + " INTEGER PRIMARY KEY, "
                    + Phone.CONTACT_ID + " INTEGER, " + Phone.NUMBER + " TEXT, " + Phone.TYPE + " INTEGER)");
            for (ContentValues contact : contacts) {
                db.insert("contacts", null, contact);
            }
            for (ContentValues phone : phones) {
                db.insert("phones", null, phone);
            }
            Cursor cursor = db.query(table, projection, selection, selectionArgs, null, null, sortOrder);
            MatrixCursor rows = new MatrixCursor(cursor.getColumnNames(), cursor.getCount());
            while (cursor.moveToNext()) {
                Object[] row = new Object[cursor.getColumnCount()];
                for (int i = 0; i < row.length; i++) {
                    switch (cursor.getType(i)) {
                        case Cursor.FIELD_TYPE_INTEGER:
                            row[i] = cursor.getLong(i);
                            break;
                        case Cursor.FIELD_TYPE_STRING:
                            row[i] = cursor.getString(i);
                            break;
                        default:
                            row[i] = null;
                            break;
                    }
                }
                rows.addRow(row);
            }
            cursor.close();
            return rows;
        } finally {
            db.close();
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
