/*
 * Shows one fan's details. The list entry passed in the launching Intent under the key "item"
 * fills the header at once in findViews. initData then posts that entry's userId to the
 * fans-details endpoint and fills six statistic fields from the reply. findViews must run before
 * initData, because the request reads item and writes into the tv_1 to tv_6 views that findViews
 * looks up. startThisActivity is the matching entry point that puts the entry into the Intent.
 */
package com.dorrirex.luck.ui.my.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dorrirex.luck.R;
import com.dorrirex.luck.api.BaseUrl;
import com.dorrirex.luck.ui.my.bean.GetFansDetails;
import com.dorrirex.luck.ui.my.bean.GetFansList;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.StringUtil;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;

/**
 * Description 粉丝详情
 */
public class FansDetailsActivity extends BaseActivity {
    /**
     * Fan entry read from the Intent; both the header and the details request use it.
     */
    private GetFansList.DataBean.ListBean item;
    /**
     * tv_1 to tv_6 receive the six values from the details response, in the order set in
     * get_fans_details.
     */
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_6;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_fans_details;
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("粉丝详情");
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        // Requires the Serializable extra written by startThisActivity under the same key.
        item = (GetFansList.DataBean.ListBean) getIntent().getSerializableExtra("item");
        ImageView headPhoto = findViewById(R.id.headPhoto);
        TextView name = findViewById(R.id.name);
        TextView level = findViewById(R.id.level);
        View vipLayout = findViewById(R.id.vipLayout);
        TextView phoneNum = findViewById(R.id.phoneNum);
        tv_1 = findViewById(R.id.tv_1);
        tv_2 = findViewById(R.id.tv_2);
        tv_3 = findViewById(R.id.tv_3);
        tv_4 = findViewById(R.id.tv_4);
        tv_5 = findViewById(R.id.tv_5);
        tv_6 = findViewById(R.id.tv_6);
        ImageLoaderUtils.loadUrl(mContext, item.getHeadImage(), headPhoto);
        name.setText(item.getName());
        level.setText(item.getLevelName());
        // INVISIBLE keeps the VIP badge's space when the level name is empty, so the layout does
        // not shift.
        vipLayout.setVisibility(item.getLevelName().length() > 0 ? View.VISIBLE : View.INVISIBLE);
        String phoneString = item.getPhone();
        // Masks the middle of an 11-digit number, e.g. 13812345678 becomes 138****5678; a shorter
        // value makes substring throw, and the catch leaves the unmasked value in phoneString.
        try {
            phoneString = item.getPhone().substring(0, 3) + "****" + item.getPhone().substring(7, 11);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Phone and creation date share one line, separated by two spaces.
        phoneNum.setText(phoneString + "  " + item.getCreateDate());
    }


    @Override
    protected void initData() {
        get_fans_details();
    }

    /**
     * 获取粉丝详情
     */
    private void get_fans_details() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("userId", item.getUserId());
        NovateUtils.getInstance().Post(mContext, BaseUrl.get_fans_details, map, false, new NovateUtils.setRequestReturn<GetFansDetails>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(GetFansDetails bean) {
                // A response with no data leaves the six fields as laid out; each value passes
                // through StringUtil.getIsInteger before display.
                if (bean.getData() != null) {
                    tv_1.setText(StringUtil.getIsInteger(bean.getData().getInviteCount()));
                    tv_2.setText(StringUtil.getIsInteger(bean.getData().getAccumulatedIncome()));
                    tv_3.setText(StringUtil.getIsInteger(bean.getData().getGetMonthCount()));
                    tv_4.setText(StringUtil.getIsInteger(bean.getData().getGetUpMonthCount()));
                    tv_5.setText(StringUtil.getIsInteger(bean.getData().getMoneyMouth()));
                    tv_6.setText(StringUtil.getIsInteger(bean.getData().getUpEstimationMoneyMonet()) );
                }
            }
        });
    }

    /**
     * Puts the fan entry into the Intent so findViews can read it back with getSerializableExtra.
     */
    public static void startThisActivity(Context mContext, GetFansList.DataBean.ListBean item) {
        Intent intent = new Intent(mContext, FansDetailsActivity.class);
        intent.putExtra("item", item);
        mContext.startActivity(intent);
    }
}
