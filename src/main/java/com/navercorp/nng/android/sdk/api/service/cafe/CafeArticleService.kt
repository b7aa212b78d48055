/*
 * Describes the cafe article page as GET articles/{articleId} on Host.CAFE, with the free query
 * map plus cafeId as queries; WEBVIEW marks the result as a page to open.
 */
package com.navercorp.nng.android.sdk.api.service.cafe

import app.api.call.ApiResult
import app.article.url.ArticleUrl
import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.service.annotation.WEBVIEW
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface CafeArticleService {
    /** The cafe's page of one article. */
    @WEBVIEW(Host.CAFE)
    @GET("articles/{articleId}")
    fun getArticleUrl(
        @Path("articleId") articleId: Long,
        @QueryMap request: Map<String, String>,
        @Query("cafeId") cafeId: String
    ): ApiResult<ArticleUrl>
}
