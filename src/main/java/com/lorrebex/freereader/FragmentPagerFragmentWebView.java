/*
 * Shows a server-provided web page inside a pager fragment. The WebView gets JavaScript, app cache
 * and DOM storage, and its background and page cover follow the stored "isNight" flag. A failed
 * load shows an error view, and the next page start hides it again. The page reaches the app
 * through the "J_search" bridge, which starts activities on the main thread. Subclasses supply the
 * address through getUrl, which is loaded once after setup and again from the refresh button. The
 * parent's scroll queries and flings are forwarded to the WebView.
 */
package com.lorrebex.freereader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.baidu.mobstat.StatService;
import com.lorrebex.freereader.ui.activity.BookDetailActivity;
import com.lorrebex.freereader.ui.activity.SubCategoryListActivity;
import com.lorrebex.freereader.utils.LogUtils;
import com.lorrebex.freereader.utils.SharedPreferencesUtil;

public abstract class FragmentPagerFragmentWebView extends FragmentPagerFragment {

    private WebView mWebView;
    private View errorView;
    /**
     * Created on the main thread in onViewCreated, so posting to it moves bridge calls, which
     * arrive on a WebView thread, onto the UI thread.
     */
    private Handler mHandler;
    /**
     * Activity captured at view creation and used later by the bridge callbacks.
     */
    private Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager_web_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mHandler = new Handler();
        mContext = getActivity();

        mWebView = (WebView) findView(R.id.web_view);
        errorView = findView(R.id.error_page);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.getSettings().setDomStorageEnabled(true);

        // Read once here for the background; onPageFinished reads it again on every load, so the
        // cover follows the current setting.
        boolean isNight = SharedPreferencesUtil.getInstance().getBoolean("isNight", false);
        if (isNight) {
            mWebView.setBackgroundColor(Color.parseColor("#ff696969"));
        } else {
            mWebView.setBackgroundColor(Color.WHITE);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                LogUtils.e("info", "onPageFinished ---- " + url);
                //设置字体罩的颜色和透明度
                boolean isNight = SharedPreferencesUtil.getInstance().getBoolean("isNight", false);
                if (isNight) {
                    // Calls the page's own cover function with opacity 0.7 in night mode and 0
                    // otherwise.
                    view.loadUrl("javascript:cover(0.7)");
                } else {
                    view.loadUrl("javascript:cover(0)");

                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtils.e("info", "onReceivedError2 ---- " + errorCode + " : " + description);
                // Stays visible until the next onPageStarted, for example after a refresh.
                errorView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                errorView.setVisibility(View.GONE);
            }
        });

        // Only methods marked @JavascriptInterface can be called from page script, as
        // J_search.methodName(...).
        mWebView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void enterCover(final String book_id, String book_name) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        BookDetailActivity.startActivity(mContext,book_id);

                    }
                });

            }

            @JavascriptInterface
            public void enterSearch(String search, int tag, int active, String all, int type) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        SubCategoryListActivity.startActivity(mContext,"分类标题","男生");

                    }
                });

            }

            @JavascriptInterface
            public void openWebView(final String url, final String title) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        SubCategoryListActivity.startActivity(mContext,url,title);

                    }
                });

            }

        }, "J_search");
        // Posting defers the first load until the view is attached, after onViewCreated has
        // returned.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(getUrl());
            }
        });
        findView(R.id.btn_refresh).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the same address; onPageStarted then hides the error view.
                mWebView.loadUrl(getUrl());
            }
        });
        // Registers the analytics SDK's JavaScript bridge on this WebView.
        StatService.bindJSInterface(getActivity(),mWebView);
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // Returns false before onViewCreated has created the WebView.
        return mWebView != null && mWebView.canScrollVertically(direction);
    }

    @Override
    public void onFlingOver(int y, long duration) {
        if (mWebView != null) {
            // Passes y as the vertical fling velocity with no horizontal motion.
            mWebView.flingScroll(0, y);
        }
    }

    @Override
    public void onDestroyView() {
        if (mWebView!=null) {
            mWebView.destroy();
        }
        super.onDestroyView();
    }

    /**
     * Returns the full page address, read on the first load and on each refresh.
     */
    abstract String getUrl();
}
