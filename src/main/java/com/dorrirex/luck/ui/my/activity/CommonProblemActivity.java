/*
 * Shows a two-pane help screen: the left list holds question categories fetched once at start, the
 * right list holds the questions of the chosen category. The first category's questions are
 * fetched as soon as the categories arrive, and tapping a category fetches its own. Tapping a
 * question opens ProblemDetailActivity with that question's id. chosenTypeUid records the category
 * asked for last so that late responses for earlier taps are discarded.
 */
package com.dorrirex.luck.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.my.adapter.ProblemLeftAdapter;
import com.dorrirex.luck.ui.my.adapter.ProblemRightAdapter;
import com.dorrirex.luck.ui.my.bean.ProblemListInfo;
import com.dorrirex.luck.ui.my.bean.ProblemTypeInfo;
import com.dorrirex.luck.utils.http.HttpArrayCallBack;
import com.dorrirex.luck.utils.http.InsNovate;
import com.dorrirex.luck.utils.http.UrlBase;
import com.evletor.library.base.BaseActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonProblemActivity extends BaseActivity implements View.OnClickListener {

    private ProblemLeftAdapter problemLeftAdapter;
    private ProblemRightAdapter problemRightAdapter;
    private ListView leftList;
    private ListView rightList;
    /**
     * Id of the category most recently requested; written in getTypeListContent before each
     * request and compared when the response arrives.
     */
    private String chosenTypeUid;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_common_problem;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        initView();
        getTypeList();
    }

    private void initView() {
        findViewById(R.id.backImg).setOnClickListener(this);
        leftList = findViewById(R.id.leftList);
        rightList = findViewById(R.id.rightList);

        leftList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The highlight moves at once, before the matching questions have loaded.
                problemLeftAdapter.setChoosePos(position);
                // Quick taps can start overlapping requests; only the response for the category
                // asked for last fills the right list.
                getTypeListContent(problemLeftAdapter.getItemStringId(position));
            }
        });
        // Passes the tapped question's id to the detail screen; it relies on problemRightAdapter
        // having been set by a loaded category.
        rightList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String itemStringId = problemRightAdapter.getItemStringId(position);
                ProblemDetailActivity.startThisActivity(CommonProblemActivity.this, itemStringId);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backImg:
                finish();
                break;

        }
    }

    /**
     * Posts an empty body; on success the left adapter is built from the returned categories, and
     * an empty list leaves the right pane with no adapter.
     */
    private void getTypeList() {
        InsNovate.getNovate().rxPost(UrlBase.PROBLEM_TYPE, new ArrayMap<>(), new HttpArrayCallBack(ProblemTypeInfo.class) {
            @Override
            public void onFail(String failInfo) {
                Toast.makeText(CommonProblemActivity.this, failInfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object success) {
                List<ProblemTypeInfo> typeInfoList = (List<ProblemTypeInfo>) success;
                problemLeftAdapter = new ProblemLeftAdapter(CommonProblemActivity.this, typeInfoList);
                leftList.setAdapter(problemLeftAdapter);
                // The initial selection fires no item click, so the first category's questions are
                // requested here.
                if (typeInfoList.size() > 0) {
                    getTypeListContent(typeInfoList.get(0).getDataId());
                }
            }
        });
    }

    private void getTypeListContent(String problemTypeUid) {
        Map<String, Object> jsonMap = new HashMap<>();
        jsonMap.put("questionCategoryId", problemTypeUid);
        // Set before posting so a slower earlier response sees a changed value: tap category A,
        // then B; when A's response arrives, A differs from the stored B and is dropped.
        chosenTypeUid = problemTypeUid;
        InsNovate.getNovate().rxPost(UrlBase.PROBLEM_TYPE_LIST, jsonMap, new HttpArrayCallBack(ProblemListInfo.class) {
            @Override
            public void onFail(String failInfo) {
                Toast.makeText(CommonProblemActivity.this, failInfo, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(Object success) {
                if (!problemTypeUid.equals(chosenTypeUid)) return;
                List<ProblemListInfo> problemListInfoList = (List<ProblemListInfo>) success;
                // A new adapter replaces the previous one, so the right list shows only the latest
                // category's questions.
                problemRightAdapter = new ProblemRightAdapter(CommonProblemActivity.this, problemListInfoList);
                rightList.setAdapter(problemRightAdapter);
            }
        });
    }

    public static void startThisActivity(Context context) {
        Intent intent = new Intent(context, CommonProblemActivity.class);
        context.startActivity(intent);
    }

}
