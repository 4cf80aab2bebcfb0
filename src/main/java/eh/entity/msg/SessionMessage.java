package eh.entity.msg;

import java.io.Serializable;
import java.util.List;

/**
 * 会话消息的内容, parsed from the JSON text a session or session detail carries.
 */
public class SessionMessage implements Serializable {

    private static final long serialVersionUID = -3536427702404232856L;

    private List<Article> articles;

    public List<Article> getArticles() {
        return articles;
    }
}
