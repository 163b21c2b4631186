/*
 * Shows a paged, pull-to-refresh list of goods matching a keyword. It has three mutually exclusive
 * sort tabs and a separate on/off filter tab. A keyword change through setData, a tab tap through
 * setType, a swipe refresh, or a RefreshData event of type "1" or "2" resets page to 1 and calls
 * list_super_goods; load-more calls it with the current page. list_super_goods turns the shared
 * fields name, page, sort, type_2, type_3 and type_4 into a request map and posts it, and its
 * callbacks update the adapter, the refresh spinner and page. Tapping an item opens its details,
 * and sharing one requires a user id.
 */
package com.dorrirex.luck.ui.home.fragment.search;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.MainActivity;
import com.dorrirex.luck.ui.activity.model.SelectActivityGoodsList;
import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.home.adapter.SearchListAdapter;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.EmptyViewUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseFragment;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TBSearchListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, View.OnClickListener {

    private SearchListAdapter adapter;
    private RecyclerView recyclerview;
    private SwipeRefreshLayout swipe_view;

    private TextView tv_type_1, tv_type_2, tv_type_3, tv_type_4;

    private String name = ""; //搜索的商品
    /**
     * page is the page number sent with the next request; it starts at 1 and is replaced by the
     * value EmptyViewUtils.changeRefreshState returns after each successful load.
     */
    private int page = 1;
    /**
     * sort records which of tabs 1 to 3 is active (1, 2 or 3) and selects the sort value
     * list_super_goods sends; tab 4 never changes it.
     */
    private int sort = 1;


    /**
     * type_2 and type_3 flip on each repeated tap of their own tab and pick between that tab's two
     * sort values; each is cleared when another sort tab is chosen. type_4 is an independent
     * toggle sent as discountoupon and survives sort changes.
     */
    private boolean type_2 = false;
    private boolean type_3 = false;
    private boolean type_4 = false;


    @Override
    protected void initData() {

    }

    @Override
    protected void findViews(View v, Bundle savedInstanceState) {

        initView(v);

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_list_search;
    }


    public String TAG = "SearchListFragment";

    /**
     * Returns "" when setName was given null.
     */
    public String getName() {
        return name == null ? "" : name;
    }

    /**
     * Stores the keyword without triggering a load, unlike setData; returns this so calls can be
     * chained.
     */
    public TBSearchListFragment setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Looks up views, wires listeners and the adapter, then calls setType(1), which sends the
     * first request; that call comes after adapter and swipe_view are assigned because the request
     * callbacks use both.
     */
    private void initView(View view) {
        if (!RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        recyclerview = view.findViewById(R.id.recyclerview);
        swipe_view = view.findViewById(R.id.swipe_view);


        tv_type_1 = view.findViewById(R.id.tv_type_1);
        tv_type_2 = view.findViewById(R.id.tv_type_2);
        tv_type_3 = view.findViewById(R.id.tv_type_3);
        tv_type_4 = view.findViewById(R.id.tv_type_4);
        tv_type_1.setOnClickListener(this);
        tv_type_2.setOnClickListener(this);
        tv_type_3.setOnClickListener(this);
        tv_type_4.setOnClickListener(this);

        swipe_view.setColorSchemeResources(R.color.mainColor);
        swipe_view.setOnRefreshListener(this);

        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new SearchListAdapter();
        recyclerview.setAdapter(adapter);
        recyclerview.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Registers this fragment as the load-more listener on this recyclerview, which is what
        // drives onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, recyclerview);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's data list, and the clicked bean's type and goods
                // id choose the details screen.
                GoodsDataBean bean = (GoodsDataBean) adapter.getData().get(position);
                GoodsDetailsActivity.startActivity(mContext, bean.getType(), bean.getGoodsId());
            }
        });
        // Keeps header and footer shown together with the empty view.
        adapter.setHeaderFooterEmpty(true, true);
        setType(1);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                GoodsDataBean bean = (GoodsDataBean) adapter.getData().get(position);

                int id = view.getId();
                if (id == R.id.tv_share) {
                    // A tap that ButtonUtils reports as a fast double click on this view id is
                    // ignored.
                    if (ButtonUtils.isFastDoubleClick(view.getId())) {
                        return;
                    }
                    // With an empty user id the login entry screen opens instead of the share.
                    if (UserInfoUtils.getUserId().isEmpty()) {
                        RegistLoginEntryActivity.startThisActivity(mContext);

                    } else {
                        MainActivity.share(mContext, bean);
                    }
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // Pull-to-refresh restarts from the first page with the current keyword and tab state.
        page = 1;
        list_super_goods();
    }

    /**
     * Reloads only when the keyword differs from the current one, so passing the same text twice
     * sends no request; keyWord must be non-null because equals is called on it.
     */
    public void setData(String keyWord) {
        if (!keyWord.equals(name)) {
            name = keyWord;
            page = 1;
            list_super_goods();
        }

    }

    @Override
    public void onLoadMoreRequested() {
        // Does not advance page itself; it requests whatever page the last successful response
        // left in page.
        list_super_goods();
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

            case R.id.tv_type_4:
                setType(4);
                break;
        }

    }

    /**
     * Updates the state and styling for the given tab, then reloads from page 1. Values outside 1
     * to 4 still trigger a reload.
     */
    private void setType(int tab) {

        switch (tab) {
            case 1:
                // Tab 1 clears both toggles, so the next tap on tab 2 or 3 starts from that tab's
                // first state. Tab 1 is passed -1, so its drawable is left alone and only its
                // color changes.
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
                // Example: from tab 1, a tap on tab 2 sets type_2 true, shows search_list_2 and
                // sends sort "6"; a second tap sets it false, shows search_list_3 and sends "5".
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
                // From tab 1, a tap on tab 3 sets type_3 true, shows search_list_3 and sends sort
                // "2"; a second tap sets it false, shows search_list_2 and sends "3". The icon
                // pairing is the reverse of tab 2's.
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
            case 4:
                // Tab 4 leaves sort and the other tabs' styling untouched, so it combines with
                // whichever sort tab is active.
                if (type_4) {
                    type_4 = false;
                    getTuPian(tv_type_4, R.drawable.search_list_is_2, getResources().getColor(R.color.black));
                } else {
                    type_4 = true;
                    getTuPian(tv_type_4, R.drawable.search_list_is_1, getResources().getColor(R.color.mainColor));
                }
                break;


        }

        // Any tab change alters the query, so loading restarts from page 1.
        page = 1;
        list_super_goods();
    }

    /**
     * 搜索
     */
    private void list_super_goods() {
        Map<String, String> map = new HashMap<>();
        // sort 1 sends "0"; for sorts 2 and 3 the tab's toggle picks the value, as traced in
        // setType.
        switch (sort) {
            case 1:
                map.put("sort", "0");
                break;
            case 2:
                if (type_2) {
                    map.put("sort", "6");
                } else {
                    map.put("sort", "5");

                }
                break;
            case 3:
                if (type_3) {
                    map.put("sort", "2");
                } else {
                    map.put("sort", "3");
                }
                break;
        }

        // discountoupon is "1" while tab 4 is on and "0" otherwise.
        if (type_4) {
            map.put("discountoupon", "1");
        } else {
            map.put("discountoupon", "0");
        }
        // The 10 here is the same page size passed to changeRefreshState in onSuccee.
        map.put("pageSize", "10");
        map.put("keyWords", name);
        map.put("page", "" + page);

        // userId is added only when it is non-empty.
        if (!UserInfoUtils.getUserId().isEmpty()) {
            map.put("userId", UserInfoUtils.getUserId());
        }


        NovateUtils.getInstance().Post(mContext, "ht/api/commonList/v1/list_super_goods", map,
                false, new NovateUtils.setRequestReturn<SelectActivityGoodsList>() {
                    @Override
                    public void onError(com.tamic.novate.Throwable e) {
                        // On failure page is left unchanged, so the next refresh or load-more asks
                        // for the same page again. The spinner is stopped and the adapter's
                        // load-more is marked failed.
                        ToastUtils.Toast(mContext, e.getMessage());
                        if (swipe_view.isRefreshing()) {
                            swipe_view.setRefreshing(false);
                        }
                        adapter.loadMoreFail();
                    }

                    @Override
                    public void onSuccee(SelectActivityGoodsList bean) {
                        // changeRefreshState receives the adapter, the spinner, the current page,
                        // the returned list and the page size 10, and its return value becomes
                        // page for the next request.
                        page = EmptyViewUtils.changeRefreshState(adapter, swipe_view, page, bean.getData(),
                                10, 1);

                        // The empty view is set again after every success; an exception while
                        // building or setting it is printed and ignored, so the list update above
                        // still stands.
                        try {
                            adapter.setEmptyView(EmptyViewUtils.getEmptyView(getActivity(), "未找到该商品的优惠卷"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });


    }

    private void getTuPian(TextView view, int rid, int color) {

        // rid -1 keeps the view's current compound drawable and changes only the text color; any
        // other id is placed on the right at its intrinsic size.
        if (rid != -1) {
            Drawable drawable = getResources().getDrawable(rid);

            view.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        view.setTextColor(color);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)

    public void onEventMainThread(RangerEvent.RefreshData data) {
        // Only event types "1" and "2" reload, from page 1; data.type must be non-null.
        if (data.type.equals("1") || data.type.equals("2")) {
            page = 1;
            list_super_goods();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters so that a destroyed fragment no longer receives RefreshData events.
        if (RangerEvent.getInstance().getEventBus().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
