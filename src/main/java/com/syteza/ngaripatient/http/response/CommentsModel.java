package com.syteza.ngaripatient.http.response;

/**
 * One reader comment of an article.
 */
public class CommentsModel {
    public String username;
    public String content;
    public String addtime;
}
