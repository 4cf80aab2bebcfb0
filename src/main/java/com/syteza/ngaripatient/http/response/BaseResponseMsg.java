/*
 * A bean for the server's error reply; getters and setters expose the private code and msg.
 */
package com.syteza.ngaripatient.http.response;

import com.syteza.ngaripatient.http.BaseResponse;

/**
 * Error envelope {"code":N,"msg":".."}.
 */
public class BaseResponseMsg implements BaseResponse {
    /**
     * Status code; 0 until it is set.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
