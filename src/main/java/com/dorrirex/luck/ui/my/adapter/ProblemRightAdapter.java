/*
 * A ListView adapter for the right-hand column: one row per ProblemListInfo, showing its title.
 * Rows reuse convertView when the list hands one back. getItemStringId gives the data id of a row,
 * so a click handler can look up that question.
 */
package com.dorrirex.luck.ui.my.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.my.bean.ProblemListInfo;

import java.util.List;

/**
 * Right-hand list of the questions of the chosen category.
 */
public class ProblemRightAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, not copied. The caller changes the list and then calls
     * notifyDataSetChanged. It must not be null, since getCount reads its size.
     */
    private List<ProblemListInfo> dataList;

    public ProblemRightAdapter(Context context, List<ProblemListInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids are not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated only when there is no recycled view to reuse. Attaching is left to
        // the ListView.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.widget_problem_right_item, parent, false);
        }
        TextView title = convertView.findViewById(R.id.title);
        title.setText(dataList.get(position).getTitle());
        return convertView;
    }

    /**
     * Throws for a position outside the list, the same as getItem.
     */
    public String getItemStringId(int pos) {
        return dataList.get(pos).getDataId();
    }
}
