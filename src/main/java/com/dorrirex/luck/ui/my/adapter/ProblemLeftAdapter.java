/*
 * A ListView adapter for the left-hand list of problem categories. Each row shows a type name, and
 * the row at choosePos is highlighted with a white background, a visible flag and red text.
 * setChoosePos moves the highlight and redraws the list. getItemStringId returns the data id of a
 * position.
 */
package com.dorrirex.luck.ui.my.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.my.bean.ProblemTypeInfo;

import java.util.List;

public class ProblemLeftAdapter extends BaseAdapter {
    private Context context;
    private List<ProblemTypeInfo> dataList;

    private int colorRed, colorBlack;
    /**
     * The field starts at 0, so the first row is highlighted until setChoosePos is called.
     */
    private int choosePos;

    public ProblemLeftAdapter(Context context, List<ProblemTypeInfo> dataList) {
        this.context = context;
        this.dataList = dataList;
        // The two colors are parsed once here rather than on every getView call.
        colorRed = Color.parseColor("#F23A3A");
        colorBlack = Color.parseColor("#333333");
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused. Every style below is set in both branches, so no earlier state
        // leaks into a reused row.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_problem_left, null);
        }

        LinearLayout bg = convertView.findViewById(R.id.bg);

        View flag = convertView.findViewById(R.id.flag);

        TextView title = convertView.findViewById(R.id.title);
        title.setText(dataList.get(position).getName());

        // Only the chosen row gets the white background, the visible flag and the red title, and
        // all the others are reset.
        if (choosePos == position) {
            bg.setBackgroundColor(Color.WHITE);
            flag.setVisibility(View.VISIBLE);
            title.setTextColor(colorRed);
        } else {
            bg.setBackgroundColor(Color.TRANSPARENT);
            flag.setVisibility(View.INVISIBLE);
            title.setTextColor(colorBlack);
        }

        return convertView;
    }

    /**
     * notifyDataSetChanged redraws every row so that the old highlight is cleared.
     */
    public void setChoosePos(int choosePos) {
        this.choosePos = choosePos;

        notifyDataSetChanged();
    }

    /**
     * Returns the data id rather than the position, for callers that load that category.
     */
    public String getItemStringId(int pos) {
        return dataList.get(pos).getDataId();
    }
}
