package com.callenor.sos.util;

import com.android.i18n.phonenumbers.NumberParseException;
import com.android.i18n.phonenumbers.PhoneNumberUtil;
import com.android.i18n.phonenumbers.Phonenumber;

import org.apache.commons.lang.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The countries a phone number can be registered in, with their calling codes, taken from the
 * platform's phone number library (libphonenumber), and phone number formatting per country.
 * Items are filled the way CountryCodeItem's readers show them: dialCode holds the name shown
 * in lists, isoCode the "+code" text and displayCode the bare calling code.
 */
public final class CountryCodeList {
    private static List<CountryCodeItem> countries;
    private static Map<String, CountryCodeItem> byRegion;

    private CountryCodeList() {
    }

    private static synchronized void load() {
        if (countries != null) {
            return;
        }
        final PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        final List<CountryCodeItem> list = new ArrayList<CountryCodeItem>();
        final Map<String, CountryCodeItem> map = new HashMap<String, CountryCodeItem>();
        for (String region : util.getSupportedRegions()) {
            final int code = util.getCountryCodeForRegion(region);
            if (code <= 0) {
                continue;
            }
            final Locale locale = new Locale("", region);
            final String name = locale.getDisplayCountry(Locale.ENGLISH);
            final String localName = locale.getDisplayCountry();
            final String shownName = StringUtils.isWhitespace(localName) ? name : localName;
            final CountryCodeItem item = new CountryCodeItem(name, localName, shownName, String.valueOf(code),
                    "+" + code, new String[]{region, name, localName}, new String[0]);
            list.add(item);
            map.put(region, item);
        }
        Collections.sort(list, new Comparator<CountryCodeItem>() {
            public int compare(CountryCodeItem a, CountryCodeItem b) {
                return a.dialCode.compareToIgnoreCase(b.dialCode);
            }
        });
        countries = Collections.unmodifiableList(list);
        byRegion = map;
    }

    /** Every country, sorted by the name shown. */
    public static List<CountryCodeItem> getCountryList() {
        load();
        return countries;
    }

    /** The country with this ISO 3166 code, e.g. "CN". */
    public static CountryCodeItem getCountryItem(String region) throws CountryCodeException {
        load();
        final CountryCodeItem item = region == null ? null : byRegion.get(region.toUpperCase(Locale.US));
        if (item == null) {
            throw new CountryCodeException("unknown country: " + region);
        }
        return item;
    }

    /** The digits at the start of phone as long as the country's calling code ("" if phone is not longer). */
    public static String getCountryPrefix(String phone, CountryCodeItem item) {
        final String code = item.displayCode;
        if (phone == null || phone.length() <= code.length()) {
            return "";
        }
        return phone.substring(0, code.length());
    }

    private static Phonenumber.PhoneNumber parse(String phoneNumber, String region) throws CountryCodeException {
        if (StringUtils.isWhitespace(phoneNumber)) {
            throw new CountryCodeException("no phone number");
        }
        try {
            return PhoneNumberUtil.getInstance().parse(phoneNumber, region == null ? null : region.toUpperCase(Locale.US));
        } catch (NumberParseException e) {
            throw new CountryCodeException(e.getMessage());
        }
    }

    /** The number written for people in international form, e.g. "+86 138 0013 8000". */
    public static String getPhoneticName(String phoneNumber, String region) throws CountryCodeException {
        return PhoneNumberUtil.getInstance().format(parse(phoneNumber, region),
                PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    /** The number in E.164 form, e.g. "+8613800138000". */
    public static String getCountryPhoneNum(String phoneNumber, String region) throws CountryCodeException {
        return PhoneNumberUtil.getInstance().format(parse(phoneNumber, region),
                PhoneNumberUtil.PhoneNumberFormat.E164);
    }
}
