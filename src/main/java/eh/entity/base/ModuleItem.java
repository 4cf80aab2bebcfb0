package eh.entity.base;

import java.io.Serializable;

/**
 * 首页功能模块: boxLink names the page the module opens, boxTxt is its title.
 */
public class ModuleItem implements Serializable {

    private static final long serialVersionUID = 8741637436225126433L;

    public String boxLink;
    public String boxTxt;
}
