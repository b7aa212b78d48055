package app.article.url

/** The address of an article's page. */
data class ArticleUrl(val url: String)
