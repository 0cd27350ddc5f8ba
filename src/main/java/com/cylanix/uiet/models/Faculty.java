/*
 * A plain faculty record with public fields and two constructors. @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.cylanix.uiet.models;

import android.support.annotation.Keep;

@Keep
public class Faculty {
    public String department;
    public String designation;
    public String email;
    public String phone;
    public String name;

    /**
     * Leaves every field null.
     */
    public Faculty() {
    }

    public Faculty(String department, String designation, String email, String phone, String name) {
        this.department = department;
        this.designation = designation;
        this.email = email;
        this.phone = phone;
        this.name = name;
    }
}
