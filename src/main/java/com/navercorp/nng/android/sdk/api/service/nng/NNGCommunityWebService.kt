/*
 * Describes the feed web page as GET lounges/{loungeId}/feeds/{feedId}, marked WEBVIEW on
 * Host.NNG_WEB, whose base URL is the NNG_WEB_URL setting.
 */
package com.navercorp.nng.android.sdk.api.service.nng

import app.api.call.ApiResult
import app.article.url.ArticleUrl
import com.navercorp.nng.android.sdk.api.Host
import com.navercorp.nng.android.sdk.api.service.annotation.WEBVIEW
import retrofit2.http.GET
import retrofit2.http.Path

interface NNGCommunityWebService {
    /** The community's web page of one feed. */
    @WEBVIEW(Host.NNG_WEB)
    @GET("lounges/{loungeId}/feeds/{feedId}")
    fun getArticleUrl(@Path("loungeId") loungeId: String, @Path("feedId") feedId: Long): ApiResult<ArticleUrl>
}
