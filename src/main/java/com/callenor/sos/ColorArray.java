/*
 * Holds fixed integer constants grouped into named public arrays, one array per kind of view
 * element, so other code can fetch a group by name and a single value by its index. Within every
 * array the values are listed in ascending order.
 */
package com.callenor.sos;

public final class ColorArray {
    /**
     * The first value here, 0x7f01003c, also appears in edgeAttrs at index 1 and in sectionAttrs
     * at index 2, so changing it affects all three groups.
     */
    public static final int[] coloredButtonAttrs = {
        0x7f01003c,
        0x7f010050,
        0x7f010051,
        0x7f010052
    };
    public static final int[] bodyAttrs = {
        0x7f01001f
    };
    public static final int[] borderAttrs = {
        0x7f01001d
    };
    public static final int[] dockAttrs = {
        0x7f01001e
    };
    public static final int[] edgeAttrs = {
        0x7f01003b,
        0x7f01003c,
        0x7f01003d,
        0x7f01003e,
        0x7f010044,
        0x7f010045
    };
    public static final int[] gravityAttrs = {
        0x7f01001c
    };
    public static final int[] androidGravityAttrs = {
        0x010100af
    };
    /**
     * The one value below the 0x7f01 range sits first, which keeps the ascending order; 0x7f01003b
     * and 0x7f01003d here are shared with edgeAttrs at indexes 0 and 2.
     */
    public static final int[] androidStateAttrs = {
        0x010100c4,
        0x7f01003b,
        0x7f01003d,
        0x7f01003f,
        0x7f010040,
        0x7f010041,
        0x7f010042,
        0x7f010043
    };
    public static final int[] leadingAttrs = {
        0x7f01001b
    };
    public static final int[] navigationAttrs = {
        0x7f010029,
        0x7f01002a,
        0x7f01002b,
        0x7f01002c,
        0x7f01002d,
        0x7f01002e,
        0x7f01002f,
        0x7f010030,
        0x7f010031,
        0x7f010032,
        0x7f010033,
        0x7f010034,
        0x7f010035
    };
    /**
     * Two values from the 0x0101 range lead the array, so the first 0x7f01 entry, 0x7f01003c,
     * lands at index 2 rather than 0.
     */
    public static final int[] sectionAttrs = {
        0x01010095,
        0x01010098,
        0x7f01003c,
        0x7f010046,
        0x7f010047,
        0x7f010048,
        0x7f010049,
        0x7f01004a,
        0x7f01004b,
        0x7f01004c,
        0x7f01004d,
        0x7f01004e,
        0x7f01004f
    };
    public static final int[] toolbarAttrs = {
        0x7f010020,
        0x7f010021,
        0x7f010022,
        0x7f010023,
        0x7f010024,
        0x7f010025,
        0x7f010026,
        0x7f010027,
        0x7f010028
    };
    public static final int[] tabAttrs = {
        0x7f010036,
        0x7f010037,
        0x7f010038,
        0x7f010039,
        0x7f01003a
    };
    public static final int[] textAttrs = {
        0x7f01000e,
        0x7f01000f,
        0x7f010010,
        0x7f010011,
        0x7f010012,
        0x7f010013,
        0x7f010014,
        0x7f010015,
        0x7f010016,
        0x7f010017,
        0x7f010018,
        0x7f010019,
        0x7f01001a
    };
}
