package app.article.url

import app.api.call.ApiResult
import app.config.AppState
import app.config.platform.ClientType
import app.config.platform.PlatformConfig
import com.navercorp.nng.android.sdk.NNGConfig

/**
 * Finds the page of an article. The subclass picks the server by apiMode, the SDK's API mode.
 */
abstract class BaseArticleUrlResolver {
    val apiMode: NNGConfig.ApiMode
        get() = NNGConfig.apiMode

    val platformConfig: PlatformConfig
        get() = AppState.platformConfig

    /** Gives the credentials of each platform. */
    val platformProvider: BaseArticleUrlResolver
        get() = this

    fun getPlatform(clientType: ClientType): PlatformConfig.Credentials = platformConfig.getCredentials(clientType)

    abstract fun resolveArticleUrl(articleId: Long): ApiResult<ArticleUrl>

    /** The page of a community feed. */
    fun resolveFeedDetailUrl(feedId: Long): String = resolveArticleUrl(feedId).value.url
}
