/*
 * Declares an empty final class with no fields, methods or behaviour.
 */
package com.callenor.sos;

public final class EmptyPlaceholder
{}
