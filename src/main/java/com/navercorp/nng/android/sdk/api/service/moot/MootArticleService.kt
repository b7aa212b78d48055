/*
 * Describes the moot article page as GET articles/{articleId} with a clientId query, marked
 * WEBVIEW on Host.MOOT, so its base URL is the NNG_MOOT_URL setting.
 */
package com.navercorp.nng.android.sdk.api.service.moot

import app.api.call.ApiResult
import app.article.url.ArticleUrl
import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.service.annotation.WEBVIEW
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface MootArticleService {
    /** The moot page of one article, for that client. */
    @WEBVIEW(Host.MOOT)
    @GET("articles/{articleId}")
    fun getArticleUrl(@Path("articleId") articleId: Long, @Query("clientId") clientId: String): ApiResult<ArticleUrl>
}
