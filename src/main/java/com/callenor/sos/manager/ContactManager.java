/*
 * Loads the device's contacts from ContactProvider and indexes them two ways: by the phone number
 * stripped to digits, and by the phone number string exactly as stored. The constructor forces a
 * first load. Then, if LocalUser marks contacts as migrated, it matches device contacts against a
 * number collection saved in the private file "contacts", stores the matches with
 * ContactProvider.saveContacts and clears the flag. reloadContacts limits how often loads run by
 * checking lastReloadTime, and it swaps in fresh maps only after a full successful pass.
 * getContactInfos and getContactInfosByName turn either map into a set of ContactInfo through
 * ContactInfoFactory.
 */
package com.callenor.sos.manager;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.contact.ContactProvider;
import com.callenor.sos.contact.ContactRecord;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.DateTimeUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ContactManager implements MyDisposable {
    /**
     * Set while a load runs, so a nested call returns at once; every exit path clears it again.
     */
    private boolean reloading;
    /**
     * Time in milliseconds of the last successful load; it is 0 at first, so the first call passes
     * the 60-second check.
     */
    private long lastReloadTime;
    private Map<String, ContactRecord> contactsByNumber;
    /**
     * Keyed by the unmodified phone number string, not by name.
     */
    private Map<String, ContactRecord> contactsByName;
    private List contacts;
    private List cachedList;
    private List<ContactRecord> rawContacts;

    private ContactManager() {
        reloading = false;
        cachedList = null;
        rawContacts = null;
        Logger.i("init ContactManager");
        reloadContacts(true);
        if(LocalUser.getSharedInstance().isContactMigrated()) {
            loadContactsFromFile();
            LocalUser.getSharedInstance().setContactMigrated(false);
        }
    }

    private void loadContactsFromFile() {
        ObjectInputStream oos = null;
        try {
            oos = new ObjectInputStream(GlobalApplication.getGlobalApplicationContext().openFileInput("contacts"));
            Set<ContactInfo> contacts = new HashSet<ContactInfo>();
            try {
                // The file's saved collection is copied into the set, so a match needs one of its
                // elements to equal a digits-only number.
                Set<Object> phones = new HashSet<Object>((Collection<?>) oos.readObject());
                // Device contacts are fetched here only when no earlier copy is held; dispose
                // drops that copy.
                if(rawContacts == null) {
                    rawContacts = ContactProvider.getInstance().getContacts();
                }
                for(ContactRecord localContact : rawContacts) {
                    // Non-digits are removed before the lookup; for example, "(02) 123-45" becomes
                    // "0212345".
                    String number = localContact.getPhoneNumber().replaceAll("[^0-9]", "");
                    if(phones.contains(number)) {
                        contacts.add(new ContactInfo(number, localContact.getName()));
                    }
                }
            } catch (Exception e) {
                // A broken file still lets the contacts matched so far be saved
                if(oos != null) {
                    try {
                        oos.close();
                    } catch (Exception closeError) {
                    }
                    // Nulling the stream keeps the final close below from running a second time.
                    oos = null;
                }
            }

            if(contacts.size() > 0) {
                ContactProvider.saveContacts(contacts);
            }
        } catch (Exception e) {
            // A missing file or any other failure while opening ends here with a warning, and the
            // constructor still clears the migration flag afterwards.
            Logger.w(e.getMessage());
        }
        try {
            if(oos != null) {
                oos.close();
            }
        } catch (IOException e) {
            // a failed close is ignored
        }
    }

    public static ContactManager getInstance() {
        return (ContactManager) Managers.getInstance(ContactManager.class);
    }

    public static void destroyInstance() {
        ContactProvider.clearContactCache();
        Managers.disposeInstance(ContactManager.class);
    }

    public final Map<String, ContactRecord> getContactsByNumber() {
        return contactsByNumber;
    }

    public final Set<ContactInfo> getContactInfos(ContactNameSync nameSync) {
        Set<ContactInfo> infos = new HashSet<ContactInfo>();
        for(Map.Entry<String, ContactRecord> entry : contactsByNumber.entrySet()) {
            infos.add(ContactInfoFactory.create(nameSync, entry.getKey(), entry.getValue().getName()));
        }
        return infos;
    }

    public final void reloadContacts(boolean force) {
        if(reloading) {
            return;
        }
        reloading = true;
        try {
            // There are three cases. If the last load was under 60 s ago, the call skips even when
            // forced. Otherwise, force or a last load 10 min or more ago triggers a reload. A last
            // load 5 min ago without force skips.
            if (lastReloadTime > System.currentTimeMillis() - 60000L) {
                Logger.it("skip reload (reloaded at %s", DateTimeUtils.formatDate(lastReloadTime));
                reloading = false;
                return;
            } else if(force || lastReloadTime <= System.currentTimeMillis() - 600000L) {
                Logger.it("start reload %s", force);
                List<ContactRecord> contacts = ContactProvider.getInstance().getContacts();
                Logger.i("All contacts loaded");

                Map<String, ContactRecord> contactsByNumber = new HashMap<>();
                Map<String, ContactRecord> contactsByName = new HashMap<>();
                String userPhone = LocalUser.getSharedInstance().getRawPhoneNumber();
                ContactRecord userRecord = null;

                try {
                    for (ContactRecord record : contacts) {
                        String number = record.getPhoneNumber().replaceAll("[^0-9]", "");

                        // A number with no digits at all is left out of both maps.
                        if (number.length() == 0) {
                            continue;
                        }

                        // When two records share the same digits, the later one stays in the map.
                        contactsByNumber.put(number, record);
                        contactsByName.put(record.getPhoneNumber(), record);

                        String phoneNumber = record.getFormattedPhoneNumber();
                        // The user's record is the last one whose formatted number ends with the
                        // user's raw number.
                        if (userPhone != null && phoneNumber != null && phoneNumber.endsWith(userPhone)) {
                            userRecord = record;
                        }
                    }
                } catch(Exception e) {
                    Logger.e(e);

                    // After a failed pass the previous maps stay. Empty ones are put in only where
                    // none exist yet, and lastReloadTime is not advanced, so the next call tries
                    // again.
                    if(this.contacts == null) {
                        this.contacts = Collections.emptyList();
                    }

                    if(this.contactsByNumber == null) {
                        this.contactsByNumber = Collections.emptyMap();
                    }

                    if(this.contactsByName == null) {
                        this.contactsByName = Collections.emptyMap();
                    }

                    reloading = false;
                    return;
                }

                // the user's own number is not listed as a contact
                if (userRecord != null) {
                    // The record is dropped from the list only; both maps keep it.
                    contacts.remove(userRecord);
                }

                if (this.contacts != null) {
                    // The old collections are cleared before being replaced, so a caller still
                    // holding the map from getContactsByNumber sees it empty.
                    this.contacts.clear();
                }

                this.contacts = contacts;
                if (this.contactsByNumber != null) {
                    this.contactsByNumber.clear();
                }

                this.contactsByNumber = contactsByNumber;
                if (this.contactsByName != null) {
                    this.contactsByName.clear();
                }

                this.contactsByName = contactsByName;
                lastReloadTime = System.currentTimeMillis();
                Logger.i("end reload");
                reloading = false;
            } else {
                Logger.it("skip reload (reloaded at %s", DateTimeUtils.formatDate(lastReloadTime));
                reloading = false;
                return;
            }
        } finally {
            reloading = false;
        }
    }

    public final Set<ContactInfo> getContactInfosByName(ContactNameSync nameSync) {
        Set<ContactInfo> infos = new HashSet<>();
        for(Map.Entry<String, ContactRecord> entry : contactsByName.entrySet()) {
            infos.add(ContactInfoFactory.create(nameSync, entry.getKey(), entry.getValue().getName()));
        }
        return infos;
    }

    @Override
    public final void dispose() {
        try {
            Logger.i("resetContactCache");

            // The lists are set to null, while the maps are emptied but kept.
            if(contacts != null) {
                contacts.clear();
            }

            contacts = null;
            if (contactsByNumber != null) {
                contactsByNumber.clear();
            }

            if (contactsByName != null) {
                contactsByName.clear();
            }

            if (cachedList != null) {
                cachedList.clear();
                cachedList = null;
            }

            if (rawContacts != null) {
                rawContacts.clear();
                rawContacts = null;
            }
        } catch (Exception e) {
        }
    }
}
