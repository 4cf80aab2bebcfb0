/*
 * A serializable doctor audit log type with no fields of its own.
 */
package eh.entity.bus;

import java.io.Serializable;

/**
 * 医生审核日志
 */
public class AuditDoctorLog implements Serializable {

    private static final long serialVersionUID = 1503725410226420870L;
}
