/*
 * A paged two-column goods grid loaded from the home-page details endpoint, filtered by the
 * category (state) and theme menu id passed in the fragment arguments. Building the view registers
 * for event-bus events, sets up the grid and the refresh and load-more listeners, and then
 * requests page 0. Pull-to-refresh, setData, and a RefreshData event of type "1" or "2" all
 * restart from page 0; load-more requests the current page. Each success goes through
 * EmptyViewUtils, whose return value becomes the next page. Tapping an item opens TikTokActivity
 * with the loaded list.
 */
package com.dorrirex.luck.ui.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.activity.TikTokActivity;
import com.dorrirex.luck.ui.home.adapter.DYGoodsListAdapter;
import com.dorrirex.luck.ui.home.model.SelectGoodsList;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.GridItemDecoration;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.LazyBaseFragment;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DYGoodsListFragment extends LazyBaseFragment
implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    private RecyclerView recyclerview;
    private SwipeRefreshLayout swipe_view;
    private DYGoodsListAdapter adapter;
    /**
     * Sent as catId. The three filter strings start empty and are replaced by the argument values
     * in onCreate.
     */
    private String state = "";
    private String name = "";
    private String themeMenuId = "";

    /**
     * The page to request next. It is reset to 0 before every fresh load and is otherwise changed
     * only in the success callback.
     */
    private int page = 0;

    /**
     * Values are kept in the fragment arguments, which onCreate hands to the setters, so they
     * survive a system re-creation of the fragment.
     */
    public static DYGoodsListFragment getInstance(String name, String state, String themeMenuId) {
        DYGoodsListFragment sf = new DYGoodsListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("state", state);
        bundle.putString("themeMenuId", themeMenuId);
        sf.setArguments(bundle);
        return sf;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the three values that getInstance stored in the arguments.
        setName(getArguments().getString("name"));
        setState(getArguments().getString("state"));
        setThemeMenuId(getArguments().getString("themeMenuId"));
    }


    public void setState(String state) {
        this.state = state;
    }

    public DYGoodsListFragment setThemeMenuId(String themeMenuId) {
        this.themeMenuId = themeMenuId;
        return this;
    }

    public DYGoodsListFragment setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    protected View initViews(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View rootView = inflater.inflate(R.layout.fragment_free_shipping_list, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        // This registration is paired with the unregister in onDestroy, which uses the same
        // isRegistered check.
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerview =  rootView .findViewById(R.id.recyclerview);
        swipe_view =  rootView.findViewById(R.id.swipe_view);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);
        recyclerview.setLayoutManager(new GridLayoutManager(mContext,2));
        adapter = new DYGoodsListAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Ties load-more to this RecyclerView; the adapter calls onLoadMoreRequested when more
        // rows are wanted.
        adapter.setOnLoadMoreListener(this, recyclerview);
        int color= getResources().getColor(R.color.view_F6F6F6);
        recyclerview.addItemDecoration(new GridItemDecoration(mContext, 10, color) {
            @Override
            public boolean[] getItemSidesIsHaveOffsets(int itemPos) {
                boolean[] SidesIsHaveOffsets = new boolean[4];
                // offsets per side depend on the column of the item
                switch (itemPos % 2) {
                    case 0:
                        SidesIsHaveOffsets[0] = true;
                        SidesIsHaveOffsets[1] = true;
                        break;
                    case 1:
                        SidesIsHaveOffsets[0] = true;
                        SidesIsHaveOffsets[1] = true;
                        SidesIsHaveOffsets[2] = true;
                        break;
                }
                return SidesIsHaveOffsets;
            }
        });
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Hands over the filters, the currently loaded list and the current page value along
            // with the tapped position.
            TikTokActivity.start(mContext, position, state, themeMenuId, name, this.adapter.getData(), page);
        });
        setData();
    }

    public void  setData() {
        page = 0;
        select_goods_list();
    }


    private void select_goods_list() {
        HashMap<String, String> map = new HashMap<>();
        // userId is sent only while one is stored. catId, page and themeMenuId are always sent,
        // with page as a decimal string such as "2".
        if (!UserInfoUtils.getUserId().isEmpty())
            map.put("userId", UserInfoUtils.getUserId());
        map.put("catId", state);
        map.put("page", "" + page);
        map.put("themeMenuId", themeMenuId);
        NovateUtils.getInstance().Post(mContext, "ht/api/home_page/v1/get_details", map, false, new NovateUtils.setRequestReturn<SelectGoodsList>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
                // On failure the spinner stops only if it is running, and load-more is marked
                // failed so the adapter leaves its loading state.
                if (swipe_view.isRefreshing())
                    swipe_view.setRefreshing(false);
                adapter.loadMoreFail();
            }

            @Override
            public void onSuccee(SelectGoodsList data) {
                // The helper gets the adapter, the refresh layout, the current page and the
                // returned list. Its return value replaces page for the next request.
                page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, data.getData(), 10, 0);
            }
        });
    }



    @Override
    protected void initData() {

    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }


    @Override
    public void onRefresh() {
        page = 0;
        select_goods_list();
    }

    @Override
    public void onLoadMoreRequested() {
        // Unlike onRefresh, this does not reset page, so it asks for the page value left by the
        // last successful response.
        select_goods_list();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final RangerEvent.RefreshData data) {
        // Only event types "1" and "2" reload the list from page 0; any other type is ignored.
        if (data.type.equals("1")
                || data.type.equals("2")) {
            page = 0;
            select_goods_list();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


}
