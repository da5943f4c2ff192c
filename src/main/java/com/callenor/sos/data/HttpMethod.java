/*
 * The two request methods this code distinguishes, GET and POST.
 */
package com.callenor.sos.data;

public enum HttpMethod {
    Get,
    Post
}
