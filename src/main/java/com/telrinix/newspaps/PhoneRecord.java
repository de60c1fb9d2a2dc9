/*
 * Has no setters or constructor; its fields are filled by direct writes, and any left unset stay
 * null and 0.
 */
package com.telrinix.newspaps;

// A start number and its country code, as stored in JSON in the phone table.
public class PhoneRecord {
    private String phone;
    private int countryCode;

    public String getPhone() {
        return phone;
    }

    public int getCountryCode() {
        return countryCode;
    }
}
