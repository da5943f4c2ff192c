package com.samsung.accessory.api;

/**
 * Written to parcels by ordinal, so reordering constants changes the decoded role.
 */
public enum SAServiceDescription$SARole {
    PROVIDER,
    CONSUMER;
}
