/*
 * Shows a full-screen in-app browser: a WebView sits under a thin horizontal progress bar, with a
 * close image overlaid on top, and loads the URL passed in the launching intent. setupViews builds
 * this hierarchy during onCreate. The two inner client classes then drive the progress bar as
 * pages start, advance, finish or fail. Lifecycle callbacks forward pause and resume to the
 * WebView, and the back key walks the WebView history. onDestroy detaches and destroys the
 * WebView.
 */
package com.navercorp.nng.android.sdk

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import app.ui.popup.GlobalLayoutListener

class InAppBrowserActivity : Activity(), View.OnClickListener {

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var closeButton: ImageView
    private lateinit var wholeView: LinearLayout

    /**
     * The views must exist before the layout listener is attached to wholeView, so setupViews runs
     * first.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        wholeView.viewTreeObserver.addOnGlobalLayoutListener(GlobalLayoutListener(wholeView))
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupViews() {
        // Window features must be requested before setContentView, which is called further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // The height is 5 pixels, and max 100 matches the 0–100 progress reported by the chrome
        // client. The bar stays hidden until a page starts loading.
        progressBar = ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal).apply {
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 5)
            visibility = View.GONE
            max = 100
        }

        webView = WebView(this).apply {
            // Weight 1 lets the WebView fill all the space left below the progress bar.
            layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f)
            settings.domStorageEnabled = true
            // webview 설정
            settings.javaScriptEnabled = true
            // Drops the " wv" token from the default user agent string, so pages receive the agent
            // without it.
            settings.userAgentString = settings.userAgentString.replace(" wv", "")
            setVerticalScrollbarOverlay(true)
            setHorizontalScrollbarOverlay(true)
            webViewClient = BrowserWebViewClient()
            webChromeClient = ProgressChromeClient()
            settings.setSupportZoom(true)
            settings.builtInZoomControls = true
            settings.displayZoomControls = false
            settings.loadWithOverviewMode = true
            settings.useWideViewPort = true
            settings.javaScriptEnabled = true
            // JavaScript in file: pages gets no access to other origins or to other file: URLs.
            settings.allowUniversalAccessFromFileURLs = false
            settings.allowFileAccessFromFileURLs = false
            settings.databaseEnabled = true
            settings.domStorageEnabled = true
        }

        closeButton = ImageView(this).apply {
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            isClickable = true
            setImageResource(R.drawable.nng_close)
            setOnClickListener(this@InAppBrowserActivity)
        }

        wholeView = LinearLayout(this).apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            orientation = LinearLayout.VERTICAL
            addView(progressBar)
            addView(webView)
        }

        // The close button is added after wholeView, so it draws over the page. With no layout
        // rules, it sits in the top-left corner.
        RelativeLayout(this).apply {
            layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            addView(wholeView)
            addView(closeButton)

        }.also {
            setContentView(it)
        }

        // Callers must put the page address under the extra key "URL".
        intent.getStringExtra("URL").also {
            webView.loadUrl(it)
        }

    }

    override fun onClick(v: View) {
        finish()
    }

    public override fun onDestroy() {
        super.onDestroy()
        // Loading stops and the WebView leaves the view tree before destroy() releases it.
        webView.stopLoading()

        val parent = webView.parent as ViewGroup
        parent.removeView(webView)
        wholeView.removeView(webView)

        with(webView) {
            removeAllViews()
            destroy()
        }
    }

    public override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back steps through the page history first; the default handling runs only when there is
        // no history left.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    public override fun onPause() {
        super.onPause()
        webView.onPause()
    }

    public override fun onResume() {
        super.onResume()
        // resumeTimers acts on the timers of every WebView in the process, not only this one.
        webView.resumeTimers()
        webView.onResume()
    }

    /**
     * Copies the page's load progress into progressBar.
     */
    private inner class ProgressChromeClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            progressBar.progress = newProgress
        }
    }

    /**
     * Shows progressBar when a page starts, and hides it when the page finishes or a load error
     * occurs.
     */
    private inner class BrowserWebViewClient : WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            progressBar.visibility = View.GONE
        }

        override fun onPageStarted(view: WebView, url: String, bitmap: Bitmap?) {
            super.onPageStarted(view, url, bitmap)
            progressBar.visibility = View.VISIBLE
        }

        override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError) {
            progressBar.visibility = View.GONE
            super.onReceivedError(view, request, error)
        }

    }

}
