// Stands in for the EaseUI kit's com.hyphenate.easeui.domain.Gender. Codes as the app's messages carry
// them: "1" male, "2" female.
package com.hyphenate.easeui.domain;

public enum Gender {
    Unknown, Male, Female;

    /**
     * 1 is Male, 2 Female, anything else Unknown.
     */
    public static Gender valueOf(int code) {
        return code == 1 ? Male : code == 2 ? Female : Unknown;
    }
}
