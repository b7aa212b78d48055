package com.navercorp.nng.android.sdk.api.service.nng

import app.api.call.ApiCall
import com.navercorp.nng.android.sdk.api.entity.banner.BannerResponse
import com.navercorp.nng.android.sdk.api.entity.community.FeedDetail
import com.navercorp.nng.android.sdk.api.entity.community.FeedId
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface NNGCommunityService {
    /** The lounge's home banners. */
    @GET("lounges/{loungeId}/banners")
    fun getBanners(@Path("loungeId") loungeId: String): ApiCall<BannerResponse>

    /** The community feed that an article id stands for. */
    @GET("lounges/{loungeId}/articles/{articleId}/feed")
    fun getFeedId(@Path("loungeId") loungeId: String, @Path("articleId") articleId: Long): ApiCall<FeedId>

    /** Writes a feed in the lounge; the reply has no body. */
    @POST("lounges/{loungeId}/feeds")
    fun writeFeed(@Path("loungeId") loungeId: String, @Body feed: FeedDetail?): ApiCall<Void>
}
