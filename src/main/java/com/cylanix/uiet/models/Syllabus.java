/*
 * Holder for a syllabus title and link, kept by @Keep and given an empty constructor for
 * reflective mapping.
 */
package com.cylanix.uiet.models;

import android.support.annotation.Keep;

@Keep
public class Syllabus {

    public String title;
    public String link;

    public Syllabus(){
    }

    public Syllabus(String title, String link) {
        this.title = title;
        this.link = link;
    }
}
