package com.callenor.sos.manager;

/**
 * Empty marker interface; it declares no methods or constants.
 */
public interface ManagerMarker {
	
}
