package app.api.call

/**
 * What a web-page API gives: the page (e.g. an ArticleUrl) and the headers to load it with.
 */
class ApiResult<T>(val value: T) {
    var headers: Map<String, String> = LinkedHashMap()
}
