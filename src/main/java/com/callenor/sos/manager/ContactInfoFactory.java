/*
 * Builds a ContactInfo with the given name for SYNC, and otherwise a NamedContactInfo from the
 * number alone.
 */
package com.callenor.sos.manager;

public final class ContactInfoFactory {
	
	public static ContactInfo create(ContactNameSync nameSync, String number, String name) {
		final ContactInfo contact;
		if (nameSync == ContactNameSync.SYNC) {
			contact = new ContactInfo(number, name);
		} else {
			contact = new NamedContactInfo(number);
		}
		return contact;
	}
}
