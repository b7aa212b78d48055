package app.article.request

import app.config.AppState
import java.util.Locale

/** The query of an article-page request: the reader's language. */
class ArticleRequest {
    fun build(): Map<String, String> {
        val locale: Locale = AppState.context.resources.configuration.locales[0]
        return mapOf("lang" to locale.language)
    }
}
