package app.article.url

import app.api.call.ApiClientHolder
import app.api.call.ApiResult
import app.api.config.ApiConfig
import app.config.AppState
import app.config.platform.ClientType
import app.config.platform.PlatformConfig
import com.navercorp.nng.android.sdk.NNGConfig
import com.navercorp.nng.android.sdk.api.service.nng.NNGCommunityWebService

/**
 * Finds the page of an article. The subclass picks the server by apiMode, the SDK's API mode.
 */
abstract class BaseArticleUrlResolver {
    val apiMode: NNGConfig.ApiMode
        get() = NNGConfig.apiMode

    val platformConfig: PlatformConfig
        get() = AppState.platformConfig

    fun getPlatform(clientType: ClientType): PlatformConfig.Credentials = platformConfig.getCredentials(clientType)

    abstract fun resolveArticleUrl(articleId: Long): ApiResult<ArticleUrl>

    /** The community's web page of a feed, whatever the API mode. */
    fun resolveFeedDetailUrl(feedId: Long): String =
        ApiClientHolder.get().create(NNGCommunityWebService::class.java, ApiConfig.defaultConfig)
            .getArticleUrl(getPlatform(ClientType.NNG).platformId, feedId).value.url
}
