/*
 * A child row of the expandable list: a label to show, a name and reading to sort and search by,
 * and an id.
 */
package com.callenor.sos.widget;

/**
 * A child row of an ExpandableListWidget: the label shown, the name and reading used to sort,
 * group and search it, and a stable id.
 */
public interface ExpandableItem {

    String getLabel();

    String getName();

    String getReading();

    long getId();
}
