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
 * A fragment that builds its views in initViews and loads its data once, in initData, when it is
 * first shown: resumed, its page the current one in a ViewPager (setUserVisibleHint) and not
 * hidden by a FragmentTransaction (onHiddenChanged).
 */
public abstract class LazyBaseFragment extends Fragment {

    protected Context mContext;
    /**
     * Set once initData has run for the current view, and cleared in onDestroyView.
     */
    private boolean isDataLoaded;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return initViews(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Any of the three signals can be the last one to turn true, so each of them rechecks
        // every condition.
        loadIfShown();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        loadIfShown();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        loadIfShown();
    }

    private void loadIfShown() {
        // setUserVisibleHint may arrive before the fragment is resumed; isResumed holds the load
        // back until then.
        if (!isDataLoaded && isResumed() && getUserVisibleHint() && !isHidden()) {
            // The flag is set before initData, so a callback that re-enters loadIfShown during the
            // load does not load twice.
            isDataLoaded = true;
            initData();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A page whose views are rebuilt (a ViewPager dropping and restoring it) loads again.
        isDataLoaded = false;
    }

    protected abstract View initViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData();

    protected abstract void setDefaultFragmentTitle(String title);
}
