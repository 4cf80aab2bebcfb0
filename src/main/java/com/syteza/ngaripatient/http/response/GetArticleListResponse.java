/*
 * A reply object whose body field holds the list of article entries.
 */
package com.syteza.ngaripatient.http.response;

import com.syteza.ngaripatient.home.data.ArticleEntry;
import com.syteza.ngaripatient.http.BaseResponse;

import java.util.List;

public class GetArticleListResponse implements BaseResponse {
    public List<ArticleEntry> body;
}
