/*
 * Shows a grid of picked image URLs followed by an add tile, capped by a maximum count. Callers
 * append URLs through setAddList and read them back with getPictureList. Both work on mNameList,
 * which the inner adapter reads on every redraw. Taps go to the registered listener: the add tile
 * asks for a new image, and an image tile asks to view it. The delete badge on an image tile runs
 * a shrink animation, after which the entry is removed, the grid refreshes and the listener
 * receives the removed position.
 */
package com.evletor.library.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;

import com.evletor.library.R;
import com.evletor.library.utils.ButtonUtils;
import com.evletor.library.utils.ImageLoaderUtils;

import java.util.ArrayList;

public class AddImageListView extends LinearLayout {

    private ArrayList<String> mNameList = new ArrayList<>();
    private GridView gridView;
    private GridAdapter gridAdapter;
    /**
     * Maximum number of images; once the list size reaches it the add tile is no longer shown.
     * Defaults to one.
     */
    private int number = 1;
    private View view;
    private Context mContext;
    private OnItemGiidClickListener onDialogClickListener;

    public AddImageListView(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Only this constructor inflates the layout and sets up the adapter; with the one-argument
     * constructor gridView and gridAdapter stay null.
     */
    public AddImageListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        mNameList.clear();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.view_addimageview_list, null);

        gridView = view.findViewById(R.id.gridView);
        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);
        this.addView(view);
    }

    /**
     * 设置列数
     */
    public void setGridViewNumColumns(int columnsNum) {
        // The null check covers a view built with the one-argument constructor, where the grid was
        // never inflated.
        if (gridView != null)
            gridView.setNumColumns(columnsNum);
    }

    /**
     * 设置上限
     */
    public void setNumber(int number) {
        this.number = number;
    }

    /**
     * 获取列表
     */
    public ArrayList<String> getPictureList() {
        // Returns the backing list itself, not a copy, so callers see the same entries the grid
        // draws.
        return mNameList == null ? new ArrayList<>() : mNameList;
    }

    /**
     * 加到集合中
     */
    public void setAddList(String head) {
        // Appends without checking the cap; getCount hides the add tile only when the size equals
        // number exactly.
        mNameList.add(head);
        gridAdapter.notifyDataSetChanged();
    }

    public class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Counts the add tile unless the list is full. With number 3: zero images give 1 cell,
            // two images give 3 cells (two images plus add), and three images give 3 cells with no
            // add tile.
            return mNameList.size() == 0 ? 1 : mNameList.size() == number ? number : mNameList.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return mNameList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A fresh cell is inflated on every call and convertView is ignored, so each cell gets
            // its own listeners bound to its own position.
            View view = inflater.inflate(R.layout.item_add_gridview, null);
            final ImageView addImage = view.findViewById(R.id.add_image);
            final ImageView delete_image = view.findViewById(R.id.delete_image);
            final RelativeLayout item_add = view.findViewById(R.id.item_add);

            item_add.setEnabled(false);
            // Empty list: the only cell is the add tile.
            if (mNameList.size() == 0) {
                delete_image.setVisibility(View.GONE);
                addImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDialogClickListener != null)
                            onDialogClickListener.onClicAdd();
                    }
                });
            } else if (mNameList.size() == position) {
                delete_image.setVisibility(View.GONE);
                addImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onDialogClickListener != null)
                            onDialogClickListener.onClicAdd();
                    }
                });
            } else {
                delete_image.setVisibility(View.VISIBLE);

                delete_image.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps that ButtonUtils.isFastDoubleClick reports as fast repeats are
                        // ignored, so a quick double tap does not start a second shrink for the
                        // same cell.
                        if (!ButtonUtils.isFastDoubleClick()) {
                            setAnimatorSet(item_add, delete_image, position);
                        }
                    }
                });

                ImageLoaderUtils.loadUrl(mContext, mNameList.get(position), addImage);

                addImage.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Reports the URL and index captured when this cell was built.
                        if (onDialogClickListener != null)
                            onDialogClickListener.onClicLook(mNameList.get(position), position);
                    }
                });
            }

            return view;
        }
    }

    /**
     * 缩小动画结束后删除该项
     */
    private void setAnimatorSet(final RelativeLayout item_add, final ImageView delete_image, final int position) {
        try {
            AnimatorSet set = new AnimatorSet();
            // A centred pivot makes the cell shrink toward its middle instead of toward its
            // top-left corner.
            item_add.setPivotX(item_add.getWidth() / 2);
            item_add.setPivotY(item_add.getHeight() / 2);
            set.playTogether(ObjectAnimator.ofFloat(item_add, "scaleX", 1f, 0f).setDuration(300),
                    ObjectAnimator.ofFloat(item_add, "scaleY", 1f, 0f).setDuration(300));
            set.start();
            set.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    delete_image.setEnabled(false);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    // Removal waits until the 300 ms shrink ends. It uses the position captured
                    // when the cell was drawn, and the refresh then rebuilds all cells with
                    // updated positions.
                    mNameList.remove(position);
                    gridAdapter.notifyDataSetChanged();
                    delete_image.setEnabled(true);
                    if (onDialogClickListener != null) {
                        // The listener is called after the list has changed, so the list no longer
                        // holds the deleted entry.
                        onDialogClickListener.onClicDelete(position);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {

                }

                @Override
                public void onAnimationRepeat(Animator animator) {

                }
            });
        } catch (Exception e) {
            // If setting up or starting the animation throws, the entry is removed at once, with
            // the same refresh and callback as a finished animation.
            mNameList.remove(position);
            gridAdapter.notifyDataSetChanged();
            delete_image.setEnabled(true);
            if (onDialogClickListener != null) {
                onDialogClickListener.onClicDelete(position);
            }
        }
    }

    public interface OnItemGiidClickListener {
        void onClicAdd(); //添加

        void onClicDelete(int position); //删除

        void onClicLook(String head, int position);//查看
    }

    public void setOnDialogClickListener(OnItemGiidClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }
}
