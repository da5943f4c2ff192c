/*
 * Maps integer user-type codes to relationship categories, each with a visibility flag that is
 * false only for NotComplete and Hint.
 */
package com.callenor.sos.constant;

import unnamed.UserTypeMapping;

public enum USER_TYPE {
    
    UNDEFINED(-999999, true),

    FriendMutual(3, true),

    FriendInContact(2, true),

    FriendNotInConact(1, true),

    OnlyInContact(0, true),

    OnlyInOther(-1, true),

    Recommanded(-2, true),
    /**
     * Deleted User
     */
    Deleted(-3, true),
    /**
     * Unknown User
     */
    Unknown(-4, true),
    /**
     * Deactivated User
     */
    Deactivated(9, true),
    
    Me(-10, true),
    
    NotComplete(-1888, false),
    
    Hint(-1889, false),
    
    ;

    private final int value;
    
    private final boolean visible;
    
    private USER_TYPE(int value, boolean visible) {
        this.value =  value;
        this.visible = visible;
    }
    
    /**
     * The constants are checked first, so a code carried both by a constant and by UserTypeMapping
     * resolves to the constant. UserTypeMapping supplies the type only for codes no constant
     * carries. A code matched by neither returns UNDEFINED.
     */
    public static USER_TYPE fromValue(int value) {
        for (USER_TYPE type : values()) {
            if (type.getValue() == value)
                return type;
        }
        
        // values not listed above are looked up in the mapping table
        for (UserTypeMapping mapping : UserTypeMapping.values()) {
            if (mapping.getValue() == value)
                return mapping.getUserType();
        }
        
        
        return UNDEFINED;
    }

    public final int getValue() {
        return value;
    }
}
