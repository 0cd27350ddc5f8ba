/*
 * Holder for a user's profile: name, email, phone, roll number, course, branch and year, all as
 * strings. The no-argument constructor and @Keep leave it usable by mappers that create objects
 * reflectively and set fields by name.
 */
package com.cylanix.uiet.models;

import android.support.annotation.Keep;

@Keep
public class User {
    public String name;
    public String email;
    public String phone;
    public String rollNumber;
    public String course;
    public String branch;
    public String year;

    public User() {
    }

    public User(String name, String email, String phone, String rollNumber, String course, String branch, String year) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.rollNumber = rollNumber;
        this.course = course;
        this.branch = branch;
        this.year = year;
    }
}
