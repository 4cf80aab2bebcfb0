package eh.entity.bus;

import java.io.Serializable;

/**
 * 医生的业务开通设置. Each status is 1 when the service is open.
 */
public class ConsultSet implements Serializable {

    private static final long serialVersionUID = -7470457519623458720L;

    /** 在线咨询 */
    private int onLineStatus;
    /** 预约 */
    private int appointStatus;
    /** 转诊 */
    private int patientTransferStatus;

    public int getOnLineStatus() {
        return onLineStatus;
    }

    public int getAppointStatus() {
        return appointStatus;
    }

    public int getPatientTransferStatus() {
        return patientTransferStatus;
    }
}
