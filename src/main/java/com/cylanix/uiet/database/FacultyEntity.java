/*
 * Carries one faculty member's department, designation, email, phone and name, all fixed at
 * construction, with only the id changeable afterwards. Being Serializable, the whole object can
 * be placed in a Bundle or Intent extra.
 */
package com.cylanix.uiet.database;

import java.io.Serializable;

/**
 * A faculty row. id stays 0 until setId is called, and inserting with 0 makes the database assign
 * a new id.
 */
public class FacultyEntity implements Serializable {

    private int id;

    private String department;
    private String designation;
    private String email;
    private String phone;
    private String name;

    /**
     * The argument order is department, designation, email, phone, name, the same as Faculty's
     * constructor. All five are Strings, so a swapped pair still compiles.
     */
    public FacultyEntity(String department, String designation, String email, String phone, String name) {
        this.department = department;
        this.designation = designation;
        this.email = email;
        this.phone = phone;
        this.name = name;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getDepartment() {
        return department;
    }

    public String getDesignation() {
        return designation;
    }

    public String getEmail() {
        return email;
    }

    public String getPhone() {
        return phone;
    }

    public String getName() {
        return name;
    }
}
