/*
 * Renders the time-slot tabs in item_limited_time, each with the slot name and a status label. The
 * tab whose adapter position equals the stored position is drawn in white, and the rest use
 * white_70. For items with id "0", the stored dataType is compared with each item's dataType to
 * pick the status. Partial rebinds with the UPDATE_STATE or UPDATE_NAME payload recolour a tab
 * without touching its text.
 */
package com.dorrirex.luck.ui.home.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.LimitedTimeBean;

import java.util.ArrayList;
import java.util.List;

public class LimitedTimeAdapter extends BaseQuickAdapter<LimitedTimeBean, BaseViewHolder> {

    /**
     * Adapter position of the highlighted tab; the setters return this so they can be chained.
     */
    private int position;
    /**
     * Reference slot for items with id "0". For example, with dataType 3, items of dataType 1, 3
     * and 5 read 已开抢, 抢购中 and 即将开抢.
     */
    private int dataType;

    public int getPosition() {
        return position;
    }

    public LimitedTimeAdapter setPosition(int position) {
        this.position = position;
        return this;
    }

    public int getDataType() {
        return dataType;
    }

    public LimitedTimeAdapter setDataType(int dataType) {
        this.dataType = dataType;
        return this;
    }

    public LimitedTimeAdapter(@Nullable ArrayList<LimitedTimeBean> objects) {
        super(R.layout.item_limited_time, objects);
    }

    @Override
    protected void convert(BaseViewHolder holder, LimitedTimeBean item) {
        if (getPosition() == holder.getAdapterPosition()) {
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
            holder.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.white));
        } else {
            holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white_70));
            holder.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.white_70));
        }

        holder.setText(R.id.tv_name, item.getName());
        if (item.getId().equals("-1")) {
            holder.setText(R.id.tv_type, "昨日开抢");
        } else if (item.getId().equals("0")) {
            if (getDataType() == item.getDataType()) {
                holder.setText(R.id.tv_type, "抢购中");
            } else if (getDataType() < item.getDataType()) {
                holder.setText(R.id.tv_type, "即将开抢");
            } else {
                holder.setText(R.id.tv_type, "已开抢");
            }
        } else if (item.getId().equals("1")) {
            holder.setText(R.id.tv_type, "明日开抢");
        }
    }

    /**
     * Payload codes for notifyItemChanged(position, payload): UPDATE_STATE dims a tab and
     * UPDATE_NAME brightens it.
     */
    public static final int UPDATE_STATE = 101;
    public static final int UPDATE_NAME = 102;

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position, @NonNull List<Object> payloads) {
        // An empty payload list means a full bind, which reaches convert; otherwise only the first
        // payload is read and only colours change. This path never updates the position field, so
        // setPosition must also be called; otherwise a later full bind colours a different tab.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (payloads.get(0) instanceof Integer) {
                int num = (Integer) payloads.get(0);
                switch (num) {
                    case UPDATE_STATE:
                        holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white_70));
                        holder.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.white_70));
                        break;
                    case UPDATE_NAME:
                        holder.setTextColor(R.id.tv_name, mContext.getResources().getColor(R.color.white));
                        holder.setTextColor(R.id.tv_type, mContext.getResources().getColor(R.color.white));
                        break;

                    default:
                        break;
                }
            }

        }
    }
}
