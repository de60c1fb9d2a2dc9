/*
 * Immutable value read only through its getters; the index is a String, like the phone, so any
 * arithmetic on it needs parsing first.
 */
package com.telrinix.newspaps;

// The next number and name index to use, as stored in JSON in the last-phone table.
public class ContactRecord {
    private String phone;
    private String nextIndex;

    public ContactRecord(String phone, String nextIndex) {
        this.phone = phone;
        this.nextIndex = nextIndex;
    }

    public String getPhone() {
        return phone;
    }

    public String getNextIndex() {
        return nextIndex;
    }
}
