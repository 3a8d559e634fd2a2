package com.drasato.ucan.uteacher.widget.web;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * A fragment that is one WebView with JavaScript on. The progress callback hears when a page
 * starts and whether it then finished or failed.
 */
public class WebFragment extends Fragment {
    private WebView mWebView;
    private ProgressCallback mProgressCallback;
    private boolean mFailed;

    public interface ProgressCallback {
        void onStart();

        void onSuccess();

        void onFailed();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(getActivity());
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mFailed = false;
                if (mProgressCallback != null) {
                    mProgressCallback.onStart();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mFailed = true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mProgressCallback != null) {
                    if (mFailed) {
                        mProgressCallback.onFailed();
                    } else {
                        mProgressCallback.onSuccess();
                    }
                }
            }
        });
        return mWebView;
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    public void setProgressCallback(ProgressCallback callback) {
        mProgressCallback = callback;
    }
}
