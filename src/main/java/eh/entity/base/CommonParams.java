package eh.entity.base;

import com.syteza.ngaripatient.http.BaseResponse;

import java.io.Serializable;

/**
 * 公共参数: the server addresses and the service phone number the app is configured with.
 */
public class CommonParams implements Serializable, BaseResponse {

    private static final long serialVersionUID = -1862707651512393071L;

    public String customerTel;
    /** Host of the medical record (EMR) pages. */
    public String pacsUrl;
    public String videoUrl;
    /** Photo host: uploads go here and images are read from here. */
    public String imgUrl;
    public String recipeCheckUrl;
}
