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
    public final void onPageFinished(WebView webView, String str) {
        if (str.startsWith("intent://")) {
            try {
                Intent parseUri = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
                parseUri.addCategory("android.intent.category.BROWSABLE");
                parseUri.setComponent(null);
                parseUri.setSelector(null);
                this.webView.activity.startActivityIfNeeded(parseUri, -1);
            } catch (URISyntaxException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
            this.webView.settings.setJavaScriptEnabled(false);
        } else if (str.startsWith("weixin://")) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(str));
            try {
                this.webView.activity.startActivity(intent);
            } catch (ActivityNotFoundException e2) {
                e2.printStackTrace();
            }
            this.webView.settings.setJavaScriptEnabled(false);
        } else if (str.startsWith("alipays://")) {
            try {
                Intent parseUri2 = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
                parseUri2.addCategory("android.intent.category.BROWSABLE");
                parseUri2.setComponent(null);
                parseUri2.setSelector(null);
                this.webView.activity.startActivityIfNeeded(parseUri2, -1);
            } catch (URISyntaxException | ActivityNotFoundException e3) {
                e3.printStackTrace();
            }
            this.webView.settings.setJavaScriptEnabled(false);
        } else if (str.startsWith(this.webView.payInfo.getAliUrl())) {
            this.webView.settings.setJavaScriptEnabled(true);
            this.webView.loadUrl("javascript:window.location.href=document.getElementById('" + this.webView.payInfo.getImgId() + "').value");
        }
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        JFTLogUtil.log("onReceivedSslError ");
        sslErrorHandler.cancel();
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        String uri = webResourceRequest.getUrl().toString();
        JFTLogUtil.log("request url:" + uri);
        if (uri.endsWith(".png") || uri.endsWith(".jpg") || uri.endsWith(".JPG") || uri.endsWith(".PNG") || uri.endsWith(".css") || uri.endsWith(".CSS") || uri.endsWith(".JS") || uri.endsWith(".js") || uri.endsWith(".ico") || uri.endsWith(".ICO")) {
            return null;
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView webView, String str) {
        if (Build.VERSION.SDK_INT < 11 || str.endsWith(".png") || str.endsWith(".jpg") || str.endsWith(".JPG") || str.endsWith(".PNG") || str.endsWith(".css") || str.endsWith(".CSS") || str.endsWith(".JS") || str.endsWith(".js") || str.endsWith(".ico") || str.endsWith(".ICO")) {
            return null;
        }
        return super.shouldInterceptRequest(webView, str);
    }
}
