/*
 * Hosts a tabbed pager of goods lists. findViews takes a fixed set of four categories from
 * initList, creates one FreeShippingListFragment per category id, and hands titles and fragments
 * to Find_Adapter on the child fragment manager. It then links the SlidingTabLayout to the pager.
 * initData does nothing.
 */
package com.dorrirex.luck.ui.home.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.FreeShippingBean;
import com.flyco.tablayout.SlidingTabLayout;
import com.evletor.library.base.BaseFragment;
import com.evletor.library.ui.adapter.Find_Adapter;

import java.util.ArrayList;
import java.util.List;

public class FreeShippingFragment extends BaseFragment {
	private SlidingTabLayout tabLayout;
	private ViewPager viewPager;
	private List<String> titles = new ArrayList<>();
	private List<Fragment> fragments = new ArrayList<>();

	@Override
	protected void findViews( View view, Bundle savedInstanceState) {
		tabLayout = view.findViewById(R.id.tabLayout);
		viewPager =  view.findViewById(R.id.viewPager);

		// Titles and fragments are appended in the same order, so tab i shows fragment i; both are
		// cleared first, since findViews runs again when the view is recreated.
		titles.clear();
		fragments.clear();
		for (FreeShippingBean bean: initList()) {
			titles.add(bean.getName());
			// Each list fragment gets its category's id; for example, the second tab 5.9元区 gets id
			// "1".
			fragments.add(FreeShippingListFragment.getInstance(bean.getId()));
		}

		// Using the child fragment manager ties the page fragments to this fragment's lifecycle
		// rather than the activity's.
		Find_Adapter mAdapter = new Find_Adapter(getChildFragmentManager(), titles, fragments);
		viewPager.setAdapter(mAdapter);
		tabLayout.setViewPager(viewPager);


	}

	private ArrayList<FreeShippingBean> initList() {
		ArrayList<FreeShippingBean> list = new ArrayList<>();
		// Order here is tab order, so the entry with id "-1" is the first tab.
		list.add(new FreeShippingBean("-1", "精选"));
		list.add(new FreeShippingBean("1", "5.9元区"));
		list.add(new FreeShippingBean("2", "9.9元区"));
		list.add(new FreeShippingBean("3", "19.9元区"));
		return list;
	}
	@Override
	protected int setLayoutRes() {
		return R.layout.fragment_free_shipping;
	}

	@Override
	protected void initData() {

	}
}
