/*
 * Shows a web page in a WebView, with the action bar title and the URL taken from the arguments
 * bundle. onInitView finds the views and calls initWebView. initWebView turns on JavaScript,
 * starts loading the page, and then attaches a chrome client, a view client and a download
 * listener. The chrome client drives the progress bar and answers script dialogs without showing
 * them. The view client shows or hides the bar and handles main-frame load errors, and the
 * download listener hands download URLs to another app.
 */
package com.bratetec.ui.webview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.growingio.android.sdk.agent.VdsAgent;
import com.bratetec.R;
import com.bratetec.tools.NetworkUtil;
import com.bratetec.tools.Toaster;
import com.bratetec.ui.common.BaseFragment;

public class WebViewFragment extends BaseFragment {

	public static final String ARGUMENT_EXTRA_KEY_TITLE = "ARGUMENT_EXTRA_KEY_TITLE";
	public static final String ARGUMENT_EXTRA_KEY_URL = "ARGUMENT_EXTRA_KEY_URL";
	protected WebView mWebView;
	private ProgressBar mProgressBar;
	protected String mUrl;
	protected String mTitle;
	protected LinearLayout web_empty_layout;
	
	public WebViewFragment() {
		super();
	}

    protected String getUrl() {
        // A null or empty mUrl falls back to a fixed default address, so loadUrl always gets a
        // non-empty string.
        return TextUtils.isEmpty(mUrl) ? "http://www.baidu.com" : mUrl;
    }

    @Override
    protected void onInitData(Bundle bundle) {
    	// Both values come from the public key constants above; each is null when its key is
    	// absent.
    	mTitle = bundle.getString(ARGUMENT_EXTRA_KEY_TITLE);
        mUrl = bundle.getString(ARGUMENT_EXTRA_KEY_URL);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_webview;
    }
    
    @Override
    protected void onInitView(View contentView) {
        mActionbar.setTitle(mTitle);
		// Any exception while finding the views or setting up the WebView is printed and reported
		// with a short toast, leaving the fragment open without a working page.
		try {
			mWebView = (WebView) contentView.findViewById(R.id.web_view);
			mProgressBar = (ProgressBar) contentView.findViewById(R.id.progress);
			web_empty_layout = (LinearLayout) contentView.findViewById(R.id.web_empty_layout);
			initWebView();
		} catch (Exception e) {
			e.printStackTrace();
			Toaster.toastShort(R.string.unsuport_webview);
		}
    }

    @SuppressLint("SetJavaScriptEnabled") protected void initWebView() {
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDatabaseEnabled(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        
        // Loading starts here, before the clients below are attached.
        mWebView.loadUrl(getUrl());
		
		WebChromeClient mWebChromeClient = new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// newProgress runs from 0 to 100 and is copied straight onto the bar.
				super.onProgressChanged(view, newProgress);                
				// 设置进度条
				mProgressBar.setProgress(newProgress);
			}

			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				// The alert is confirmed at once and true is returned, so the WebView shows no
				// dialog and the script carries on as if it had been dismissed.
				result.confirm();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {

				// 对js的确认框做处理
				result.cancel();
				// Every confirm box is cancelled, so the page's confirm() call sees false.
				return true;
			}
		};// WebChromeClient END 
		// mWebView is typed as WebView, so a non-null field takes the else branch and the chrome
		// client is registered through VdsAgent.
		if (!(mWebView instanceof WebView)) {
			mWebView.setWebChromeClient(mWebChromeClient);
		}else {
			VdsAgent.setWebChromeClient((WebView)mWebView, mWebChromeClient);
		}
        
        mWebView.setWebViewClient(new WebViewClient() {
    		// webview在加载前调用，可彻底拦截webview间的跳转,可拦截迁移数据
    		@Override
    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
    			// Returning false lets the WebView load each navigated URL itself instead of
    			// handing it to another app.
    			return false;
    		}

    		// webview在加载开始时调用
    		@Override
    		public void onPageStarted(WebView view, String url, Bitmap favicon) {
    			super.onPageStarted(view, url, favicon);
    			// Shown when a page starts and hidden again in onPageFinished.
    			mProgressBar.setVisibility(View.VISIBLE);
    		}

    		@Override
    		public void onPageFinished(WebView view, String url) {
    			super.onPageFinished(view, url);
    			mProgressBar.setVisibility(View.GONE);
    		}

    		@Override
    		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
    			super.onReceivedError(view, request, error);
    			// Errors for sub-resources such as images are ignored; only a failed main page
    			// changes what is shown.
    			if (!request.isForMainFrame()) {
    				return;
    			}
    			// With no connection, the WebView is swapped for the empty layout; otherwise a
    			// short inline HTML error page is loaded into the same view.
    			if (!NetworkUtil.hasConnection()) {
    				web_empty_layout.setVisibility(View.VISIBLE);
    				mWebView.setVisibility(View.GONE);
    			}else {
    				String data = "<html><body><h1>Page not find！</h1></body></html>";
    				view.loadData(data, "text/html", "UTF-8");
    			}
    		}
    	});
        
    	mWebView.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(final String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
				    // Downloads are acted on only while the fragment is resumed; otherwise the
				    // request is dropped.
				    if(isResumed()) {
				    	Uri webUri = Uri.parse(url);
    					try {
    					    // The download URL is opened with ACTION_VIEW; any Throwable, such as
    					    // no app being able to handle it, is caught and shown as a long toast.
    					    Intent intent = new Intent(Intent.ACTION_VIEW,webUri);
    					    startActivity(intent);
    					} catch (Throwable ex) {
							ex.printStackTrace();
							Toaster.toastLong(R.string.download_failed);
						}
				    }
			}
		});// 自动下载
    }

}
