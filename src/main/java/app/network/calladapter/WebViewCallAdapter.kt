package app.network.calladapter

import app.api.call.ApiResult
import app.article.url.ArticleUrl
import com.navercorp.nng.android.sdk.api.Host
import okhttp3.HttpUrl
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

/**
 * A web-page method is not fetched: its request's path and query, put on the base URL of host,
 * is the page to open.
 */
internal class WebViewCallAdapter(rawType: Class<*>, val host: Host) : CallAdapter<ResponseBody, ApiResult<ArticleUrl>> {

    override fun responseType(): Type = ResponseBody::class.java

    override fun adapt(call: Call<ResponseBody>): ApiResult<ArticleUrl> {
        val requestUrl = call.request().url()
        val path = requestUrl.encodedPath()
        // the path past the base of the server the service was made for
        val servicePath = Host.values().map { HttpUrl.get(it.baseUrl).encodedPath() }
            .filter { path.startsWith(it) }.maxByOrNull { it.length } ?: "/"
        val url = HttpUrl.get(host.baseUrl).newBuilder()
            .addEncodedPathSegments(path.removePrefix(servicePath))
            .encodedQuery(requestUrl.encodedQuery())
            .build()
        return ApiResult(ArticleUrl(url.toString()))
    }
}
