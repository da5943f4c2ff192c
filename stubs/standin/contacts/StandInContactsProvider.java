/*
 * Stand-in for the phone's contacts provider (authority com.android.contacts), a device part that
 * Robolectric does not have. A run or test registers it with
 * {@code Robolectric.setupContentProvider(StandInContactsProvider.class, ContactsContract.AUTHORITY)}
 * and gives it contacts through the instance that call returns ({@link #addContact}, {@link #addPhone},
 * {@link #clear}); each change is announced with notifyChange. It is read only and answers:
 * <ul>
 * <li>queries on Contacts.CONTENT_URI, contacts/#, contacts/lookup/key[/#], contacts/#/data, Data.CONTENT_URI,
 * data/#, Phone.CONTENT_URI and data/phones/#, with any projection, selection and sort order (run by SQLite
 * over the held contacts) on the columns: contacts _id, lookup, display_name, display_name_alt, phonetic_name,
 * sort_key, has_phone_number, in_visible_group, starred; data rows those (with contact_id, raw_contact_id) and
 * _id, mimetype, is_primary, is_super_primary, data1..data9 (phone: number, type, label, normalized_number;
 * name: display_name, given_name, family_name, middle_name in data5, phonetic_given_name in data7);</li>
 * <li>reads of Contacts.CONTENT_VCARD_URI/key and Contacts.CONTENT_MULTI_VCARD_URI/key:key... as vCard 3.0 text
 * (FN, N, X-PHONETIC-FIRST-NAME, TEL).</li>
 * </ul>
 * Each contact has one raw contact (same id), a name data row and one data row per phone number.
 */
package standin.contacts;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.MatrixCursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Contacts;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds contacts in a list that serves as its own lock and rebuilds a fresh in-memory SQLite
 * database from that list on every query, so the caller's projection, selection and sort order run
 * against real tables; the rows are copied into a MatrixCursor before that database closes. A
 * contact's name row and its phone rows draw ids from one shared counter, so data ids are unique
 * across all contacts.
 */
public class StandInContactsProvider extends ContentProvider {
    private final List<Contact> contacts = new ArrayList<Contact>();
    private long nextContactId = 1;
    private long nextDataId = 1;

    private static final class Contact {
        final long id;
        final long nameDataId;
        final String name;
        final String phoneticName;
        final List<String[]> phones = new ArrayList<String[]>(); // {data id, number, type, label}

        Contact(long id, long nameDataId, String name, String phoneticName) {
            this.id = id;
            this.nameDataId = nameDataId;
            this.name = name;
            this.phoneticName = phoneticName;
        }

        String lookupKey() {
            return "standin-" + id;
        }
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** Adds a contact with one mobile number (none if null); returns its contact id. */
    public long addContact(String name, String phoneNumber) {
        return addContact(name, null, phoneNumber);
    }

    /** Adds a contact with a phonetic name (may be null) and one mobile number (none if null); returns its contact id. */
    public long addContact(String name, String phoneticName, String phoneNumber) {
        long id;
        synchronized (contacts) {
            id = nextContactId++;
            contacts.add(new Contact(id, nextDataId++, name, phoneticName));
        }
        if (phoneNumber != null) {
            addPhone(id, phoneNumber, Phone.TYPE_MOBILE, null);
        } else {
            notifyContactsChanged();
        }
        return id;
    }

    /** Adds a number of the given Phone.TYPE_* (label for TYPE_CUSTOM, else null) to a contact; returns its data id. */
    public long addPhone(long contactId, String phoneNumber, int type, String label) {
        long dataId;
        synchronized (contacts) {
            Contact contact = find(contactId);
            if (contact == null) {
                throw new IllegalArgumentException("no contact " + contactId);
            }
            dataId = nextDataId++;
            contact.phones.add(new String[] { String.valueOf(dataId), phoneNumber, String.valueOf(type), label });
        }
        notifyContactsChanged();
        return dataId;
    }

    /** Removes every contact. */
    public void clear() {
        synchronized (contacts) {
            contacts.clear();
        }
        notifyContactsChanged();
    }

    private Contact find(long contactId) {
        for (Contact contact : contacts) {
            if (contact.id == contactId) {
                return contact;
            }
        }
        return null;
    }

    /**
     * The real provider notifies ContactsContract.AUTHORITY_URI, which on a device also reaches observers
     * of the URIs below it; Robolectric only reaches observers of that URI or its ancestors, so the two
     * URIs the app side may watch are notified as well.
     */
    private void notifyContactsChanged() {
        ContentResolver resolver = getContext().getContentResolver();
        resolver.notifyChange(ContactsContract.AUTHORITY_URI, null);
        resolver.notifyChange(Contacts.CONTENT_URI, null);
        resolver.notifyChange(Phone.CONTENT_URI, null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        int size = path.size();
        String table;
        String where = null;
        String[] whereArgs = null;
        if (size >= 1 && "contacts".equals(path.get(0))) {
            table = "contacts";
            if (size == 2 && isNumber(path.get(1))) {
                where = "_id = ?";
                whereArgs = new String[] { path.get(1) };
            } else if ((size == 3 || size == 4) && "lookup".equals(path.get(1))) {
                where = "lookup = ?";
                // Only the key segment is matched, and a trailing contact id in
                // contacts/lookup/key/# is ignored here; the real provider first looks for that id
                // together with that key and falls back to the key alone.
                whereArgs = new String[] { path.get(2) };
            } else if (size == 3 && isNumber(path.get(1)) && "data".equals(path.get(2))) {
                table = "data";
                where = "contact_id = ?";
                whereArgs = new String[] { path.get(1) };
            } else if (size != 1) {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } else if (size >= 1 && "data".equals(path.get(0))) {
            table = "data";
            boolean phones = size >= 2 && "phones".equals(path.get(1));
            int idIndex = phones ? 2 : 1;
            if (phones) {
                where = "mimetype = ?";
                whereArgs = new String[] { Phone.CONTENT_ITEM_TYPE };
            }
            if (size == idIndex + 1 && isNumber(path.get(idIndex))) {
                where = DatabaseUtils.concatenateWhere(where, "_id = ?");
                whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, new String[] { path.get(idIndex) });
            } else if (size != idIndex) {
                throw new IllegalArgumentException("Unknown URI " + uri);
            }
        } else {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        where = DatabaseUtils.concatenateWhere(where, selection);
        if (selectionArgs != null) {
            whereArgs = DatabaseUtils.appendSelectionArgs(whereArgs, selectionArgs);
        }

        MatrixCursor result;
        SQLiteDatabase db = SQLiteDatabase.create(null);
        try {
            fill(db);
            Cursor c = db.query(table, projection, where, whereArgs, null, null, sortOrder);
            try {
                result = new MatrixCursor(c.getColumnNames(), c.getCount());
                while (c.moveToNext()) {
                    Object[] row = new Object[c.getColumnCount()];
                    for (int i = 0; i < row.length; i++) {
                        int type = c.getType(i);
                        row[i] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) c.getLong(i)
                                : type == Cursor.FIELD_TYPE_FLOAT ? (Object) c.getDouble(i)
                                : type == Cursor.FIELD_TYPE_BLOB ? c.getBlob(i)
                                : c.getString(i);
                    }
                    result.addRow(row);
                }
            } finally {
                c.close();
            }
        } finally {
            db.close();
        }
        result.setNotificationUri(getContext().getContentResolver(), ContactsContract.AUTHORITY_URI);
        return result;
    }

    private static boolean isNumber(String segment) {
        return segment.matches("[0-9]+");
    }

    /** Writes the held contacts into the contacts and data tables of a fresh in-memory database. */
    private void fill(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, lookup TEXT, display_name TEXT,"
                + " display_name_alt TEXT, phonetic_name TEXT, sort_key TEXT, has_phone_number INTEGER,"
                + " in_visible_group INTEGER, starred INTEGER)");
        db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, raw_contact_id INTEGER,"
                + " lookup TEXT, mimetype TEXT, display_name TEXT, display_name_alt TEXT, phonetic_name TEXT,"
                + " sort_key TEXT, has_phone_number INTEGER, in_visible_group INTEGER, starred INTEGER,"
                + " is_primary INTEGER, is_super_primary INTEGER, data1 TEXT, data2 TEXT, data3 TEXT, data4 TEXT,"
                + " data5 TEXT, data6 TEXT, data7 TEXT, data8 TEXT, data9 TEXT)");
        synchronized (contacts) {
            for (Contact contact : contacts) {
                String[] name = splitName(contact.name);
                ContentValues values = new ContentValues();
                values.put("lookup", contact.lookupKey());
                values.put("display_name", contact.name);
                // display_name_alt is "family, given middle", as the real provider makes it.
                values.put("display_name_alt", name[0].length() == 0 ? contact.name
                        : name[0] + ", " + (name[1] + " " + name[2]).trim());
                values.put("phonetic_name", contact.phoneticName);
                values.put("sort_key", contact.phoneticName != null ? contact.phoneticName : contact.name);
                values.put("has_phone_number", contact.phones.isEmpty() ? 0 : 1);
                values.put("in_visible_group", 1);
                values.put("starred", 0);
                ContentValues contactValues = new ContentValues(values);
                contactValues.put("_id", contact.id);
                db.insert("contacts", null, contactValues);

                values.put("contact_id", contact.id);
                values.put("raw_contact_id", contact.id);
                values.put("is_primary", 0);
                values.put("is_super_primary", 0);
                ContentValues nameValues = new ContentValues(values);
                nameValues.put("_id", contact.nameDataId);
                nameValues.put("mimetype", StructuredName.CONTENT_ITEM_TYPE);
                nameValues.put(StructuredName.DISPLAY_NAME, contact.name);
                nameValues.put(StructuredName.GIVEN_NAME, name[1]);
                nameValues.put(StructuredName.FAMILY_NAME, name[0]);
                nameValues.put(StructuredName.MIDDLE_NAME, name[2]);
                nameValues.put(StructuredName.PHONETIC_GIVEN_NAME, contact.phoneticName);
                db.insert("data", null, nameValues);
                for (String[] phone : contact.phones) {
                    ContentValues phoneValues = new ContentValues(values);
                    phoneValues.put("_id", Long.parseLong(phone[0]));
                    phoneValues.put("mimetype", Phone.CONTENT_ITEM_TYPE);
                    phoneValues.put(Phone.NUMBER, phone[1]);
                    phoneValues.put(Phone.TYPE, phone[2]);
                    phoneValues.put(Phone.LABEL, phone[3]);
                    // The real provider stores an E.164 form worked out with the device's country,
                    // while this stub only strips every character except digits and '+', so a
                    // local number without a country code keeps its local digits here.
                    phoneValues.put(Phone.NORMALIZED_NUMBER, phone[1] == null ? null : phone[1].replaceAll("[^0-9+]", ""));
                    db.insert("data", null, phoneValues);
                }
            }
        }
    }

    /** Splits a display name into {family, given, middle}: first word given, last word family, the rest middle. */
    private static String[] splitName(String name) {
        // This split is simpler than the real provider's locale-aware name splitting, which also
        // recognizes prefixes and suffixes such as titles; here "Anna Maria Smith" gives family
        // "Smith", given "Anna", middle "Maria".
        String[] words = name == null ? new String[0] : name.trim().split("\\s+");
        if (words.length == 0 || words[0].length() == 0) {
            return new String[] { "", "", "" };
        }
        if (words.length == 1) {
            return new String[] { "", words[0], "" };
        }
        StringBuilder middle = new StringBuilder();
        for (int i = 1; i < words.length - 1; i++) {
            middle.append(middle.length() == 0 ? "" : " ").append(words[i]);
        }
        return new String[] { words[words.length - 1], words[0], middle.toString() };
    }

    @Override
    public String getType(Uri uri) {
        List<String> path = uri.getPathSegments();
        // Only vCard URIs get a type in this stub, and every other URI gives null; the real
        // provider also returns directory and item MIME types for contact, data and phone URIs.
        return path.size() == 3 && ("as_vcard".equals(path.get(1)) || "as_multi_vcard".equals(path.get(1)))
                ? Contacts.CONTENT_VCARD_TYPE : null;
    }

    /** Serves contacts/as_vcard/key and contacts/as_multi_vcard/key:key... as vCard 3.0 text. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (getType(uri) == null) {
            throw new FileNotFoundException("no file at " + uri);
        }
        StringBuilder vcards = new StringBuilder();
        synchronized (contacts) {
            for (String key : uri.getPathSegments().get(2).split(":")) {
                Contact contact = null;
                for (Contact c : contacts) {
                    if (c.lookupKey().equals(key)) {
                        contact = c;
                    }
                }
                if (contact == null) {
                    throw new FileNotFoundException("no contact with lookup key " + key);
                }
                String[] name = splitName(contact.name);
                vcards.append("BEGIN:VCARD\r\nVERSION:3.0\r\n");
                vcards.append("FN:").append(contact.name == null ? "" : contact.name).append("\r\n");
                vcards.append("N:").append(name[0]).append(';').append(name[1]).append(';').append(name[2]).append(";;\r\n");
                if (contact.phoneticName != null) {
                    vcards.append("X-PHONETIC-FIRST-NAME:").append(contact.phoneticName).append("\r\n");
                }
                for (String[] phone : contact.phones) {
                    int type = Integer.parseInt(phone[2]);
                    String vcardType = type == Phone.TYPE_MOBILE ? "CELL" : type == Phone.TYPE_HOME ? "HOME"
                            : type == Phone.TYPE_WORK ? "WORK" : "VOICE";
                    vcards.append("TEL;TYPE=").append(vcardType).append(':').append(phone[1]).append("\r\n");
                }
                vcards.append("END:VCARD\r\n");
            }
        }
        try {
            File file = File.createTempFile("vcard", ".vcf", getContext().getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            try {
                out.write(vcards.toString().getBytes(StandardCharsets.UTF_8));
            } finally {
                out.close();
            }
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
            file.delete();
            return descriptor;
        } catch (IOException e) {
            throw new FileNotFoundException(e.toString());
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("the contacts stand-in is read only: " + uri);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the contacts stand-in is read only: " + uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("the contacts stand-in is read only: " + uri);
    }
}
