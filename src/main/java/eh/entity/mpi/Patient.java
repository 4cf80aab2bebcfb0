package eh.entity.mpi;

import com.syteza.ngaripatient.http.BaseResponse;

import java.io.Serializable;

/**
 * 患者信息实体
 */
public class Patient implements Serializable, BaseResponse {

    private static final long serialVersionUID = -2307306186733924717L;

    private String mpiId;
    private String patientName;
    /** "1" 男, "2" 女 */
    private String patientSex;
    /** yyyy-MM-dd */
    private String birthday;
    /** 0 until it is worked out from the birthday. */
    private int age;
    private String patientType;
    private String idcard;
    /** 证件号, the ID card number when the patient registers with one. */
    public String certificate;
    private String mobile;
    /** Area code, e.g. "3301". */
    private String homeArea;
    /** Area names separated by a space, e.g. "浙江省 杭州市". */
    public String fullHomeArea;
    private String photo;
    private Integer state;

    public String getMpiId() {
        return mpiId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientSex() {
        return patientSex;
    }

    public void setPatientSex(String patientSex) {
        this.patientSex = patientSex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    /** Read when the patient is sent to the server in a request body. */
    public String getPatientType() {
        return patientType;
    }

    public void setPatientType(String patientType) {
        this.patientType = patientType;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHomeArea() {
        return homeArea;
    }

    public void setHomeArea(String homeArea) {
        this.homeArea = homeArea;
    }

    public String getPhoto() {
        return photo;
    }

    public Integer getState() {
        return state;
    }
}
