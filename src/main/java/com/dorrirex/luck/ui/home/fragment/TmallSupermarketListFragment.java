/*
 * Shows a paged, pull-to-refresh list of goods fetched from the get_details endpoint for a
 * supermarket type and theme menu id. getInstance stores those two values in the arguments, and
 * onCreate copies them into fields. initViews builds the list and its click handlers, and
 * initData, the lazy first-load hook, requests page 0. Refresh, load-more and RefreshData events
 * all go through get_details and share the page counter. On success, EmptyViewUtils updates the
 * adapter and spinner and returns the next page.
 */
package com.dorrirex.luck.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.home.adapter.SearchListAdapter;
import com.dorrirex.luck.ui.home.model.GetDetails;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.LazyBaseFragment;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TmallSupermarketListFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{
    private RecyclerView recyclerview;
    private SwipeRefreshLayout swipe_view;

    private SearchListAdapter adapter;
    /**
     * Both defaults are replaced in onCreate by the argument values; Bundle.getString returns null
     * for a missing key, so these can end up null.
     */
    private String state="";
    private String themeMenuId="";
    /**
     * Next page index sent as "page". It is reset to 0 before a fresh load and replaced by the
     * helper's return value after each success. It is left unchanged on error, so a retried
     * load-more asks for the same page again.
     */
    private int page = 0;

    /**
     * Keeps state and themeMenuId in the arguments, which onCreate hands to the setters, so they
     * are restored if the system recreates the fragment.
     */
    public static TmallSupermarketListFragment getInstance(String state,String themeMenuId) {
        TmallSupermarketListFragment sf = new TmallSupermarketListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        bundle.putString("themeMenuId", themeMenuId);
        sf.setArguments(bundle);
        return sf;
    }
    public void setState(String state){this.state = state;}
    public void setThemeMenuId(String themeMenuId){this.themeMenuId = themeMenuId;}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is only non-null when the fragment was built through getInstance or given
        // arguments some other way; otherwise this call throws.
        setState(getArguments().getString("state"));
        setThemeMenuId(getArguments().getString("themeMenuId"));
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_free_shipping_list, container, false);
        initView(contentView);
        return contentView;
    }

    private void initView(View contentView){
        // Registers for RefreshData events once the view is set up; onDestroy unregisters.
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerview = contentView.findViewById(R.id.recyclerview);
        swipe_view = contentView.findViewById(R.id.swipe_view);

        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);

        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SearchListAdapter();

        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The adapter calls onLoadMoreRequested when the list is scrolled to its end.
        adapter.setOnLoadMoreListener(this,recyclerview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes straight into the adapter data, since this list has no
                // header views.
                GoodsDataBean bean = (GoodsDataBean) adapter.getData().get(position);
                GoodsDetailsActivity.startActivity(mContext,bean.getType(),bean.getGoodsId());
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDataBean bean = (GoodsDataBean) adapter.getData().get(position);
                if (view.getId() == R.id.tv_share) {
                    // Rapid repeated taps on the same share view id are dropped.
                    if (!ButtonUtils.isFastDoubleClick(view.getId())) {
                        // An empty user id means nobody is logged in, so the login entry screen
                        // opens instead of the share.
                        if (UserInfoUtils.getUserId().isEmpty())
                            RegistLoginEntryActivity.startThisActivity(mContext);
                        else
                            MainActivity.share(mContext,bean);
                    }
                }
            }
        });
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }
    @Override
    protected void initData() {
        page = 0;
        get_details();
    }
    private void get_details(){
        HashMap<String, String> map = new HashMap();
        map.put("supermarketType",state);
        map.put("themeMenuId",themeMenuId);
        map.put("page",page+"");
        // userId is sent only when a user is logged in.
        if (!UserInfoUtils.getUserId().isEmpty())
            map.put("userId",UserInfoUtils.getUserId());
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_details", map, false, new NovateUtils.setRequestReturn<GetDetails>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // Shows the error, stops a running refresh spinner and marks load-more as failed
                // so the footer offers a retry.
                ToastUtils.Toast(mContext, e.getMessage());
                if (swipe_view.isRefreshing())
                    swipe_view.setRefreshing(false);
                adapter.loadMoreFail();
            }

            @Override
            public void onSuccee(GetDetails model) {
                // The helper receives the page size of 20 and the first page 0 and returns the
                // next page to ask for.
                page = EmptyViewUtils.changeRefreshState(adapter,swipe_view,page,model.getData(),20,0);
            }
        });
    }
    @Override
    public void onRefresh() {
        page = 0;
        get_details();
    }
    @Override
    public void onLoadMoreRequested() {
        get_details();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData eventData) {
        // Only event types "1" and "2" reload the list from page 0; any other type is ignored.
        if (eventData.type.equals("1") || eventData.type.equals("2")){
            page = 0;
            get_details();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();

        // Undoes the registration made in initView.
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
