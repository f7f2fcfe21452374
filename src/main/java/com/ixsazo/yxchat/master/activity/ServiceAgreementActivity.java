/*
 * Shows either the privacy policy page or the service agreement in a WebView, chosen by an integer
 * extra that startServicePrivacy sets. Type 1 loads the remote privacy page; every other value
 * loads a bundled HTML asset picked by the current language and titles the screen as the
 * agreement.
 */
package com.ixsazo.yxchat.master.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.ixsazo.yxchat.R;
import com.ixsazo.yxchat.framework.base.BaseActivity;
import com.ixsazo.yxchat.utils.MultiLanguageUtil;

/**
 * 客服隐私政策
 */
public class ServiceAgreementActivity extends BaseActivity {
    @BindView(R.id.iv_left)
    ImageView ivLeft;
    @BindView(R.id.txt_title)
    TextView tvTitle;
    @BindView(R.id.webview)
    WebView webview;
    private int type;


    /**
     * Callers pass 1 for the privacy policy; any other value opens the agreement.
     */
    public static void startServicePrivacy(Context context, int type) {
        Intent intent = new Intent(context, ServiceAgreementActivity.class);
        intent.putExtra("html_type", type);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        ivLeft.setVisibility(View.VISIBLE);
        ivLeft.setImageResource(R.drawable.im_back);
        tvTitle.setVisibility(View.VISIBLE);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceAgreementActivity.this.finish();
            }
        });
    }

    @Override
    protected void initData() {
        // A missing extra reads as 0 and so falls to the agreement branch.
        type = getIntent().getIntExtra("html_type", 0);
        if (type == 1) {
            webview.loadUrl("https://app-host.example/privacy.html");
            tvTitle.setText(R.string.yx_service_privacy);
        } else {
            // Language type 1 selects the English asset; every other language gets the default
            // file.
            if (MultiLanguageUtil.getInstance().getLanguageType()==1){
                webview.loadUrl("file:///android_asset/SecretService_en.html");
            }else {
                webview.loadUrl("file:///android_asset/SecretService.html");
            }
            tvTitle.setText(R.string.yx_service_agreement);
        }

        // Links followed from the page load in this same WebView instead of being handed to
        // another app.
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) { //重写WebViewClient的shouldOverrideUrlLoading（）；  并传入webView
                view.loadUrl(url);//在webView中加载这个url
                return true;
            }
        });

        webview.getSettings().setJavaScriptEnabled(true);
        webview.setHorizontalScrollBarEnabled(false);
        webview.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webview.getSettings();

        // Text is drawn at 80 percent of its normal size.
        webSettings.setTextZoom(80);

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_service_agreement;
    }

}
