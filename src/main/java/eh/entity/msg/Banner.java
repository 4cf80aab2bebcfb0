package eh.entity.msg;

import java.io.Serializable;
import java.util.Date;

/**
 * 活动横幅: the start-up event picture, its link and text, and the dates it shows between.
 */
public class Banner implements Serializable {

    private static final long serialVersionUID = 6415307742271185839L;

    private String bannerName;
    private String photo;
    private String link;
    private Date startDate;
    private Date endDate;

    public String getBannerName() {
        return bannerName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getLink() {
        return link;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
