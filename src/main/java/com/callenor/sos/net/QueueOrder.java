/*
 * Names two queue orderings, first-in-first-out and last-in-first-out.
 */
package com.callenor.sos.net;

public enum QueueOrder {
    FIFO,
    LIFO;
}
