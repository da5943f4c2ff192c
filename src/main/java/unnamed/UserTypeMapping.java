/*
 * An enum with no constants, so values() is empty and no instance ever exists; the constructor and
 * getters only fix the shape an entry would have: a code and its USER_TYPE.
 */
package unnamed;

import com.callenor.sos.constant.USER_TYPE;

/**
 * Extra server codes that stand for a USER_TYPE (USER_TYPE.fromValue looks here for codes it does
 * not list itself). The code names no such extra codes, so the table has no entries and every
 * unlisted code stays UNDEFINED.
 */
public enum UserTypeMapping {
    ;

    private final int value;
    private final USER_TYPE userType;

    private UserTypeMapping(int value, USER_TYPE userType) {
        this.value = value;
        this.userType = userType;
    }

    public final int getValue() {
        return value;
    }

    public final USER_TYPE getUserType() {
        return userType;
    }
}
