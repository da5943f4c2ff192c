/*
 * Single-method interface for objects that report whether they have expired.
 */
package com.callenor.sos.db.model;

public interface Expirable {

    boolean isExpired();

}
