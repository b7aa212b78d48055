/*
 * Builds the request that fetches an article's URL and chooses one of three service interfaces by
 * the ordinal of the inherited apiMode. Each branch creates its service through the shared
 * ApiClientHolder client with ApiConfig.defaultConfig. It passes the article id together with
 * credentials for the matching ClientType, and the service's ApiResult is returned unchanged.
 */
package app.article.url

import app.api.call.ApiClientHolder
import app.api.call.ApiResult
import app.api.config.ApiConfig
import app.article.request.ArticleRequest
import app.config.AppState
import app.config.platform.ClientType
import app.config.platform.PlatformConfig
import com.navercorp.nng.android.sdk.api.service.cafe.CafeArticleService
import com.navercorp.nng.android.sdk.api.service.moot.MootArticleService
import com.navercorp.nng.android.sdk.api.service.nng.NNGCommunityWebService
import java.util.LinkedHashMap

class ArticleUrlResolver : BaseArticleUrlResolver() {

    /**
     * Only ordinals 1 and 2 are matched explicitly, so ordinal 0 and any other value fall through
     * to the Cafe branch.
     */
    override fun resolveArticleUrl(articleId: Long): ApiResult<ArticleUrl> {
        // ordinal 1: Moot, ordinal 2: NNG community web, otherwise Cafe
        return when (apiMode.ordinal) {
            1 -> {
                // The MOOT credentials are cast to PlatformConfig.EmptyCredentials to read
                // mootClientId, and the cast throws ClassCastException if they are another type.
                ApiClientHolder.get().create<MootArticleService>(
                    clazz = MootArticleService::class.java,
                    apiConfig = ApiConfig.defaultConfig
                ).getArticleUrl(
                    articleId,
                    (platformConfig.getCredentials(ClientType.MOOT) as PlatformConfig.EmptyCredentials).mootClientId
                )
            }
            2 -> {
                // The argument order differs from the other branches because the NNG platformId
                // comes before the article id.
                ApiClientHolder.get().create<NNGCommunityWebService>(
                    clazz = NNGCommunityWebService::class.java,
                    apiConfig = ApiConfig.defaultConfig
                ).getArticleUrl(
                    platformConfig.getCredentials(clientType = ClientType.NNG).platformId,
                    articleId
                ).apply {
                    // Replaces the headers of the returned ApiResult with an insertion-ordered map
                    // of the two client headers, read from AppState.platformConfig rather than the
                    // inherited platformConfig.
                    headers = LinkedHashMap<String, String>().apply {
                        put("X-Naver-Client-Id", AppState.platformConfig.getCredentials(clientType = ClientType.NNG).clientId)
                        put("X-Naver-Client-Secret", AppState.platformConfig.getCredentials(clientType = ClientType.NNG).clientSecret)
                    }
                }
            }
            else -> {
                // The Cafe call also takes a request object from ArticleRequest().build() between
                // the id and the platformId.
                ApiClientHolder.get().create<CafeArticleService>(
                    clazz = CafeArticleService::class.java,
                    apiConfig = ApiConfig.defaultConfig
                ).getArticleUrl(
                    articleId,
                    ArticleRequest().build(),
                    platformConfig.getCredentials(ClientType.CAFE).platformId
                )
            }
        }
    }

    companion object
}
