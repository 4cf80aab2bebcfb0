package eh.entity.base;

import java.io.Serializable;

/**
 * 职称. The doctor lists subscribe to it as an event.
 */
public class ProTitle implements Serializable {

    private static final long serialVersionUID = 2380637003613577212L;
}
