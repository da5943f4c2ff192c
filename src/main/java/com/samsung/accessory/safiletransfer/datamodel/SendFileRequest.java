/*
 * Declares an empty class with no fields or methods, carrying no data.
 */
package com.samsung.accessory.safiletransfer.datamodel;

public class SendFileRequest {
}
