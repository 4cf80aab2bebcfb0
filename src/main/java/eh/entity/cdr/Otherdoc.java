package eh.entity.cdr;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

/**
 * 病历资料: one uploaded document (a photo) of a medical record.
 */
public class Otherdoc implements Serializable {

    private static final long serialVersionUID = -3257338312306817544L;

    /** Document type names; a docType is the index of its name here, as a string. */
    public static final List<String> mDocTypeDic = Arrays.asList(
            "门诊病历", "检查报告", "检验报告", "影像资料", "处方", "住院病历", "出院小结", "其他");

    private String docType;
    private String docName;
    private String docFormat;
    /** File id of the uploaded photo; null until it is uploaded. */
    private Integer docContent;

    public String getDocType() {
        return docType;
    }

    public void setDocType(String docType) {
        this.docType = docType;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocFormat(String docFormat) {
        this.docFormat = docFormat;
    }

    public Integer getDocContent() {
        return docContent;
    }

    public void setDocContent(Integer docContent) {
        this.docContent = docContent;
    }
}
