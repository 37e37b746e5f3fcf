package com.vallarex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.AppHelpAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AppHelpBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;

import java.util.HashMap;
import java.util.List;

/**
 * Written for the missing AppQuestionActivity (the "常见问题" entry of CustomerServiceActivity):
 * the platform's help list from the backend (dataHelpList); each row (AppHelpAdapter) opens its
 * page in WebPageActivity.
 */
public class AppQuestionActivity extends BaseLeftActivity {

    private CustomNoScrollListView helpList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_question);
        ((TextView) findViewById(R.id.tv_navbar_title)).setText("常见问题");
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        helpList = findViewById(R.id.help_list);
        loadHelpList();
    }

    private void loadHelpList() {
        ApiClient.request(this, ApiClient.dataUri, new HashMap<String, String>(), ApiUrls.dataHelpList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                HttpResultModel result = entity.parseResult(entity.getRetDetail());
                if (result != null && result.getRespcode() == 200 && result.getJson() != null) {
                    List<AppHelpBean> helps = JSON.parseObject(result.getJson(), new TypeReference<List<AppHelpBean>>() {});
                    helpList.setAdapter(new AppHelpAdapter(AppQuestionActivity.this, helps));
                }
            }

            @Override
            public void onFailure(HttpEntity entity) {
            }
        });
    }
}
