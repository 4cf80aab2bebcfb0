// Stands in for the EaseUI kit's com.hyphenate.easeui.model.Doctor: the doctor card a share message
// carries as JSON.
package com.hyphenate.easeui.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Doctor {
    public String name;
    /** "1" male, anything else female. */
    public String gender;
    public String proTitleText;
    public String professionText;
    public String organText;
    /** Photo file id, 0 when none. */
    private int photo;

    public String getGender() {
        return gender;
    }

    public int getPhoto() {
        return photo;
    }
}
