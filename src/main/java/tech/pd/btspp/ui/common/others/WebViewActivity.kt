/*
 * Shows a web page passed in through the launching Intent inside a WebView, with a toolbar, a
 * progress bar and an optional menu item to open the page in an external browser. onCreate reads
 * the extras, configures the WebView through initWebView and loads rootUrl. Both clients and
 * onBackPressed keep currentUrl in step with navigation, so Back can tell whether the user has
 * left the start page. Pop-up windows are not shown on their own; their target is loaded into the
 * same WebView. The refresh and browser menu actions work on rootUrl, not currentUrl.
 */
package tech.pd.btspp.ui.common.others

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import tech.pd.btspp.R
import tech.pd.btspp.databinding.PixelSppWebViewActivityBinding
import tech.pd.btspp.ui.PixelSppBaseSimpleBindingActivity

class WebViewActivity : PixelSppBaseSimpleBindingActivity<PixelSppWebViewActivityBinding>() {
    /**
     * Start page from the "url" extra; onCreate finishes the activity when it is missing or empty.
     */
    private var rootUrl = ""

    /**
     * Last URL known to be showing, compared with rootUrl in onBackPressed.
     */
    private var currentUrl = ""
    /**
     * Set from the "can_open_in_browser" extra and read whenever the options menu is built.
     */
    private var canOpenInBrowser = false

    private val webViewClient: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            currentUrl = request?.url.toString()
            // Records the target, then calls the base class's String overload, not the override
            // below, so the load itself is left to the WebView.
            return super.shouldOverrideUrlLoading(view, request?.url.toString())
        }

        @Suppress("DEPRECATION")
        override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
            currentUrl = url ?: ""
            // Loads the URL here and returns true so the WebView does not load it a second time; a
            // null url becomes an empty string.
            view?.loadUrl(currentUrl)
            return true
        }
    }

    private val webChromeClient = object : WebChromeClient() {
        override fun onCreateWindow(view: WebView, isDialog: Boolean, isUserGesture: Boolean, resultMsg: Message): Boolean {
            // Load the new window's target in this WebView.
            val popup = WebView(view.context)
            // The popup is never displayed; its client only catches the navigation and redirects
            // it into binding.webView, updating currentUrl.
            popup.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(v: WebView?, request: WebResourceRequest?): Boolean {
                    request?.url?.toString()?.let {
                        currentUrl = it
                        binding.webView.loadUrl(it)
                    }
                    return true
                }
            }
            (resultMsg.obj as WebView.WebViewTransport).webView = popup
            resultMsg.sendToTarget()
            return true
        }
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // At 100 the load is done and the bar is hidden; INVISIBLE keeps its space in the
            // layout.
            if (newProgress >= 100) {
                binding.progressBar.visibility = View.INVISIBLE
            } else {
                binding.progressBar.visibility = View.VISIBLE
                binding.progressBar.progress = newProgress
            }
        }
    }

    override fun getLayoutId() = R.layout.pixel_spp_web_view_activity

    /**
     * 不在起始页时先在网页内后退，无法后退则回到起始页
     */
    override fun onBackPressed() {
        // currentUrl follows link clicks, root reloads and back steps in WebView history.
        if (currentUrl != rootUrl) {
            if (binding.webView.canGoBack()) {
                val history = binding.webView.copyBackForwardList()
                // Reads the entry goBack will land on before moving: with history [root, a, b] at
                // index 2, currentUrl becomes a.
                currentUrl = history.getItemAtIndex(history.currentIndex - 1)?.url ?: ""
                binding.webView.goBack()
            } else {
                // No history to go back through, so the start page is reloaded instead of closing
                // the screen.
                currentUrl = rootUrl
                binding.webView.loadUrl(rootUrl)
            }
        } else {
            // Only at rootUrl does Back leave the activity.
            super.onBackPressed()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(binding.toolbar)
        rootUrl = intent.getStringExtra("url") ?: ""
        // TextUtils.isEmpty covers the empty string left when the extra is absent; nothing is
        // loaded and the activity closes.
        if (TextUtils.isEmpty(rootUrl)) {
            finish()
            return
        }
        currentUrl = rootUrl
        // The title is only replaced when the extra is present.
        intent.getStringExtra("title")?.also { title = it }
        initWebView(binding.webView, webViewClient, webChromeClient)
        binding.webView.loadUrl(rootUrl)
        canOpenInBrowser = intent.getBooleanExtra("can_open_in_browser", false)
        if (canOpenInBrowser) {
            // Rebuilds the menu so onCreateOptionsMenu sees the updated flag.
            invalidateOptionsMenu()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.web_view, menu)
        // The item stays hidden unless the extra enabled it; a null menu is tolerated.
        menu?.findItem(R.id.menuOpenInBrowser)?.isVisible = canOpenInBrowser
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow closes the screen rather than stepping back in the page.
                finish()
                return true
            }

            R.id.menuOpenInBrowser -> {
                // Opens the start page, not currentUrl, in whatever app handles ACTION_VIEW.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(rootUrl)))
            }

            R.id.menuRefresh -> {
                // The cache is cleared before rootUrl is reloaded, matching the LOAD_NO_CACHE mode
                // set in initWebView.
                binding.webView.clearCache(true)
                binding.webView.loadUrl(rootUrl)
            }
        }

        // The browser and refresh actions also fall through to the base handler.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Releases the WebView before the activity's own teardown.
        binding.webView.destroy()
        super.onDestroy()
    }

    companion object {
        @SuppressLint("SetJavaScriptEnabled")
        fun initWebView(webView: WebView, webViewClient: WebViewClient, webChromeClient: WebChromeClient) {
            webView.settings.javaScriptEnabled = true
            webView.settings.allowFileAccess = true
            webView.settings.allowFileAccessFromFileURLs = false // 不允许 file URL 中的脚本访问其他文件
            webView.settings.allowUniversalAccessFromFileURLs = false // 不允许 file URL 中的脚本跨源访问
            webView.settings.cacheMode = WebSettings.LOAD_NO_CACHE // 缓存模式
            webView.settings.setSupportZoom(true) //是否支持缩放
            webView.settings.useWideViewPort = true // 是否支持 viewport属性
            webView.settings.domStorageEnabled = true
            webView.settings.loadWithOverviewMode = true
            webView.settings.builtInZoomControls = true // 设置内置的缩放控件
            webView.settings.displayZoomControls = false // 隐藏默认原生缩放控件
            webView.settings.javaScriptCanOpenWindowsAutomatically = true
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            webView.settings.setSupportMultipleWindows(true) // 支持多窗口
            webView.webChromeClient = webChromeClient
            webView.webViewClient = webViewClient
        }
    }
}
