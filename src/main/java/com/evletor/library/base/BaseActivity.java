package com.evletor.library.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.evletor.library.R;
import com.evletor.library.utils.AppManager;
import com.evletor.library.utils.CommonTitleView;
import com.evletor.library.utils.StatusBarUtil;

/**
 * Base of the app's screens: a status-bar spacer (view_head), an optional title bar and its
 * divider, and rootLayout holding the page of setLayoutRes(). onCreate then calls
 * findViews(savedInstanceState) and initData().
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context mContext;
    protected String TAG;
    protected View view_head;
    protected CommonTitleView commonTitleView;
    protected View commonDidiver;
    protected FrameLayout rootLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = getClass().getSimpleName();
        // Registered on create and removed in onDestroy, so AppManager.finishForActivity can reach
        // every screen built on this base.
        AppManager.getAppManager().addActivity(this);

        // The page draws under a transparent status bar; view_head keeps that strip free.
        StatusBarUtil.transparentStatusBar(this);
        StatusBarUtil.changStatusIconCollor(this, true);
        setContentView(R.layout.activity_base);
        view_head = findViewById(R.id.view_head);
        commonTitleView = findViewById(R.id.commonTitleView);
        commonDidiver = findViewById(R.id.commonDidiver);
        rootLayout = findViewById(R.id.rootLayout);
        // view_head takes the status bar's height, so the page starts below the strip. The height
        // is 0 when the system dimen is missing.
        ViewGroup.LayoutParams lp = view_head.getLayoutParams();
        lp.height = StatusBarUtil.getStatusBarHeight(this);
        view_head.setLayoutParams(lp);

        // With attachToRoot true, the page becomes a child of rootLayout. This must run after
        // setContentView and before findViews looks up the page's views.
        LayoutInflater.from(this).inflate(setLayoutRes(), rootLayout, true);

        // The title bar and divider are made visible only when a subclass overrides
        // isShowTitleView to return true.
        if (isShowTitleView()) {
            commonTitleView.setVisibility(View.VISIBLE);
            commonDidiver.setVisibility(View.VISIBLE);
            initTitleView();
        }
        // findViews runs after initTitleView, so a subclass may change commonTitleView there.
        findViews(savedInstanceState);
        initData();
    }

    /**
     * 是否显示标题栏
     */
    protected boolean isShowTitleView() {
        return false;
    }

    /**
     * Sets up the title bar when it is shown; the back arrow finishes the screen.
     */
    protected void initTitleView() {
        commonTitleView.setOnLiftClick(v -> finish());
    }

    protected abstract int setLayoutRes();

    protected abstract void findViews(@Nullable Bundle savedInstanceState);

    protected abstract void initData();

    @Override
    protected void onDestroy() {
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }
}
