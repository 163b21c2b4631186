/*
 * Shows a two-pane category browser: a list of top categories and a three-column grid of
 * subcategories. On start it loads the category list, along with the subcategories of the cid
 * given in the intent. Tapping a category moves the highlight to its index and reloads the grid
 * for that category's cid. Tapping a subcategory opens ClassificationListActivity with its subcid
 * and name. Both requests go through NovateUtils; on error they show a toast and leave the
 * previous data in place.
 */
package com.dorrirex.luck.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.adapter.ClassificationType1Adapter;
import com.dorrirex.luck.ui.home.adapter.ClassificationType2Adapter;
import com.dorrirex.luck.ui.home.model.SelectCategoryList;
import com.dorrirex.luck.ui.home.model.SelectSubcategoriesByCategory;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description:分类，废弃
 */
@Deprecated
public class ClassificationActivity extends BaseActivity {

    private RecyclerView recycler_type_1;
    private RecyclerView recycler_type_2;
    private ClassificationType1Adapter type1Adapter;
    private ClassificationType2Adapter type2Adapter;
    /**
     * Index of the category to highlight once the list arrives, taken from the intent with 0 as
     * the default. Taps do not update this field, because the click callback's own position
     * parameter shadows it.
     */
    private int position;
    /**
     * Arrives separately from position: the grid first shows this cid's subcategories, while the
     * highlight follows position.
     */
    private String cid;

    @Override
    protected void initTitleView() {
        super.initTitleView();
        commonTitleView.setTitle("分类");
    }

    @Override
    protected boolean isShowTitleView() {
        return true;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        recycler_type_1 = findViewById(R.id.recycler_type_1);
        recycler_type_2 = findViewById(R.id.recycler_type_2);
        recycler_type_1.setLayoutManager(new LinearLayoutManager(mContext));
        recycler_type_2.setLayoutManager(new GridLayoutManager(mContext, 3));
        // OVER_SCROLL_NEVER is the View constant reached through ListView; it turns off the edge
        // overscroll effect on both lists.
        recycler_type_1.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        recycler_type_2.setOverScrollMode(ListView.OVER_SCROLL_NEVER);

        position = getIntent().getIntExtra("position", 0);
        cid = getIntent().getStringExtra("cid");
        type1Adapter = new ClassificationType1Adapter();
        type2Adapter = new ClassificationType2Adapter();
        recycler_type_1.setAdapter(type1Adapter);
        recycler_type_2.setAdapter(type2Adapter);

        type1Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The whole list is redrawn after the index moves, so the old highlight is cleared
                // and the new one drawn.
                type1Adapter.setPosition(position);
                type1Adapter.notifyDataSetChanged();

                SelectCategoryList.DataBean mData = type1Adapter.getData().get(position);
                // Only the grid is reloaded; the category list itself stays as it was.
                select_subcategories_by_category(mData.getCid());
            }
        });

        type2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectSubcategoriesByCategory.DataBean mData = type2Adapter.getData().get(position);

                ClassificationListActivity.startActivity(mContext, mData.getSubcid() , mData.getSubcname());

            }
        });
    }

    @Override
    protected void initData() {
        // Both requests start together. Each fills its own adapter, so their replies can arrive in
        // either order.
        select_category_list();
        select_subcategories_by_category(cid);
    }

    private void select_category_list() {
        Map<String, Object> map = new HashMap<>();
        NovateUtils.getInstance().Post(mContext, "ht/api/category/v1/select_category_list", map, false, new NovateUtils.setRequestReturn<SelectCategoryList>() {
            @Override
            public void onError(com.tamic.novate.Throwable throwable) {
                ToastUtils.Toast(mContext, throwable.getMessage());
            }

            @Override
            public void onSuccee(SelectCategoryList data) {
                type1Adapter.setNewData(data.getData());
                // The highlight is applied after setNewData, so the index refers to the fresh
                // list.
                type1Adapter.setPosition(position);
                type1Adapter.notifyDataSetChanged();
            }
        });
    }

    private void select_subcategories_by_category(String cid) {
        Map<String, Object> map = new HashMap<>();
        // If the intent had no "cid" extra, the map holds null under this key.
        map.put("cid", cid);
        NovateUtils.getInstance().Post(mContext, "ht/api/category/v1/select_subcategories_by_category", map, false, new NovateUtils.setRequestReturn<SelectSubcategoriesByCategory>() {
            @Override
            public void onError(com.tamic.novate.Throwable throwable) {
                ToastUtils.Toast(mContext, throwable.getMessage());
            }

            @Override
            public void onSuccee(SelectSubcategoriesByCategory data) {
                // Replaces the grid's contents entirely instead of appending.
                type2Adapter.setNewData(data.getData());
            }
        });
    }

    public static void startActivity(Context mContext, int position, String cid) {
        Intent intent = new Intent(mContext, ClassificationActivity.class);
        intent.putExtra("position", position);
        intent.putExtra("cid", cid);
        mContext.startActivity(intent);
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_classification;
    }
}
