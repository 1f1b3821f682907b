package com.callatec.p2p

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/** A WebView that the page and the user cannot zoom. */
class NoZoomWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    init {
        settings.setSupportZoom(false)
        settings.builtInZoomControls = false
        settings.displayZoomControls = false
    }
}
