/*
 * A pager adapter that shows one image per URL in list. Each page is inflated and added to the
 * container in instantiateItem and removed in destroyItem. Tapping an image opens
 * PhotoListActivity at that page's position with the whole list.
 */
package com.dorrirex.luck.ui.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dorrirex.luck.R;
import com.evletor.library.ui.PhotoListActivity;
import com.evletor.library.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class VPGoodsDetailsAdapter extends PagerAdapter {
	public Context mContext;
	private ArrayList<String> list;

	public VPGoodsDetailsAdapter(Context context, ArrayList<String> list) {
		mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// Inflated with no parent; the container.addView call below attaches it.
		View view = View.inflate(mContext, R.layout.item_vp_goods_details, null);
		ImageView imageView = view.findViewById(R.id.imageView);
		ImageLoaderUtils.loadUrl(mContext, list.get(position), R.drawable.goods_error_bitmap,
				R.drawable.goods_error_bitmap, imageView);
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PhotoListActivity.startStringActivity(mContext, position, list);
			}
		});
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// A page view matches its key because instantiateItem returns the inflated view itself as
		// the key object.
		return view == object;
	}
}
