/*
 * Declares an empty final class with no fields or methods.
 */
package com.callenor.sos.db.model;

public final class ModelPlaceholder {
}
