package com.syteza.ngaripatient.http;

import java.io.Serializable;

/**
 * One dictionary entry, e.g. an area: key "3301", text "杭州市", fullArea "浙江省 杭州市".
 */
public class DicItem implements Serializable {
    public String key;
    public String text;
    public String fullArea;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
