package com.syteza.ngaripatient.home.data;

import java.io.Serializable;

/**
 * One article of the article API, as its list and detail answers carry it.
 */
public class ArticleEntry implements Serializable {

    private static final long serialVersionUID = 2178516213658474052L;

    public int id;
    public String title;
    public String author;
    /** Short description shown in the list. */
    public String describe;
    /** Thumbnail URL; empty for an article without a picture. */
    public String thumb;
    /** Number of views. */
    public int click;
    /** Time the article was added. */
    public String addtime;
    /** 1 when the article is a video, played from videourl. */
    public int isvideo;
    public String videourl;
    /** The article's HTML text (detail answer only), shown by the asset page article.html. */
    public String content;
}
