/*
 * Enum with the single constant BIGCON and no fields or methods.
 */
package com.callenor.sos.db.model;

public enum BigConType {

    BIGCON,
    ;

}
