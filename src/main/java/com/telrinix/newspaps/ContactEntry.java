/*
 * Holds a phone and a name, set once by the constructor and read directly within the package.
 */
package com.telrinix.newspaps;

// A contact added by the last generation.
public class ContactEntry {
    String phone;
    String name;

    public ContactEntry(String phone, String name) {
        this.phone = phone;
        this.name = name;
    }
}
