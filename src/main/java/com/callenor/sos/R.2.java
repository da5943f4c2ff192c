package com.callenor.sos;

/**
 * Wrapper class for the resources of this project.
 */
public final class R {
}
