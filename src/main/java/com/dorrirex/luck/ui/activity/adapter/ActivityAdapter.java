/*
 * Binds one topic catalogue per row: a banner loaded from detailLabel and a nested three-column
 * grid of at most three goods. The banner click is passed up through the outer adapter's
 * child-click listener. Goods taps open the goods details screen, and share taps either share or
 * send logged-out users to login.
 */
package com.dorrirex.luck.ui.activity.adapter;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.activity.model.SelectTopicCatalogue;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.widget.NiceImageView;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.ImageLoaderUtils;

/**
 * 热门活动
 */
@Deprecated
public class ActivityAdapter extends BaseQuickAdapter<SelectTopicCatalogue.DataBean, BaseViewHolder> {
    public ActivityAdapter() {
        super(R.layout.item_activity);
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectTopicCatalogue.DataBean item) {
        ImageLoaderUtils.loadUrl(mContext, item.getDetailLabel(), (NiceImageView) helper.getView(R.id.image_bg));

        RecyclerView recyclerView = helper.getView(R.id.recyclerView);

        // Vertical scrolling is turned off, so the inner grid lays out all its items and the outer
        // list does all the scrolling.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        recyclerView.setLayoutManager(gridLayoutManager);
        // A new inner adapter and new listeners are made on every bind, so a recycled row never
        // keeps the previous topic's goods.
        ActivityListAdapter adapter = new ActivityListAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDataBean bean = (GoodsDataBean) adapter.getData().get(position);
                GoodsDetailsActivity.startActivity(mContext, bean.getType(), bean.getGoodsId());
            }
        });

        // Caps the grid at three items. With 5 goods, subList(0, 3) shows the first three in one
        // grid row. With 2 goods, both show.
        if (item.getGoodsList().size() > 3) {
            adapter.setNewData(item.getGoodsList().subList(0, 3));
        } else {
            adapter.setNewData(item.getGoodsList());
        }

        // Registers image_bg so its clicks reach the OnItemChildClickListener set in
        // ActivityFragment.
        helper.addOnClickListener(R.id.image_bg);

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDataBean bean = (GoodsDataBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_share:
                        // Same share flow as in ActivityListActivity: repeated taps are dropped,
                        // and logged-out users go to login.
                        if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                            if (UserInfoUtils.getUserId().isEmpty()) {
                                RegistLoginEntryActivity.startThisActivity(mContext);
                            } else {
                                MainActivity.share(mContext, bean);
                            }
                        }
                        break;
                }
            }
        });
    }

}
