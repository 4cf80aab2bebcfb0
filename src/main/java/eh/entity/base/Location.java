package eh.entity.base;

import java.io.Serializable;

/**
 * 用户所在位置, kept in the session as the server sends it.
 */
public class Location implements Serializable {

    private static final long serialVersionUID = -2979640158731532911L;
}
