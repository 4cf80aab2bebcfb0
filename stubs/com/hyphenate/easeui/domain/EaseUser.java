// Stands in for the EaseUI kit's com.hyphenate.easeui.domain.EaseUser: nickname, avatar and role of a chat
// user.
package com.hyphenate.easeui.domain;

public class EaseUser {
    private String nick;
    private String avatar;
    private Gender gender;
    public boolean isDoctor;
    /** Time of the message the profile was last taken from. */
    public long lastUpdateTimeStamp;

    public EaseUser(String username) {
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public Gender getGender() {
        return gender;
    }

    public void setGender(Gender gender) {
        this.gender = gender;
    }
}
