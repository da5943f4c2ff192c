package com.callenor.sos.db.model;

/**
 * Implemented by items that have a display label.
 */
public interface Labeled {

    /**
     * 項目を表す名前を返す.
     *
     * @return 項目を表す名前
     */
    String getLabel();

}
