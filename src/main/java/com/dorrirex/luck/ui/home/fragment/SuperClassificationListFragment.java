/*
 * Shows one category's goods in a paged list with pull-to-refresh and load-more. Its header holds
 * a horizontally scrolling grid of subcategories with a progress bar, and three sort tabs. The
 * category id comes from the arguments in onCreate. The views are built in initViews, which also
 * registers for EventBus events. initData applies the first sort tab, which triggers the first
 * goods request, and then loads the subcategories. Sort taps, pull refresh, load-more and
 * RefreshData events all go through select_goods_list_by_cId, which builds its request from the
 * shared page, sort, type_2 and type_3 fields.
 */
package com.dorrirex.luck.ui.home.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.home.activity.ClassificationListActivity;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.home.adapter.SearchListAdapter;
import com.dorrirex.luck.ui.home.adapter.SuperClassificationHeadAdapert;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.home.model.SelectGoodsList;
import com.dorrirex.luck.ui.home.model.SelectSubcategoriesByCategory;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.LazyBaseFragment;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.RLog;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SuperClassificationListFragment extends LazyBaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private RecyclerView recyclerview;
    private SearchListAdapter adapter;
    private SwipeRefreshLayout swipe_view;
    /**
     * Holds the category id: it is sent as cId for goods and as cid for subcategories.
     */
    private String state = "";
    private RecyclerView recycler_transverse;
    private ProgressBar transverse_bar;
    private TextView tv_type_1;
    private TextView tv_type_2;
    private TextView tv_type_3;
    private SuperClassificationHeadAdapert headAdapert;
    /**
     * Paging cursor. It is reset to 0 before every fresh load, including the first one through
     * setType(1), and after each successful reply it is replaced by the value returned from
     * EmptyViewUtils.changeRefreshState.
     */
    private int page = 1;
    /**
     * sort records the active tab (1, 2 or 3); type_2 and type_3 record which way tabs 2 and 3
     * point, flipping on repeated taps.
     */
    private int sort = 1;
    private boolean type_2 = false;
    private boolean type_3 = false;

    /**
     * The id is kept in the arguments, so it is restored if the system recreates the fragment.
     */
    public static SuperClassificationListFragment getInstance(String state) {
        SuperClassificationListFragment fragment = new SuperClassificationListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("state", state);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setState(String state) {
        this.state = state;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the id that getInstance stored in the arguments.
        setState(getArguments().getString("state"));
    }

    @Override
    protected View initViews(LayoutInflater mInflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = mInflater.inflate(R.layout.fragment_free_shipping_list, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        // initView runs on every view creation, while unregistering happens only in onDestroy, so
        // the check keeps a recreated view from registering the same instance twice.
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            RangerEvent.getInstance().getEventBus().getDefault().register(this);
        }
        recyclerview = rootView.findViewById(R.id.recyclerview);
        swipe_view = rootView.findViewById(R.id.swipe_view);
        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SearchListAdapter();
        // The header is inflated without a parent and added as a header row of the goods adapter,
        // so it scrolls away with the list.
        View topView = View.inflate(mContext, R.layout.view_super_classification_list, null);
        recycler_transverse = topView.findViewById(R.id.recycler_transverse);
        transverse_bar = topView.findViewById(R.id.transverse_bar);
        tv_type_1 = topView.findViewById(R.id.tv_type_1);
        tv_type_2 = topView.findViewById(R.id.tv_type_2);
        tv_type_3 = topView.findViewById(R.id.tv_type_3);

        tv_type_1.setOnClickListener(this);
        tv_type_2.setOnClickListener(this);
        tv_type_3.setOnClickListener(this);

        // A horizontal grid with two rows: items fill each column top to bottom, then move right.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2);
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recycler_transverse.setLayoutManager(layoutManager);
        recycler_transverse.setOverScrollMode(View.OVER_SCROLL_NEVER);
        headAdapert = new SuperClassificationHeadAdapert();
        recycler_transverse.setAdapter(headAdapert);
        adapter.addHeaderView(topView);
        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);

        initAdapter();

    }

    private void initAdapter() {
        headAdapert.setOnItemClickListener((adapter, view, position) -> {
            SelectSubcategoriesByCategory.DataBean dataBean = headAdapert.getData().get(position);
            ClassificationListActivity.startActivity(mContext, dataBean.getSubcid(), dataBean.getSubcname());
        });

        recycler_transverse.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The maximum is reset on every scroll so it follows the current number of
                // subcategories. Progress is the last visible index plus one: with 10 items and
                // position 5 last on screen, the bar shows 6 of 10.
                transverse_bar.setMax(headAdapert.getData().size());
                RecyclerView.LayoutManager recyclerViewLayoutManager = recyclerView.getLayoutManager();
                if (recyclerViewLayoutManager instanceof GridLayoutManager) {
                    int pos = ((GridLayoutManager) recyclerViewLayoutManager).findLastVisibleItemPosition();
                    RLog.e("GridLayoutManager", "findLastVisibleItemPosition" + pos);
                    try {
                        transverse_bar.setProgress(pos + 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                        transverse_bar.setProgress(pos);
                    }
                }
            }
        });
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setOnItemClickListener((adapters, view, position) -> {
            GoodsDataBean dataBean = (GoodsDataBean) adapters.getData().get(position);
            GoodsDetailsActivity.startActivity(mContext, dataBean.getType(), dataBean.getGoodsId());
        });
        adapter.setOnItemChildClickListener((adapters, view, position) -> {
            GoodsDataBean dataBean = (GoodsDataBean) adapters.getData().get(position);
            switch (view.getId()) {
                case R.id.tv_share:
                    if (ButtonUtils.isFastDoubleClick(view.getId())) {
                        return;
                    }
                    // An empty user id is treated as logged out, which sends the user to the login
                    // entry screen instead of sharing.
                    if (UserInfoUtils.getUserId().isEmpty()) {
                        RegistLoginEntryActivity.startThisActivity(mContext);
                    } else {
                        MainActivity.share(mContext, dataBean);
                    }
                    break;
            }
        });
    }

    @Override
    protected void initData() {
        // setType(1) selects the first tab and sends the first goods request from page 0; the
        // subcategory header loads separately.
        setType(1);
        select_subcategories_by_category(state);
    }

    private void select_subcategories_by_category(String cid) {
        HashMap params = new HashMap();

        params.put("cid", cid);
        NovateUtils.getInstance().Post(mContext, "ht/api/category/v1/select_subcategories_by_category", params, false, new NovateUtils.setRequestReturn<SelectSubcategoriesByCategory>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(SelectSubcategoriesByCategory category) {
                headAdapert.setNewData(category.getData());
            }
        });
    }

    private void select_goods_list_by_cId() {
        HashMap params = new HashMap();
        // userId is sent only when a user is logged in; otherwise the key is left out.
        if (!UserInfoUtils.getUserId().isEmpty()) {
            params.put("userId", UserInfoUtils.getUserId());
        }
        params.put("page", "" + page);
        params.put("cId", state);
        // Worked mapping: tab 1 sends "1"; tab 2 sends "2" when type_2 is true and "3" otherwise;
        // tab 3 sends "5" when type_3 is true and "4" otherwise. Any other sort value sends no
        // sort key.
        switch (sort) {
            case 1:
                params.put("sort", "1");
                break;
            case 2:
                if (type_2) {
                    params.put("sort", "2");
                } else {
                    params.put("sort", "3");
                }
                break;
            case 3:
                if (type_3) {
                    params.put("sort", "5");
                } else {
                    params.put("sort", "4");
                }
                break;
        }

        NovateUtils.getInstance().Post(mContext, "ht/api/goods/v1/select_goods_list_by_cId", params, false, new NovateUtils.setRequestReturn<SelectGoodsList>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
                // Both loading indicators are cleared on failure: the pull-refresh spinner stops
                // and the load-more footer is marked failed.
                if (swipe_view.isRefreshing()) {
                    swipe_view.setRefreshing(false);
                }
                adapter.loadMoreFail();
            }

            @Override
            public void onSuccee(SelectGoodsList list) {
                // The returned value becomes the next page, so the following load-more asks for
                // it.
                page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, list.getData(), 20, 0);
            }
        });
    }


    @Override
    public void onRefresh() {
        // A pull refresh starts over from page 0 with the current sort.
        page = 0;
        select_goods_list_by_cId();
    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more keeps the current page value, which the last successful reply already
        // advanced.
        select_goods_list_by_cId();
    }

    //刷新数据
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData data) {
        // Only event types "1" and "2" reload the list from page 0; other types are ignored.
        if (data.type.equals("1") || data.type.equals("2")) {
            page = 0;
            select_goods_list_by_cId();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters in onDestroy, matching the guarded registration in initView, so the bus
        // stops delivering to this fragment once it is destroyed.
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            RangerEvent.getInstance().getEventBus().getDefault().unregister(this);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_type_1:
                setType(1);
                break;
            case R.id.tv_type_2:
                setType(2);
                break;
            case R.id.tv_type_3:
                setType(3);
                break;

        }
    }

    /**
     * Re-tapping a tab flips its direction. From tab 1, tapping tab 2 sets type_2 true, shows
     * search_list_2 and sends sort "2"; tapping it again sets type_2 false, shows search_list_3
     * and sends "3". Moving to tab 3 clears type_2, so the next tap on tab 2 starts again from
     * "2".
     */
    private void setType(int postion) {
        switch (postion) {
            case 1:
                sort = 1;
                type_2 = false;
                type_3 = false;
                getTuPian(tv_type_1, -1, getResources().getColor(R.color.mainColor));
                getTuPian(tv_type_2, R.drawable.search_list_1, getResources().getColor(R.color.black));
                getTuPian(tv_type_3, R.drawable.search_list_1, getResources().getColor(R.color.black));
                break;
            case 2:
                sort = 2;
                type_3 = false;
                if (type_2) {
                    type_2 = false;
                    getTuPian(tv_type_2, R.drawable.search_list_3, getResources().getColor(R.color.mainColor));
                } else {
                    type_2 = true;
                    getTuPian(tv_type_2, R.drawable.search_list_2, getResources().getColor(R.color.mainColor));
                }
                getTuPian(tv_type_1, -1, getResources().getColor(R.color.black));
                getTuPian(tv_type_3, R.drawable.search_list_1, getResources().getColor(R.color.black));
                break;
            case 3:
                sort = 3;
                type_2 = false;
                if (type_3) {
                    type_3 = false;
                    getTuPian(tv_type_3, R.drawable.search_list_2, getResources().getColor(R.color.mainColor));
                } else {
                    type_3 = true;
                    getTuPian(tv_type_3, R.drawable.search_list_3, getResources().getColor(R.color.mainColor));
                }
                getTuPian(tv_type_1, -1, getResources().getColor(R.color.black));
                getTuPian(tv_type_2, R.drawable.search_list_1, getResources().getColor(R.color.black));
                break;
        }
        //刷新数据
        page = 0;
        // Every tab tap, even on the tab that is already active, reloads from page 0.
        select_goods_list_by_cId();
    }

    private void getTuPian(TextView textView, int shangxiajiantou, int color) {
        // -1 means keep the existing arrow drawable and change only the text colour; tab 1 always
        // passes it.
        if (shangxiajiantou != -1) {
            Drawable nav_up = getResources().getDrawable(shangxiajiantou);
            textView.setCompoundDrawablesWithIntrinsicBounds(null, null, nav_up, null);
        }
        textView.setTextColor(color);
    }

    @Override
    protected void setDefaultFragmentTitle(String title) {

    }

}
