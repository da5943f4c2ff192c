/*
 * Empty marker interface; it declares no methods for implementers.
 */
package com.samsung.android.sdk.accessory;

public interface SsdkInterface {

}
