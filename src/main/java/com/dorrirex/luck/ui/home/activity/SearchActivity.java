/*
 * Search screen that switches one content area between two fragments: SearchEmptyFragment while
 * the input is blank, and SearchViewPageFragment once a search runs. A TextWatcher calls isBut on
 * every edit, so clearing the text by any means brings the empty fragment back. A search can start
 * from the launch intent's "name", the search button, the keyboard's search action or an item
 * tapped in the empty fragment. Each of these paths ends in showSearchResults, which appends the
 * trimmed query to a SearchList kept as JSON in UserConfig under "SearchList", then shows the
 * results fragment. Each fragment is created once, added on first use and afterwards only hidden
 * or shown.
 */
package com.dorrirex.luck.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.fragment.search.SearchEmptyFragment;
import com.dorrirex.luck.ui.home.fragment.search.SearchViewPageFragment;
import com.dorrirex.luck.user.SearchList;
import com.dorrirex.luck.user.UserConfig;
import com.google.gson.Gson;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.LoginCheck;
import com.evletor.library.utils.StatusBarUtil;
import com.evletor.library.utils.StringUtil;
import com.evletor.library.utils.ToastUtils;

import java.util.ArrayList;

//搜索页面
public class SearchActivity extends BaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, SearchEmptyFragment.onItemClickListener {


    private View search_delete, click_search;
    private EditText search_edit;
    private SearchEmptyFragment searchEmptyFragment;
    private SearchViewPageFragment searchListFragment;
    /**
     * Registered in findViews before the intent's name is put into the field, so that setText also
     * runs isBut and reveals the delete button.
     */
    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            isBut();
        }
    };

    /**
     * Blank or whitespace-only text hides the delete button (INVISIBLE keeps its space in the
     * layout) and shows the empty fragment. Any other text only reveals the delete button and
     * leaves the current fragment visible until a search is submitted.
     */
    private void isBut() {
        if (StringUtil.isBlank(search_edit.getText().toString().trim())) {
            search_delete.setVisibility(View.INVISIBLE);
            showEmptyFragment();
        } else {
            search_delete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {

        view_head.setBackgroundResource(R.drawable.home_color_gradient);

        StatusBarUtil.changStatusIconCollor(this, false);
        search_edit = findViewById(R.id.search_edit);

        search_delete = findViewById(R.id.search_delete);
        click_search = findViewById(R.id.click_search);
        findViewById(R.id.click_return).setOnClickListener(this);
        click_search.setOnClickListener(this);
        search_delete.setOnClickListener(this);
        search_edit.setOnEditorActionListener(this);
        search_edit.addTextChangedListener(watcher);
        // Seeds the stored history with an empty list so showSearchResults always has a SearchList
        // to parse and add to.
        if (StringUtil.isBlank(UserConfig.getString("SearchList", ""))) {
            SearchList searchList = new SearchList(new ArrayList<>());
            UserConfig.putString("SearchList", new Gson().toJson(searchList));
        }


        // A blank or absent name shows the empty view; otherwise the name is put into the field
        // with the cursor at its end and searched at once.
        String name = getIntent().getStringExtra("name");

        // type is read before showSearchResults because it is passed once into the results
        // fragment's constructor; a later search keeps the first type.
        type = getIntent().getIntExtra("type",0);
        if (StringUtil.isBlank(name)) {
            isBut();
        } else {
            search_edit.setText(name);
            search_edit.setSelection(name.length());
            showSearchResults();
        }
    }


    /**
     * Defaults to 0 when the intent carries no "type", as with the two-argument startActivity.
     */
    private int type;
    private void showEmptyFragment() {
        // On the first call the fragment is added, hideFragment then hides both fragments
        // including the one just added, and show makes it visible again. All of this applies in
        // one transaction, so the results fragment ends up hidden.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        if (searchEmptyFragment == null) {
            searchEmptyFragment = new SearchEmptyFragment();
            searchEmptyFragment.setOnItemClickListener(this);
            beginTransaction.add(R.id.content_layout, searchEmptyFragment);
        }
        hideFragment(beginTransaction);
        beginTransaction.show(searchEmptyFragment);
        beginTransaction.commit();
    }

    private void showSearchResults() {
        // 获取信息
        String json= UserConfig.getString("SearchList","");
        // 获得对象
        SearchList searchList =new Gson().fromJson(json,SearchList.class);
        // The JSON parsed here is the one seeded in findViews or saved by an earlier search. The
        // stored entry is the trimmed text, while the fragment below receives the text as typed.
        searchList.add(search_edit.getText().toString().trim());
        UserConfig.putString("SearchList", new Gson().toJson(searchList));

        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // The type is fixed when this fragment is first built; later searches reuse the fragment
        // and only call setData with the new text.
        if (searchListFragment == null) {
            searchListFragment = new SearchViewPageFragment(type);
            searchListFragment.setName(search_edit.getText().toString());
            beginTransaction.add(R.id.content_layout, searchListFragment);
        } else {
            searchListFragment.setData(search_edit.getText().toString());
        }
        hideFragment(beginTransaction);
        beginTransaction.show(searchListFragment);
        beginTransaction.commit();
    }

    /**
     * Hides whichever fragments exist; callers then show their target in the same transaction.
     */
    private void hideFragment(FragmentTransaction ft) {
        if (searchEmptyFragment != null) {
            ft.hide(searchEmptyFragment);
        }
        if (searchListFragment != null) {
            ft.hide(searchListFragment);
        }
    }

    @Override
    protected void initData() {
    }

    public static void startActivity(Context context, String name) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    public static void startActivity(Context context, String name, int type) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.click_return:
                finish();
                break;
            case R.id.search_delete:
                // Emptying the field triggers the watcher, which hides this button and switches
                // back to the empty fragment.
                search_edit.setText("");
                break;
            case R.id.click_search:
                // Blank input only shows a prompt toast; otherwise the keyboard is hidden before
                // the results appear.
                if (StringUtil.isBlank(search_edit.getText().toString().trim())) {
                    ToastUtils.Toast(mContext, "请输入想要搜索的内容");
                } else {
                    LoginCheck.getInstance().hideSoftInput(mContext, search_edit);
                    showSearchResults();
                }
                break;
        }
    }

    @Override
    public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Returns true to consume the search action even when the input is blank; other actions
        // return false so their default handling continues.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            if (StringUtil.isBlank(search_edit.getText().toString().trim())) {
                ToastUtils.Toast(mContext, "请输入想要搜索的内容");
            } else {
                LoginCheck.getInstance().hideSoftInput(mContext, search_edit);
                showSearchResults();
            }
            return true;
        }
        return false;
    }

    /**
     * Called by SearchEmptyFragment when an item is chosen. The item's text fills the field and is
     * searched at once, the same path as a name from the intent.
     */
    @Override
    public void onItemClickListener(String name) {
        search_edit.setText(name);
        search_edit.setSelection(name.length());
        showSearchResults();
    }
}
