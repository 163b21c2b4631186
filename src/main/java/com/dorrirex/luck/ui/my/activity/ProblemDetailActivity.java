/*
 * Shows one help question. The caller passes the question id as the "id" extra; findViews binds
 * the views, reads the id and posts it to the question detail endpoint. On success the title and
 * content views are filled; on failure the callback message is shown as a toast.
 */
package com.dorrirex.luck.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.my.bean.QuestionDetailInfo;
import com.dorrirex.luck.utils.http.HttpCallBack;
import com.dorrirex.luck.utils.http.InsNovate;
import com.dorrirex.luck.utils.http.UrlBase;
import com.evletor.library.base.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ProblemDetailActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backImg;
    private TextView title, content;
    /**
     * Read from the intent in findViews; it is null if the activity is started without the "id"
     * extra.
     */
    private String id;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_problem_detail;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        // Views are bound before getData because the callback writes into title and content.
        initView();
        id = getIntent().getStringExtra("id");
        getData();
    }

    @Override
    protected void initData() {

    }

    private void initView() {
        backImg = findViewById(R.id.backImg);
        backImg.setOnClickListener(this);
        title = findViewById(R.id.title);
        content = findViewById(R.id.content);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backImg:
                finish();
                break;
        }
    }

    private void getData() {
        Map<String, Object> params = new HashMap<>();
        // The intent key "id" is sent to the server under the name "questionId".
        params.put("questionId", id);
        InsNovate.getNovate().rxPost(UrlBase.QUESTION_DETAIL, params, new HttpCallBack(QuestionDetailInfo.class) {
            @Override
            public void onFail(String msg) {
                Toast.makeText(ProblemDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object o) {
                // The cast holds because the callback was constructed with
                // QuestionDetailInfo.class.
                QuestionDetailInfo info = (QuestionDetailInfo) o;
                title.setText(info.getTitle());
                content.setText(info.getContent());
            }
        });
    }

    /**
     * Only this launcher sets the "id" extra that findViews reads back.
     */
    public static void startThisActivity(Context mContext, String id) {
        Intent intent = new Intent(mContext, ProblemDetailActivity.class);
        intent.putExtra("id", id);
        mContext.startActivity(intent);
    }
}
