/*
 * Reads the device's contacts through the ContactsContract provider. getContacts turns the
 * phone-number table into one ContactRecord per non-blank number. queryVCard resolves a picked
 * contact URI to its lookup key, then parses the vCard the provider streams for that key. Every
 * query goes through resolver(), which takes the ContentResolver from the global application
 * context, so that context must exist before any call. Failures are logged and returned as an
 * empty or partial list, or as null, rather than thrown.
 */
package com.callenor.sos.contact;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * Contacts of the platform's ContactsContract provider (SDK 5 and later; ContactProvider loads
 * this class by name).
 */
public final class ContactProviderNewAPI extends ContactProvider {

    /**
     * Columns read from each phone row. Each index is looked up by name below, and a negative
     * index is treated as an absent column instead of being read.
     */
    private static final String[] PHONE_PROJECTION = {
            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER,
            ContactsContract.Contacts.PHONETIC_NAME,
    };

    public ContactProviderNewAPI() {
        super();
    }

    @Override
    public Uri getContentUri() {
        // Points at the aggregated contacts table, not the per-number table that getContacts
        // queries.
        return ContactsContract.Contacts.CONTENT_URI;
    }

    /**
     * One record per phone number, ordered by the contact's display name.
     */
    @Override
    public List<ContactRecord> getContacts() {
        final List<ContactRecord> records = new ArrayList<ContactRecord>();
        Cursor cursor = null;
        try {
            // Queries the phone data rows, so a contact with three numbers gives three rows, and
            // three records, that share one CONTACT_ID. The null selection takes all rows, sorted
            // ascending by display name.
            cursor = resolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONE_PROJECTION,
                    null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " ASC");
            // A null cursor gives the empty list rather than an exception.
            if (cursor == null) {
                return records;
            }
            final int idIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            final int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            final int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            final int phoneticIndex = cursor.getColumnIndex(ContactsContract.Contacts.PHONETIC_NAME);
            // Rows with no number column, or with a null, empty or whitespace-only number, are
            // skipped. Other absent columns leave the id at 0 and the names null.
            while (cursor.moveToNext()) {
                final String number = numberIndex < 0 ? null : cursor.getString(numberIndex);
                if (StringUtils.isBlank(number)) {
                    continue;
                }
                final ContactRecord record = new ContactRecord();
                record.setId(idIndex < 0 ? 0L : cursor.getLong(idIndex));
                record.setName(nameIndex < 0 ? null : cursor.getString(nameIndex));
                record.setPhoneticName(phoneticIndex < 0 ? null : cursor.getString(phoneticIndex));
                record.setPhoneNumber(number);
                records.add(record);
            }
        } catch (Exception e) {
            // no permission or no provider: no contacts
            Logger.e(e);
        } finally {
            // Closes the cursor whether the loop finished or threw.
            if (cursor != null) {
                cursor.close();
            }
        }
        // Records read before an exception stay in the list, so a failure part-way returns a
        // partial result.
        return records;
    }

    /**
     * The picked contact (a contacts or lookup URI) read as a vCard from the provider; null when
     * it cannot be found or read.
     */
    @Override
    public a_vcard.anroid.kly.gga.gga.gga queryVCard(final Uri uri) {
        // The vCard is addressed by lookup key, so the picked URI is first resolved to one.
        // Without a key, null is returned without opening anything.
        final String lookupKey = findLookupKey(uri);
        if (StringUtils.isEmpty(lookupKey)) {
            return null;
        }
        InputStream in = null;
        try {
            // Appends the key to the vCard content URI. The read-only descriptor's stream is then
            // read in full as UTF-8 text before parsing.
            final Uri vcardUri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_VCARD_URI, lookupKey);
            final AssetFileDescriptor fd = resolver().openAssetFileDescriptor(vcardUri, "r");
            if (fd == null) {
                return null;
            }
            in = fd.createInputStream();
            return parseVCard(IOUtils.toString(in, "UTF-8"));
        } catch (Exception e) {
            Logger.e(e);
            return null;
        } finally {
            // Runs on success, on failure and when the descriptor was null, in which case the
            // stream is still null.
            IOUtils.closeQuietly(in);
        }
    }

    /**
     * Reads LOOKUP_KEY from the first row the URI returns. A null URI, an empty result, a missing
     * column or a query error all give null.
     */
    private static String findLookupKey(final Uri uri) {
        if (uri == null) {
            return null;
        }
        Cursor cursor = null;
        try {
            cursor = resolver().query(uri, new String[]{ContactsContract.Contacts.LOOKUP_KEY}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                final int index = cursor.getColumnIndex(ContactsContract.Contacts.LOOKUP_KEY);
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Logger.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Fetched on each call from the application-wide context instead of being held in a field.
     */
    private static ContentResolver resolver() {
        return GlobalApplication.getGlobalApplicationContext().getContentResolver();
    }
}
