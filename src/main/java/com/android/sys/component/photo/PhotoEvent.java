package com.android.sys.component.photo;

import java.util.ArrayList;

/**
 * Result of a photo pick, posted on the EventBus. className names the screen that asked for it;
 * msg is the single photo's path, multiList all chosen paths.
 */
public class PhotoEvent {

    private String className;
    private String msg;
    private ArrayList<String> multiList;

    public PhotoEvent(String className, String msg) {
        this.className = className;
        this.msg = msg;
        this.multiList = new ArrayList<>();
        this.multiList.add(msg);
    }

    public PhotoEvent(String className, ArrayList<String> multiList) {
        this.className = className;
        this.multiList = multiList;
    }

    public String getClassName() {
        return className;
    }

    public String getMsg() {
        return msg;
    }

    public ArrayList<String> getMultiList() {
        return multiList;
    }
}
