/*
 * Pairs a phone number with a contact name; two instances are equal only when both strings match,
 * and hashCode XORs the two string hashes, counting null as 0.
 */
package com.callenor.sos.manager;

import java.util.List;
import java.util.Set;

public class ContactInfo {
    protected final String number;
    protected final String name;

    public ContactInfo(String num, String contactName) {
        number = num;
        name = contactName;
    }

    /**
     * Either list may be null to skip it; both follow the set's iteration order, so entries at the
     * same index come from the same element.
     */
    public static void getContactList(Set<ContactInfo> contactSet, List<String> nums, List<String> names) {
        for(ContactInfo contactInfo : contactSet) {
            if(nums != null) {
                nums.add(contactInfo.number);
            }

            if(names != null) {
                names.add(contactInfo.name);
            }
        }
    }

    public final String getNumber() {
        return number;
    }

    public final String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if(o instanceof ContactInfo) {
            ContactInfo contactInfo = (ContactInfo)o;

            if(contactInfo.number.equals(number) && contactInfo.name.equals(name)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public int hashCode() {
        return (
                  name == null ? 0 : name.hashCode()
                ) ^ (
                  number == null ? 0 : number.hashCode()
                );
    }

    @Override
    public String toString() {
        return String.format("ContactInfo. [number:%s][name:%s]", number, name);
    }
}
