package eh.entity.base;

import java.io.Serializable;

/**
 * 用户角色. The login body extends this class and redeclares id and userId as public fields;
 * the setters make JSON mapping fill the fields these getters read.
 */
public class UserRoles implements Serializable {

    private static final long serialVersionUID = 3826021352458357164L;

    private Integer id;
    private String userId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
