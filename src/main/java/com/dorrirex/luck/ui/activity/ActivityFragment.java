/*
 * Shows a pull-to-refresh list of topic catalogues loaded from the server. initViews inflates the
 * layout, and initView sets up the title bar, the swipe spinner and an ActivityAdapter. initData
 * and onRefresh both call select_activity_list, which posts the request and replaces the whole
 * list with the result. Tapping a row's banner opens ActivityListActivity for that topic.
 */
package com.dorrirex.luck.ui.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.api.BaseUrl;
import com.dorrirex.luck.ui.activity.activity.ActivityListActivity;
import com.dorrirex.luck.ui.activity.adapter.ActivityAdapter;
import com.dorrirex.luck.ui.activity.model.SelectTopicCatalogue;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.LazyBaseFragment;
import com.evletor.library.utils.CommonTitleView;
import com.evletor.library.utils.StatusBarUtil;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class ActivityFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * One row per topic catalogue; the list is replaced on each successful load.
     */
    private ActivityAdapter adapter;
    private SwipeRefreshLayout swipe_view;
    private RecyclerView recyclerview;

    /**
     * Does nothing; the title text is set on the CommonTitleView inside initView instead.
     */
    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_activity, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        CommonTitleView common_name = view.findViewById(R.id.common_name);
        common_name.setleftContainerBackgroundColor(mContext.getResources().getColor(R.color.white_0));
        common_name.setTextColor(R.color.white);
        StatusBarUtil.setStatus(mContext, common_name);
        common_name.setTitle("热门活动");

        recyclerview = view.findViewById(R.id.recyclerview);
        swipe_view = view.findViewById(R.id.swipe_view);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        // A pull gesture calls onRefresh, which reruns the same request as the first load.
        swipe_view.setOnRefreshListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ActivityAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // Only image_bg clicks are handled, and ActivityAdapter registers that child with
        // addOnClickListener. No header is added here, so position indexes getData() directly.
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.image_bg://查看全部
                        SelectTopicCatalogue.DataBean bean = (SelectTopicCatalogue.DataBean) adapter.getData().get(position);
                        // The topic id, name and detail label become the new screen's extras, and
                        // the label is used there as the header image URL.
                        ActivityListActivity.startActivity(mContext, bean.getTopicId(), bean.getTopicName(), bean.getDetailLabel());
                        break;
                }
            }
        });
    }

    @Override
    protected void initData() {
        select_activity_list();
    }

    /**
     * 活动首页
     */
    private void select_activity_list() {
        Map<String, Object> params = new HashMap<>();
        // userId is sent only when a user is logged in, so logged-out requests leave the key out.
        // getUserId must not return null, because isEmpty is called on it.
        if (!UserInfoUtils.getUserId().isEmpty()) {
            params.put("userId", UserInfoUtils.getUserId());
        }
        NovateUtils.getInstance().Post(mContext, BaseUrl.select_topic_catalogue, params, false, new NovateUtils.setRequestReturn<SelectTopicCatalogue>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
                // The spinner is stopped only if a pull started it, so the first load from
                // initData leaves it alone.
                if (swipe_view.isRefreshing()) {
                    swipe_view.setRefreshing(false);
                }
            }

            @Override
            public void onSuccee(SelectTopicCatalogue data) {
                if (swipe_view.isRefreshing()) {
                    swipe_view.setRefreshing(false);
                }

                // setNewData swaps in the full list. There is no paging on this screen.
                adapter.setNewData(data.getData());

            }
        });
    }


    @Override
    public void onRefresh() {
        select_activity_list();
    }

}
