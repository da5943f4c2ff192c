/*
 * Mutable usage record whose equality and hash use only the index, so a set holds one record per
 * emoticon whatever its counts.
 */
package com.callenor.sos.manager;

/**
 * How often and when an emoticon was used. Two usages are equal when they are for the same
 * emoticon index.
 */
public final class EmoticonUsage {
    public final int index;
    /**
     * Changing lastUsed or usedCount does not affect equals or hashCode, so a record stays
     * findable in hash collections after an update.
     */
    public long lastUsed;
    public int usedCount;
    /** Set when the usage changed and has to be saved. */
    public boolean dirty;

    public EmoticonUsage(int index, long lastUsed, int usedCount) {
        this.index = index;
        this.lastUsed = lastUsed;
        this.usedCount = usedCount;
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof EmoticonUsage && ((EmoticonUsage) o).index == index;
    }

    @Override
    public final int hashCode() {
        // The index itself serves as the hash, consistent with equals.
        return index;
    }

    @Override
    public final String toString() {
        return String.format("EmoticonUsage[index:%s, lastUsed:%s, usedCount:%s, dirty:%s]", index, lastUsed, usedCount, dirty);
    }
}
