/*
 * Lists the goods of one topic, page by page, under a header image. startActivity passes the id,
 * name and label extras. initTitleView shows the name, and findViews reads the id and label,
 * builds the list and header, and registers with EventBus. initData, onRefresh and matching
 * refresh events reset page to 0 before requesting. Load-more requests reuse page as
 * EmptyViewUtils.changeRefreshState left it after the last success. onDestroy unregisters from the
 * bus.
 */
package com.dorrirex.luck.ui.activity.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.api.BaseUrl;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.activity.model.GetTopicGoods;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.home.adapter.HotPushListAdapter;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.ImageLoaderUtils;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 活动
 */
@Deprecated
public class ActivityListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    private SwipeRefreshLayout swipe_view;
    private RecyclerView recyclerview;
    private HotPushListAdapter adapter;
    /**
     * Page number sent to the server. It is reset to 0 for a fresh load and replaced by
     * changeRefreshState's return value after each success.
     */
    private int page = 0;
    /**
     * Topic id from the intent, sent as topicId on every request.
     */
    private String id;
    private ImageView image_pic;

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        // Uses the "name" extra put by startActivity. A missing extra gives null.
        String name = getIntent().getStringExtra("name");
        commonTitleView.setTitle(name);
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        // RangerEvent's bus is EventBus.getDefault(), so the check and the call go to the same bus.
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            // The guard stops a second registration, because EventBus throws if the same
            // subscriber is registered twice.
            EventBus.getDefault().register(this);
        }

        id = getIntent().getStringExtra("id");
        String label = getIntent().getStringExtra("label");

        recyclerview = findViewById(R.id.recyclerview);
        swipe_view = findViewById(R.id.swipe_view);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new HotPushListAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Passing recyclerview lets the adapter call onLoadMoreRequested when the list scrolls
        // near its end.
        adapter.setOnLoadMoreListener(this, recyclerview);

        View headView = View.inflate(mContext, R.layout.view_activity_list_activity, null);
        image_pic = headView.findViewById(R.id.image_pic);
        adapter.addHeaderView(headView);

        // The "label" extra is treated as an image URL for the header.
        ImageLoaderUtils.loadUrl(mContext, label, image_pic);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDataBean bean = (GoodsDataBean) adapter.getData().get(position);
                GoodsDetailsActivity.startActivity(mContext, bean.getType(), bean.getGoodsId());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDataBean bean = (GoodsDataBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.tv_share:
                        // isFastDoubleClick, keyed on the view id, drops rapid repeated taps on
                        // share.
                        if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                            // Users who are not logged in go to the login entry screen instead of
                            // sharing.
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

    @Override
    protected void initData() {
        page = 0;
        select_activity_goods_list();
    }

    /**
     * 活动商品
     */
    private void select_activity_goods_list() {
        Map<String, Object> params = new HashMap<>();
        params.put("topicId", id);
        // The page is sent as a string, for example "0" for the first page.
        params.put("page", page + "");
        if (!UserInfoUtils.getUserId().isEmpty()) {
            params.put("userId", UserInfoUtils.getUserId());
        }
        NovateUtils.getInstance().Post(mContext, BaseUrl.get_topic_goods, params, false, new NovateUtils.setRequestReturn<GetTopicGoods>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
                if (swipe_view.isRefreshing()) {
                    swipe_view.setRefreshing(false);
                }
                // loadMoreFail marks the load-more footer as failed, so scrolling can trigger the
                // request again.
                adapter.loadMoreFail();
            }

            @Override
            public void onSuccee(GetTopicGoods data) {

                // changeRefreshState gets the adapter, the spinner, the current page, the new
                // items and the numbers 10 and 0. Its return value becomes the page that the next
                // load-more sends. This callback does not stop the spinner itself.
                page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, data.getData(), 10, 0);
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 0;
        select_activity_goods_list();
    }

    @Override
    public void onLoadMoreRequested() {
        // page is not reset here, so the request continues from the value stored after the last
        // success.
        select_activity_goods_list();
    }


    /**
     * The three extra keys must match the ones read in initTitleView and findViews.
     */
    public static void startActivity(Context activity, String id, String name, String label) {
        Intent intent = new Intent(activity, ActivityListActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("name", name);
        intent.putExtra("label", label);
        activity.startActivity(intent);
    }


    /**
     * Runs on the main thread. Only event types "1" and "2" reload from the first page, and other
     * types are ignored. event.type must not be null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData event) {
        if (event.type.equals("1") || event.type.equals("2")) {
            page = 0;
            select_activity_goods_list();
        }
    }


    @Override
    protected int setLayoutRes() {
        return R.layout.activity_list;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Uses the same check as findViews, so it only unregisters when registered.
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
