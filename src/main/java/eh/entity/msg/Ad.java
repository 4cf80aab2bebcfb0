package eh.entity.msg;

import java.io.Serializable;

/**
 * 首页轮播广告: title, photo file id on the photo host and the link it opens.
 */
public class Ad implements Serializable {

    private static final long serialVersionUID = -4806713690934637571L;

    public String bannerName;
    public String photo;
    public String link;
}
