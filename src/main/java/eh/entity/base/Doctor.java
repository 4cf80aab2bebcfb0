package eh.entity.base;

import java.io.Serializable;

/**
 * 医生信息实体. doctorId, name and gender are read as fields as well as through getters.
 */
public class Doctor implements Serializable {

    private static final long serialVersionUID = -4130517403564262342L;

    /** -1 marks the placeholder cell the home page appends after the followed doctors. */
    public int doctorId;
    public String name;
    /** "1" 男, "0" 女 */
    public String gender;
    public String domain;
    /** 1 when the doctor takes appointments. */
    public int haveAppoint;
    public double rating;
    private String proTitleText;
    private String professionText;
    private String organText;
    /** Photo file id on the photo host; 0 when the doctor has none. */
    private int photo;
    /** true for a team of doctors rather than a single doctor. */
    private boolean teams;

    public int getDoctorId() {
        return doctorId;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getProTitleText() {
        return proTitleText;
    }

    public String getProfessionText() {
        return professionText;
    }

    public String getOrganText() {
        return organText;
    }

    public int getPhoto() {
        return photo;
    }

    public boolean getTeams() {
        return teams;
    }
}
