/*
 * Shows the idle search screen: hot words from the server and the locally saved search history,
 * each laid out as wrapping chips by a FlowLayoutManager. findViews builds both lists, requests
 * the hot words, and reads the history from UserConfig under the "SearchList" key as Gson JSON of
 * a SearchList. A tap on either list passes the tapped word to the listener set by
 * setOnItemClickListener, and the delete icon overwrites the saved history with an empty list.
 */
package com.dorrirex.luck.ui.home.fragment.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.adapter.SearchAdapter;
import com.dorrirex.luck.ui.home.model.GetTop100;
import com.dorrirex.luck.user.SearchList;
import com.dorrirex.luck.user.UserConfig;
import com.dorrirex.luck.utils.CallKitUtils;
import com.google.gson.Gson;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseFragment;
import com.evletor.library.utils.ToastUtils;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;

public class SearchEmptyFragment extends BaseFragment implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private RecyclerView recycler_hot_search;
    private RecyclerView recycler_history;
    private SearchAdapter hotWordAdapter;
    private SearchAdapter historyAdapter;
    private ImageView delete;
    private View history;

    @Override
    protected void findViews(View view, Bundle savedInstanceState) {
        recycler_hot_search = view.findViewById(R.id.recycler_hot_search);
        recycler_history = view.findViewById(R.id.recycler_history);
        delete = view.findViewById(R.id.delete);
        history = view.findViewById(R.id.history);
        delete.setOnClickListener(this);
        recycler_hot_search.addItemDecoration(new SpaceItemDecoration(CallKitUtils.dp2px(5, mContext)));
        // The hot-word list does not scroll vertically; the history list keeps the layout
        // manager's default scrolling.
        recycler_hot_search.setLayoutManager(new FlowLayoutManager() {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        hotWordAdapter = new SearchAdapter();
        recycler_hot_search.setAdapter(hotWordAdapter);
        // Fills hotWordAdapter when the server replies; until then the hot list is empty.
        get_top100();
        hotWordAdapter.setOnItemClickListener(this);
        String data = UserConfig.getString("SearchList", "");
        SearchList searchList = new Gson().fromJson(data, SearchList.class);
        ArrayList<String> list = searchList.getList();
        // The history header and list are hidden when no history is saved and shown otherwise.
        if (list.size() == 0) {
            history.setVisibility(View.GONE);
            recycler_history.setVisibility(View.GONE);
        } else {
            history.setVisibility(View.VISIBLE);
            recycler_history.setVisibility(View.VISIBLE);
        }
        recycler_history.addItemDecoration(new SpaceItemDecoration(CallKitUtils.dp2px(5, mContext)));
        recycler_history.setLayoutManager(new FlowLayoutManager());
        historyAdapter = new SearchAdapter();
        recycler_history.setAdapter(historyAdapter);
        historyAdapter.setNewData(list);
        historyAdapter.setOnItemClickListener(this);
    }

    /**
     * Fetches hot words with an empty request body and shows at most the first 15; a failure only
     * shows the error message.
     */
    private void get_top100() {
        HashMap<String, Object> hashMap = new HashMap<>();
        NovateUtils.getInstance().Post(mContext, "ht/api/commonList/v1/get_top100", hashMap, false, new NovateUtils.setRequestReturn<GetTop100>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(GetTop100 data) {
                // With 20 words, subList(0, 15) keeps indexes 0 to 14; with 15 or fewer the whole
                // list is shown.
                if (data.getData().getHotWords().size() > 15) {
                    try {
                        hotWordAdapter.setNewData(data.getData().getHotWords().subList(0, 15));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    hotWordAdapter.setNewData(data.getData().getHotWords());
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_empty_search;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.delete:
                // Writes an empty SearchList over the saved one and hides the history section;
                // historyAdapter keeps its current items until the view is rebuilt.
                UserConfig.putString("SearchList", new Gson().toJson(new SearchList(new ArrayList<>())));
                history.setVisibility(View.GONE);
                recycler_history.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The source list is told apart by comparing adapter references, and the word at position
        // goes to the listener; with no listener set the tap is ignored.
        if (adapter == hotWordAdapter) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(hotWordAdapter.getData().get(position));
            }
        } else if (adapter == historyAdapter) {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickListener(historyAdapter.getData().get(position));
            }
        }
    }

    /**
     * Optional receiver of tapped words; it may stay null.
     */
    private onItemClickListener onItemClickListener;

    public SearchEmptyFragment setOnItemClickListener(onItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Callback that receives the tapped hot word or history entry as a string.
     */
    public interface onItemClickListener {
        public void onItemClickListener(String data);
    }
}
