/*
 * Shows the user agreement page, whose URL comes from a string resource, in a WebView with
 * JavaScript enabled. A loading dialog stays up until the page finishes. Loading starts from
 * initListeners, and onCreate injects the views and sets the title before anything else uses them.
 */
package com.priridex.app.ui.activity.startup;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.priridex.app.R;
import com.priridex.app.ui.base.BaseActivity;

public class UserAgreement extends BaseActivity {
    WebView webView;
    TextView middleText;

    private void loadAgreement() {
        showLoadingDialog(0, "");
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.loadUrl(getResources().getString(R.string.user_agreement_url));
        // The client's onPageFinished callback is what dismisses the loading dialog opened at the
        // start of this method.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                dismissLoadingDialog();
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView, and returning true stops the system
                // from handing the URL to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListeners() {
        loadAgreement();
    }

    void back() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_user_agreement);
        ButterKnife.inject(this);
        super.onCreate(savedInstanceState);

        middleText.setText("用户协议");
        initStatusBar();

    }
}
