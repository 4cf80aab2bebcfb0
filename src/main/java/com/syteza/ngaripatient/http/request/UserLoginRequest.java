/*
 * A plain login body with public fields and setters. Unlike the other requests it does not
 * implement BaseRequest, so it names no service, method or reply type.
 */
package com.syteza.ngaripatient.http.request;

/**
 * The body LoginAction posts to logon/login: user, role, MD5 password, client id.
 */
public class UserLoginRequest {
    public String uid;
    public String rid;
    public String pwd;
    public String clientId;
    /**
     * A flag sent with the login; false unless set.
     */
    public boolean forAccessToken;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setRid(String rid) {
        this.rid = rid;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setforAccessToken(boolean forAccessToken) {
        this.forAccessToken = forAccessToken;
    }
}
