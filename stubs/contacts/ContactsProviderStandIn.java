package contacts;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;

/**
 * Stand-in for the phone's contacts provider, a device part that Robolectric lacks: an in-memory
 * SQLite store of raw contacts (one contact each) and their data rows, serving just what the app
 * calls. Register it with Robolectric.setupContentProvider for ContactsContract.AUTHORITY.
 */
public class ContactsProviderStandIn extends ContentProvider {
    private static final int RAW_CONTACTS = 1;
    private static final int DATA = 2;
    private static final int CONTACT = 3;

    private final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        matcher.addURI(ContactsContract.AUTHORITY, "raw_contacts", RAW_CONTACTS);
        matcher.addURI(ContactsContract.AUTHORITY, "data", DATA);
        matcher.addURI(ContactsContract.AUTHORITY, "contacts/#", CONTACT);
        db = SQLiteDatabase.create(null);
        db.execSQL("create table raw_contacts (_id integer primary key autoincrement, contact_id integer,"
                + " account_type text, account_name text)");
        db.execSQL("create table data (_id integer primary key autoincrement, raw_contact_id integer,"
                + " mimetype text, data1 text, data2 text)");
        db.execSQL("create view data_view as select data.*, raw_contacts.contact_id as contact_id"
                + " from data join raw_contacts on raw_contacts._id = data.raw_contact_id");
        // display_name comes only from a structured-name row's data1; the real provider also falls
        // back to nickname, organization, phone or email.
        db.execSQL("create view contacts as select contact_id as _id, data1 as display_name from data_view"
                + " where mimetype = '" + ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE + "'");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        switch (matcher.match(uri)) {
            case DATA:
                return db.query("data_view", projection, selection, selectionArgs, null, null, sortOrder);
            case CONTACT:
                return db.query("contacts", projection, "_id = ?", new String[]{uri.getLastPathSegment()}, null, null, sortOrder);
            default:
                throw new IllegalArgumentException("not served: " + uri);
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        switch (matcher.match(uri)) {
            case RAW_CONTACTS:
                long rawContactId = db.insert("raw_contacts", null, values);
                // Each raw contact becomes its own contact, whereas the real provider aggregates
                // matching raw contacts into one.
                db.execSQL("update raw_contacts set contact_id = _id where _id = ?", new Object[]{rawContactId});
                return ContentUris.withAppendedId(uri, rawContactId);
            case DATA:
                return ContentUris.withAppendedId(uri, db.insert("data", null, values));
            default:
                throw new IllegalArgumentException("not served: " + uri);
        }
    }

    // Deletes raw contacts, and with them their data rows.
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        if (matcher.match(uri) != RAW_CONTACTS) {
            throw new IllegalArgumentException("not served: " + uri);
        }
        int deleted = db.delete("raw_contacts", selection, selectionArgs);
        db.delete("data", "raw_contact_id not in (select _id from raw_contacts)", null);
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Always throws, though the real provider supports updates.
        throw new UnsupportedOperationException("not served: " + uri);
    }

    @Override
    public String getType(Uri uri) {
        // Always null, where the real provider returns MIME types.
        return null;
    }
}
