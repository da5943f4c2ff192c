/*
 * Friend field reader that layers an address-book contact over another reader. The contact id,
 * phone number, label and names come from the contact. Every other field, plus all int and
 * hasValue queries, goes to the fallback reader.
 */
package unnamed;

import com.callenor.sos.contact.ContactRecord;
import com.callenor.sos.data.friend.FriendField;
import com.callenor.sos.data.friend.IFriendFieldReader;

public final class ContactFriendFieldReader implements IFriendFieldReader {
	private final ContactRecord contact;
	private final IFriendFieldReader fallbackReader;
	
	public ContactFriendFieldReader(ContactRecord contact, IFriendFieldReader fallbackReader){
		this.contact = contact;
		this.fallbackReader = fallbackReader;
	}

	@Override
	public final long getLong(FriendField field) {
		// CONTACT_ID gives the contact's id, or 0 when no contact is set. Every other field is
		// read from the fallback.
		return FriendField.CONTACT_ID == field ? contact == null ? 0
				: contact.getId() : fallbackReader.getLong(field);
	}

	@Override
	public final boolean getBoolean(FriendField state) {
		// The five contact-backed fields report true here even when contact is null; all other
		// fields defer to the fallback.
		switch (state) {
		case PHONE_NUMBER:
		case RAW_PHONE_NUMBER:
		case CONTACT_NAME:
		case PHONETIC_NAME:
		case CONTACT_ID:
		return true;
		}
		return fallbackReader.getBoolean(state);
	}

	@Override
	public final boolean hasValue(FriendField field) {
		return fallbackReader.hasValue(field);
	}

	@Override
	public final String getString(FriendField field) {
		String result = null;
		switch (field) {
		case PHONE_NUMBER:
			// With a null contact these fields return null rather than falling through to the
			// fallback reader.
			result = contact != null ? contact.getPhoneNumber() : null;
			break;
		case RAW_PHONE_NUMBER:
			// RAW_PHONE_NUMBER is read from the contact's label.
			result = contact != null ? contact.getLabel() : null;
			break;
		case CONTACT_NAME:
			result = contact != null ? contact.getName() : null;
			break;
		case PHONETIC_NAME :
			result = contact != null ? contact.getPhoneticName() : null;
			break;
		default:
			result = fallbackReader.getString(field);
		}

		return result;
	}

	@Override
	public final int getInt(FriendField field) {
		return fallbackReader.getInt(field);
	}
}
