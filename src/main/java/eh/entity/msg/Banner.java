package eh.entity.msg;

import java.io.Serializable;
import java.util.Date;

/**
 * 活动横幅; the app keeps its end date to know when the start-up event picture expires.
 */
public class Banner implements Serializable {

    private static final long serialVersionUID = 6415307742271185839L;

    private Date endDate;

    public Date getEndDate() {
        return endDate;
    }
}
