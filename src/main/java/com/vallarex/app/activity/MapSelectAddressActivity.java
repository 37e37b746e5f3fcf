/*
 * Shows a web map location picker inside an AgentWeb view and reads the chosen place from the
 * page's redirect to a callback address. initView builds the web view inside the loading layout,
 * wires in the two client objects below and loads url. Each navigation then passes through
 * shouldOverrideUrlLoading. Ordinary pages keep loading in the same view. A URL starting with the
 * callback prefix is taken apart for its latng and addr query values, and the address is shown as
 * a toast.
 */
package com.vallarex.app.activity;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vallarex.app.R;

import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import java.util.List;

public class MapSelectAddressActivity extends BaseLeftActivity {

    private LoadingLayout loadingLayout;

    private TextView titleView;

    private String url = "https://apis.map.qq.com/tools/locpicker?search=1&type=0&backurl=http://callback&key=YOUR_MAP_KEY&referer=YOUR_APP_NAME";

    private WebViewClient webViewClient = new WebViewClient(){

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Defers to the base client; the callback handling is in the String overload below.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {

        }

        // Returning true for every URL stops the WebView from loading it on its own. Ordinary URLs
        // are loaded again with loadUrl, and the callback URL is consumed without being loaded.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!url.startsWith("http://callback")) {//非回调地址,继续在页面内加载
                view.loadUrl(url);
            } else {//回调地址中带有所选位置
                Uri uri;
                try {
                    // The URL is parsed as received, and getQueryParameter decodes each value, so
                    // addr and latng come back as plain text.
                    uri = Uri.parse(url);
                    // latng is a comma-separated pair, so "39.9,116.4" gives latitude 39.9 and
                    // longitude 116.4. A missing parameter or a value with no comma throws here,
                    // and the catch below ends the branch without showing anything.
                    String[] latLngArr = uri.getQueryParameter("latng").split(",");
                    String latitude = latLngArr[0];
                    String longitude = latLngArr[1];
                    String addressStr = uri.getQueryParameter("addr");
                    // Only the address text reaches the user; the split coordinates stay local to
                    // this block.
                    ToastHelper.getInstance(MapSelectAddressActivity.this).showToast(addressStr);
                } catch (Exception e) {

                }

            }
            return true;
        }

    };

    private WebChromeClient webChromeClient = new WebChromeClient(){

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    };



    private void initView(){
        View backView = findViewById(R.id.backImage);
        backView.setOnClickListener(view -> finish());
        loadingLayout = findViewById(R.id.loading_layout);
        titleView = findViewById(R.id.title);
        titleView.setText("地图选址");
        // setAgentWebParent places the web view inside loadingLayout so that it fills it. The
        // builder chain has to end with createAgentWeb, ready and go, and go starts loading url.
        AgentWeb.with(this)
                .setAgentWebParent(loadingLayout,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator()
                .setWebChromeClient(webChromeClient)
                .setWebViewClient(webViewClient)
                .setMainFrameErrorView(R.layout.agentweb_error_page,-1)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.ASK)
                .interceptUnkownUrl()
                .createAgentWeb()
                .ready()
                .go(url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_map_address_layout);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        // initView looks up views from the layout, so it must run after setContentView.
        initView();
    }

    @Override
    public void requestResult(List<String> successPermissions, List<String> failPermissions, int requestCode) {

    }

}
