/*
 * Data item for an expandable list of countries. Every text accessor returns the dial code, the
 * filter accepts any text, and the id is derived from the display code.
 */
package com.callenor.sos.util;

import com.callenor.sos.widget.ExpandableItem;

/** 国選択リスト用 */
public class CountryCodeItem implements ExpandableItem {
    /** 国名 */
    public String countryName;
    /** ローカル表記の国名 **/
    public String localName;
    /** 国番号 */
    public String dialCode;
    /** 国コード */
    public String isoCode;
    /** 国表示コード */
    public String displayCode;
    /** 検索キー */
    public String[] searchKeys;
    /** 別名 */
    public String[] aliases;

    /**
     * The argument order is name, local name, dial code, display code, ISO code, which differs
     * from the order the fields are assigned.
     */
    public CountryCodeItem(String c, String l, String code, String dc, String iso, String[] k, String[] alias) {
        countryName = c;
        localName = l;
        dialCode = code;
        isoCode = iso;
        displayCode = dc;
        searchKeys = k;
        aliases = alias;
    }

    /**
     * Leaves localName null.
     */
    public CountryCodeItem(String c, String code, String display, String iso, String[] k, String[] alias) {
        countryName = c;
        dialCode = code;
        isoCode = iso;
        displayCode = display;
        searchKeys = k;
        aliases = alias;
    }

    /**
     * ラベルを返す
     */
    @Override
    public String getLabel() {
        return getReading();
    }

    /**
     * フィルタ文字列に関わらず常にマッチとする
     */
    public boolean matchesFilter(String filterText) {
        return true;
    }

    /**
     * IDを返す
     */
    @Override
    public long getId() {
        // A null displayCode throws NullPointerException, and items sharing a displayCode get the
        // same id.
        return displayCode.hashCode();
    }

    @Override
    public String getReading() {
        return dialCode;
    }

    @Override
    public String getName() {
        return getReading();
    }
}
