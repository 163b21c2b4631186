/*
 * Shows a category browser: a tab strip and ViewPager with one goods list page per category, plus
 * a panel that slides down over them with a category column on the left and a three-column
 * subcategory grid on the right. When the view is created, the category list is requested once and
 * its reply feeds both the pager pages and the left column, then loads subcategories for the first
 * category. Tapping a category highlights it and requests its subcategories. Only the reply for
 * the category still highlighted reaches the grid. Tapping a subcategory hides the panel and opens
 * the list screen for it.
 */
package com.dorrirex.luck.ui.home.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.activity.ClassificationListActivity;
import com.dorrirex.luck.ui.home.adapter.ClassificationType1Adapter;
import com.dorrirex.luck.ui.home.adapter.ClassificationType2Adapter;
import com.dorrirex.luck.ui.home.model.SelectCategoryList;
import com.dorrirex.luck.ui.home.model.SelectSubcategoriesByCategory;
import com.flyco.tablayout.SlidingTabLayout;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseFragment;
import com.evletor.library.ui.adapter.Find_Adapter;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SuperClassificationFragment extends BaseFragment implements View.OnClickListener {
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * titles and fragments are parallel lists: the title at index i labels the pager page at index
     * i, because both are filled from the same category list in one loop.
     */
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();

    private RecyclerView recycler_type_1;
    private RecyclerView recycler_type_2;
    private ClassificationType1Adapter type1Adapter;
    private ClassificationType2Adapter type2Adapter;
    /**
     * layout is only read for its height, which sets how far the panel slides in the show and hide
     * animations.
     */
    private View layout;
    /**
     * The panel that both animators slide and fade; it is opened by view_classification and closed
     * by view_classification_guanbi or by picking a subcategory.
     */
    private View layout_exhibition;

    @Override
    protected int setLayoutRes() {
        return R.layout.fragment_super_classification;
    }

    @Override
    protected void findViews(View view, Bundle savedInstanceState) {
        tabLayout = view.findViewById(R.id.tabLayout);
        viewPager = view.findViewById(R.id.viewPager);
        layout_exhibition = view.findViewById(R.id.layout_exhibition);
        view.findViewById(R.id.view_classification).setOnClickListener(this);
        view.findViewById(R.id.view_classification_guanbi).setOnClickListener(this);
        layout = view.findViewById(R.id.layout);
        recycler_type_1 = view.findViewById(R.id.recycler_type_1);
        recycler_type_2 = view.findViewById(R.id.recycler_type_2);
        // initView runs from here, so the category request is sent each time the fragment's view
        // is created.
        initView();
    }

    /**
     * Nothing loads here; loading starts from findViews through initView.
     */
    @Override
    protected void initData() {

    }

    private void initView() {
        recycler_type_1.setLayoutManager(new LinearLayoutManager(mContext));
        // The left column is a single vertical list of categories, and the right side is a grid
        // three cells wide for subcategories.
        recycler_type_2.setLayoutManager(new GridLayoutManager(mContext, 3));
        recycler_type_1.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recycler_type_2.setOverScrollMode(View.OVER_SCROLL_NEVER);
        type1Adapter = new ClassificationType1Adapter();
        type2Adapter = new ClassificationType2Adapter();
        recycler_type_1.setAdapter(type1Adapter);
        recycler_type_2.setAdapter(type2Adapter);

        type1Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The position is set before the request goes out, because the reply check in
                // select_subcategories_by_category compares against it; after taps on A then B, a
                // late reply for A no longer matches and is ignored.
                type1Adapter.setPosition(position);
                // Every row is rebound so the old highlight is redrawn together with the new one.
                type1Adapter.notifyDataSetChanged();
                SelectCategoryList.DataBean dataBean = type1Adapter.getData().get(position);
                select_subcategories_by_category(dataBean.getCid());
            }
        });

        type2Adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The panel is hidden before the list screen opens, so it is already closed when
                // the user comes back.
                startHideAnimator();
                SelectSubcategoriesByCategory.DataBean dataBean = type2Adapter.getData().get(position);
                ClassificationListActivity.startActivity(mContext,dataBean.getSubcid(),dataBean.getSubcname());
            }
        });

        select_category_list();
    }

    private void select_category_list() {
        // The category list request carries no parameters.
        HashMap params = new HashMap();

        NovateUtils.getInstance().Post(mContext, "ht/api/category/v1/select_category_list", params, false, new NovateUtils.setRequestReturn<SelectCategoryList>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(SelectCategoryList selectCategoryList) {
                // Each response replaces titles and fragments, since the request runs again when the
                // view is recreated.
                titles.clear();
                fragments.clear();
                for (SelectCategoryList.DataBean category :
                        selectCategoryList.getData()) {
                    titles.add(category.getCname());
                    fragments.add(SuperClassificationListFragment.getInstance(category.getCid()));
                }
                // The pages live in the child fragment manager because they are nested inside this
                // fragment; each reply builds a new adapter around the refilled lists.
                Find_Adapter adapter = new Find_Adapter(getChildFragmentManager(), titles, fragments);
                viewPager.setAdapter(adapter);
                tabLayout.setViewPager(viewPager);

                // The same reply fills the left column; position 0 is highlighted and its
                // subcategories are requested, so the grid opens on the first category.
                type1Adapter.setNewData(selectCategoryList.getData());
                type1Adapter.setPosition(0);
                SelectCategoryList.DataBean dataBean = selectCategoryList.getData().get(0);
                select_subcategories_by_category(dataBean.getCid());
            }
        });
    }

    private void select_subcategories_by_category(String cid) {
        HashMap params = new HashMap();

        // cid is also captured by the callback below and compared against the highlighted category
        // when the reply arrives.
        params.put("cid", cid);
        NovateUtils.getInstance().Post(mContext, "ht/api/category/v1/select_subcategories_by_category", params, false, new NovateUtils.setRequestReturn<SelectSubcategoriesByCategory>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                // On failure the message is shown as a toast and the grid keeps what it showed
                // before.
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(SelectSubcategoriesByCategory category) {
                // Replaces the grid contents with the reply for the highlighted category only, so an
                // earlier category's late reply is dropped.
                if (cid.equals(type1Adapter.getData().get(type1Adapter.getPosition()).getCid())) {
                    type2Adapter.setNewData(category.getData());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Taps that ButtonUtils.isFastDoubleClick reports as too quick for the same view id are
        // dropped, so a running animation is not restarted.
        if (ButtonUtils.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.view_classification:
                startShowAnimator();
                break;
            case R.id.view_classification_guanbi:
                startHideAnimator();
                break;
        }
    }
    //消失动画
    private void startHideAnimator() {
        // The slide distance is the full height of layout; if layout has not been laid out yet,
        // getHeight returns 0 and the panel only fades.
        int measuredHeight = layout.getHeight();
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 1f, 0f);
        PropertyValuesHolder pvhTranslationY = PropertyValuesHolder.ofFloat("translationY", 0f, (float) -measuredHeight);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(layout_exhibition, pvhAlpha, pvhTranslationY);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // GONE is set only when the animation ends, so the panel stays visible while it
                // slides up and fades, and afterwards it takes no space and gets no touches.
                layout_exhibition.setVisibility(View.GONE);
            }
        });
        objectAnimator.setDuration(500).start();
    }
    //出现动画
    private void startShowAnimator() {
        int measuredHeight = layout.getHeight();
        // VISIBLE must come before the start so the slide from minus the height to 0 and the fade
        // from 0 to 1 can be seen.
        layout_exhibition.setVisibility(View.VISIBLE);
        PropertyValuesHolder pvhAlpha = PropertyValuesHolder.ofFloat("alpha", 0f, 1f);
        PropertyValuesHolder pvhTranslationY = PropertyValuesHolder.ofFloat("translationY", (float) -measuredHeight, 0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(layout_exhibition, pvhAlpha, pvhTranslationY);
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);

            }
        });
        // Runs for 500 ms, the same as the hide animation, so opening and closing feel matched.
        objectAnimator.setDuration(500).start();
    }
}
