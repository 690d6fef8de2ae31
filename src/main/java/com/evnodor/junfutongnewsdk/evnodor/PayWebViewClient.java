/*
 * Watches page loads in EvnoDorWebView and passes links for pay apps to the system. When a
 * finished page's URL uses the intent, weixin or alipays scheme, it is launched as an activity and
 * JavaScript is turned off. When the URL starts with the JunPayInfo aliUrl, JavaScript is turned
 * on and the page goes to the value of the element that imgId names. SSL errors always cancel the
 * load, and the two request hooks only log and then fall back to the default behaviour.
 */
package com.evnodor.junfutongnewsdk.evnodor;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;

final class PayWebViewClient extends WebViewClient {
    private EvnoDorWebView webView;

    PayWebViewClient(EvnoDorWebView webView) {
        this.webView = webView;
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        if (url.startsWith("intent://")) {
            try {
                // Parsing with URI_INTENT_SCHEME, adding CATEGORY_BROWSABLE and clearing the
                // component and selector means only activities that accept browsable intents can
                // be launched, never a component the page names.
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // Request code -1 asks for no result; parse errors and missing apps are only
                // printed, and the WebView stays on the page.
                this.webView.activity.startActivityIfNeeded(intent, -1);
            } catch (URISyntaxException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
            // JavaScript is turned off after every hand-off to an app, so a later aliUrl page has
            // to turn it back on, which its branch does.
            this.webView.settings.setJavaScriptEnabled(false);
        } else if (url.startsWith("weixin://")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                this.webView.activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            this.webView.settings.setJavaScriptEnabled(false);
        } else if (url.startsWith("alipays://")) {
            try {
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                this.webView.activity.startActivityIfNeeded(intent, -1);
            } catch (URISyntaxException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
            this.webView.settings.setJavaScriptEnabled(false);
        } else if (url.startsWith(this.webView.payInfo.getAliUrl())) {
            this.webView.settings.setJavaScriptEnabled(true);
            // Loading a javascript: URL runs the script in the current page, which reads the value
            // of the element with the imgId id and navigates to it; if no such element exists, the
            // page script throws.
            this.webView.loadUrl("javascript:window.location.href=document.getElementById('" + this.webView.payInfo.getImgId() + "').value");
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        JFTLogUtil.log("onReceivedSslError ");
        // cancel stops the load on any certificate error.
        sslErrorHandler.cancel();
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        String uri = webResourceRequest.getUrl().toString();
        JFTLogUtil.log("request url:" + uri);
        // Every request is logged first; returning null lets WebView fetch the resource normally,
        // which is also what the default implementation returns.
        if (uri.endsWith(".png") || uri.endsWith(".jpg") || uri.endsWith(".JPG") || uri.endsWith(".PNG") || uri.endsWith(".css") || uri.endsWith(".CSS") || uri.endsWith(".JS") || uri.endsWith(".js") || uri.endsWith(".ico") || uri.endsWith(".ICO")) {
            return null;
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        // Only versions before API 21 call this older string overload; the Honeycomb check skips
        // the suffix tests on very old releases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || url.endsWith(".png") || url.endsWith(".jpg") || url.endsWith(".JPG") || url.endsWith(".PNG") || url.endsWith(".css") || url.endsWith(".CSS") || url.endsWith(".JS") || url.endsWith(".js") || url.endsWith(".ico") || url.endsWith(".ICO")) {
            return null;
        }
        return super.shouldInterceptRequest(webView, url);
    }
}
