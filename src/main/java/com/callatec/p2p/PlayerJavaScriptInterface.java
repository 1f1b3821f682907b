/*
 * Bridges page JavaScript to the app: a WebView page calls the two @JavascriptInterface methods,
 * and each forwards once to the IPlayerCallback given at construction.
 */
package com.callatec.p2p;

import android.webkit.JavascriptInterface;

public class PlayerJavaScriptInterface {

    private IPlayerCallback playerCallback;

    public PlayerJavaScriptInterface(IPlayerCallback playerCallback) {
        this.playerCallback = playerCallback;
    }

    @JavascriptInterface
    public void mediaControlsShowing() {
        this.playerCallback.mediaControlShow();
    }

    @JavascriptInterface
    public void mediaControlsHide() {
        this.playerCallback.mediaControlHide();
    }
}
