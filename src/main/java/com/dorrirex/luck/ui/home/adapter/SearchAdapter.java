package com.dorrirex.luck.ui.home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorrirex.luck.R;

/**
 * One search word a row: the hot words and the search history.
 */
public class SearchAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchAdapter() {
        super(R.layout.widget_search_word);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        // Each row shows the word exactly as stored, with no trimming or formatting.
        helper.setText(R.id.tv_name, item);
    }
}
