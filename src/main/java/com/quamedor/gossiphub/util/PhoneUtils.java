/*
 * Wraps libphonenumber to parse numbers against a default region and to normalise them to E.164.
 * The default region is the stored user locale if one was saved, otherwise the device locale.
 * format normalises a list of contact numbers and drops the user's own stored number. The other
 * helpers convert between region codes, calling codes and display formats.
 */
package com.quamedor.gossiphub.util;

import android.text.TextUtils;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.quamedor.gossiphub.util.Constants.PreferenceKey.PHONE_NUMBER;
import static com.quamedor.gossiphub.util.Constants.PreferenceKey.USER_LOCATE;

public class PhoneUtils {
    private final static PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

    /**
     * Upper-cases the region so that lowercase locale codes work. Returns null, after printing the
     * stack trace, when the library cannot parse the text. defaultCountry must not be null.
     */
    public static PhoneNumber parse(String numberString, String defaultCountry) {
        defaultCountry = defaultCountry.toUpperCase();
        PhoneNumber phoneNumber = null;
        try {
            phoneNumber = phoneNumberUtil.parse(numberString, defaultCountry);
        } catch (NumberParseException e) {
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * A region saved under USER_LOCATE takes priority over the country of the device locale.
     */
    public static String getDefaultCountryCode() {
        final String SYSTEM_LOCATE = Locale.getDefault().getCountry();
        return PreferenceUtils.getString(USER_LOCATE, SYSTEM_LOCATE);
    }

    /**
     * Each entry is normalised by format(String), so the user's own number is only filtered out if
     * it was stored in that same normalised form; empty results are skipped as well.
     */
    public static List<String> format(List<String> listPhone) {
        List<String> phones = new ArrayList<>();
        String ownNumber = PreferenceUtils.getString(PHONE_NUMBER, "");
        for (String phone : listPhone) {
            String temp = format(phone);
            if (temp != null && !TextUtils.isEmpty(temp) && !ownNumber.equals(temp))
                phones.add(temp);
        }
        return phones;
    }

    /**
     * Unparseable input is returned unchanged rather than as null. After E.164 formatting, a 0
     * kept right after calling code 33 is removed, so +330612345678 becomes +33612345678.
     */
    public static String format(String phoneNumberStr) {
        PhoneNumber phone = parse(phoneNumberStr);
        if (phone != null) {
            phoneNumberStr = getE164Format(phone);
            if (phoneNumberStr.startsWith("+330")) {
                phoneNumberStr = phoneNumberStr.replace("+330", "+33");
            }
        }
        return phoneNumberStr;
    }

    public static PhoneNumber parse(String numberString) {
        String defaultCountry = getDefaultCountryCode();
        return parse(numberString, defaultCountry);
    }

    /**
     * Maps a calling code to its main region, so 1 maps to "US".
     */
    public static String getCountryCodeFromCodeNumber(int countryCodeNumber) {
        return phoneNumberUtil.getRegionCodeForCountryCode(countryCodeNumber);
    }

    /**
     * @return the string of country code has '+' symbol.
     * Ex: +1,...
     */
    public static String getCountryCodeNumber(PhoneNumber phone) {
        return "+" + phone.getCountryCode();
    }

    /**
     * @return the national number of the PhoneNumber object, without
     * the country code or any formatting.
     */
    public static String getPhoneWithoutCountryCode(PhoneNumber phone) {
        // The national number is stored as a long, so String.valueOf cannot show any leading
        // zeros.
        return String.valueOf(phone.getNationalNumber());
    }

    public static boolean validation(PhoneNumber number) {
        return phoneNumberUtil.isValidNumber(number);
    }

    /**
     * Ex: "+886 2 1234 5678"
     */
    public static String getInternationalFormat(PhoneNumber phone) {
        return phoneNumberUtil.format(phone, PhoneNumberFormat.INTERNATIONAL);
    }

    /**
     * @return the phone number in E.164 format, '+' and digits only.
     */
    public static String getE164Format(PhoneNumber number) {

        return phoneNumberUtil.format(number, PhoneNumberFormat.E164);
    }

    /**
     * Convertion from locate like "CN" or "TW" to country code
     */
    public static int getCountryCodeFromLocation(String locate) {
        // Accepts lowercase codes, so "tw" yields 886; the library returns 0 for an unknown
        // region.
        locate = locate.toUpperCase();
        return phoneNumberUtil.getCountryCodeForRegion(locate);
    }
}
