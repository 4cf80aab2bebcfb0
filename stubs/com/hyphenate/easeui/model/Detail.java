// Stands in for the EaseUI kit's com.hyphenate.easeui.model.Detail: the case detail (consultation or
// inquiry) a detail message carries as JSON and MessageStore keeps.
package com.hyphenate.easeui.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Detail {
    private int id;
    /** Time of the detail message; the chat opens its history there. */
    public long timestamp;
    public String groupName;
    private String name;
    private String sex;
    private int age;
    private String desc;
    private String diagianName;
    private List<Integer> imgUrl;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * "1" male, anything else female.
     */
    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getDesc() {
        return desc;
    }

    public String getDiagianName() {
        return diagianName;
    }

    /**
     * Photo file ids.
     */
    public List<Integer> getImgUrl() {
        return imgUrl;
    }
}
