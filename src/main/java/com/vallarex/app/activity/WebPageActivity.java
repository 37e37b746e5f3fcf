/*
 * Shows one web page in an AgentWeb view under a title bar. onCreate reads the title and URL
 * extras, then initView builds the web view inside the loading layout and starts loading the URL.
 * The activity's pause, resume and destroy calls are passed on to AgentWeb's lifecycle, so the
 * page pauses, resumes and is released together with the screen.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.util.List;

public class WebPageActivity extends BaseLeftActivity {
    private TextView titleView;
    private LoadingLayout loadingLayout;
    private String pageTitle;
    private String pageUrl;
    protected AgentWeb agentWeb;

    private void parseIntent(){
        Intent intent = getIntent();
        // Extras are read as serializables and cast to String, so a caller must put plain strings.
        // Only the title and the URL are kept in fields.
        pageTitle = (String)intent.getSerializableExtra("title");
        pageUrl = (String)intent.getSerializableExtra("url");
        String share = (String)intent.getSerializableExtra("share");
        String javaScript = (String)intent.getSerializableExtra("javaScript");
        String scriptMethod = (String)intent.getSerializableExtra("scriptMethod");
    }

    private void initView(){
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingLayout = findViewById(R.id.loading_layout);
        titleView = findViewById(R.id.title);
        titleView.setText(pageTitle);
        // The web view fills the loading layout and uses the default progress indicator. It has
        // strict security checks, asks before a link opens another app, and intercepts unknown
        // schemes. Main-frame errors show the agentweb_error_page layout, and go starts loading
        // pageUrl at once.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(loadingLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)//打开其他应用时，弹窗咨询用户是否前往其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(pageUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_page);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        parseIntent();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Relies on agentWeb having been built in onCreate; releases the web view when the
        // activity is destroyed.
        agentWeb.getWebLifeCycle().onDestroy();
    }

    @Override
    public void onPause() {
        // Forwarded before super, so the web view pauses along with the screen.
        agentWeb.getWebLifeCycle().onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Forwarded before super, so the web view resumes along with the screen.
        agentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    public void requestResult(List<String> permissionsList, List<String> deniedList, int requestCode) {

    }

    /**
     * URL loading is left to the base client, and page-start events are ignored.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }


    };

    /**
     * Progress updates are ignored and titles go only to the base client, so the bar keeps the
     * title from the intent.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {

        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };


}
