/*
 * A contact whose identity is only its number. Null numbers equal each other and hash to 0, which
 * keeps equals and hashCode consistent in sets and map keys.
 */
package com.callenor.sos.manager;

/**
 * A contact known only by its number (no name is kept); two of them are equal when the numbers
 * are.
 */
public final class NamedContactInfo extends ContactInfo {

    public NamedContactInfo(String number) {
        super(number, null);
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof NamedContactInfo && (number == null ? ((NamedContactInfo) o).number == null
                : number.equals(((NamedContactInfo) o).number));
    }

    @Override
    public final int hashCode() {
        return number == null ? 0 : number.hashCode();
    }
}
