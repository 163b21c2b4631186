/*
 * Gives subclasses a fixed fragment setup: onAttach keeps the context, onCreateView inflates the
 * layout id from setLayoutRes(), and onViewCreated hands the new view to findViews before initData
 * runs, so views are bound before data fills them.
 */
package com.evletor.library.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Inflates setLayoutRes(), then calls findViews(view, savedInstanceState) and initData() each time
 * the view is created.
 */
public abstract class BaseFragment extends Fragment {

    protected Context mContext;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(setLayoutRes(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews(view, savedInstanceState);
        // Runs after findViews on every view creation, so a fragment whose view is rebuilt loads
        // its data again.
        initData();
    }

    protected abstract int setLayoutRes();

    protected abstract void findViews(View view, Bundle savedInstanceState);

    protected void initData() {
    }
}
