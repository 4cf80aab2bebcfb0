/*
 * A profession bean with a read-only code and name, plus one mutable flag that marks the selected
 * row in a list.
 */
package eh.entity.base;

import java.io.Serializable;

/**
 * 专科. isclick marks the row selected in a profession list.
 */
public class Profession implements Serializable {

    private static final long serialVersionUID = -6036427310420390546L;

    private String professionCode;
    private String professionName;
    private boolean isclick;

    public String getProfessionCode() {
        return professionCode;
    }

    public String getProfessionName() {
        return professionName;
    }

    public boolean isIsclick() {
        return isclick;
    }

    /**
     * This is the only setter, so selection is the one field the client changes after decoding.
     */
    public void setIsclick(boolean isclick) {
        this.isclick = isclick;
    }
}
