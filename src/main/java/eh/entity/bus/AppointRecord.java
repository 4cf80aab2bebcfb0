/*
 * A serializable appointment record type with no fields of its own.
 */
package eh.entity.bus;

import java.io.Serializable;

/**
 * 预约记录
 */
public class AppointRecord implements Serializable {

    private static final long serialVersionUID = -5400871062735227458L;
}
