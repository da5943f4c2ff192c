/*
 * Lists the ten selectable filters. Each one pairs a display-name string resource, the BaseFilter
 * subclass that does the work, and a string key. createFilter builds a fresh instance of that
 * class by reflection on every call, so each caller gets its own filter to give a source and
 * start.
 */
package com.callenor.sos.media.filter;

import com.callenor.sos.R;

public enum FilterType {
        ORIGINAL (
                        R.string.filter_original,
                        OriginalFilter.class,
                        "ORIGINAL_v1"
                        ), //$NON-NLS-1$
        VIVID (
                        R.string.filter_vivid,
                        VividFilter.class,
                        "VIVID_v1"
                        ), //$NON-NLS-1$
        SOFT (
                        R.string.filter_soft,
                        SoftFilter.class,
                        "SPRING" //$NON-NLS-1$
                        ),
        LOMO (
                        R.string.filter_lomo,
                        LomoFilter.class,
                        "SHADOW_v1" //$NON-NLS-1$
                        ),
        BLUR (
                        R.string.filter_blur,
                        BlurFilter.class,
                        "SHINY" //$NON-NLS-1$
                        ),
        WINTER (
                        R.string.filter_winter,
                        WinterFilter.class,
                        "COOL" //$NON-NLS-1$
                        ),
        VINTAGE (
                        R.string.filter_vintage,
                        VintageFilter.class,
                        "VINTAGE_v1" //$NON-NLS-1$
                        ),
        BRIGHT (
                        R.string.filter_bright,
                        BrightFilter.class,
                        "BRIGHT" //$NON-NLS-1$
                        ),
        RAINBOW (
                        R.string.filter_rainbow,
                        RainbowFilter.class,
                        "RAINBOW_v1" //$NON-NLS-1$
                        ),
        GRAYSCALE (
                        R.string.filter_grayscale,
                        GrayscaleFilter.class,
                        "MONO_v1" //$NON-NLS-1$
                        ),
        ;

        FilterType(
        final int nameResId,
        final Class filterClass,
        final String key
        ) {
                this.nameResId = nameResId;
                this.filterClass = filterClass;
                this.key = key;
        }

        public final BaseFilter createFilter() {
                BaseFilter filter = null;
                try {
                        // newInstance needs an accessible no-argument constructor. Every filter
                        // class shown declares none, so the implicit public one is used.
                        filter = (BaseFilter) this.filterClass.newInstance();
                } catch (final Exception e) {
                        // Any failure here, including a cast to BaseFilter that fails, returns
                        // null, so callers must check the result before calling setSource.
                        filter = null;
                }
                return filter;
        }

        /**
         * Keys follow no single pattern; some end in _v1 and others are bare words, so compare
         * them only as whole strings.
         */
        private String   key;
        private int      nameResId;
        /**
         * A raw Class; the cast in createFilter is the only type check on it.
         */
        private Class    filterClass;
}
