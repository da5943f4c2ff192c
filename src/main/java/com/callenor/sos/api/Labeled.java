/*
 * Contract for any object that can report a single text label.
 */
package com.callenor.sos.api;

public interface Labeled {

	String getLabel();
}
