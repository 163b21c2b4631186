/*
 * Hosts the four bottom tabs as fragments in R.id.main_container, each created the first time its
 * tab is chosen and afterwards only hidden and shown, so a tab keeps its state. Checking a
 * RadioButton maps its id to an index and calls showTab, which records the shown index in current;
 * 我的 opens the sign-in entry instead when no user id is stored. At start a version request fills
 * the static isCurrentVersion. A logout event ("2") on the RangerEvent bus switches back to home.
 * The static share helper asks the server for a share and opens either the share page or Taobao
 * authorization.
 */
package com.dorrirex.luck.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorrirex.luck.R;
import com.dorrirex.luck.api.BaseUrl;
import com.dorrirex.luck.ui.find.FindFragment;
import com.dorrirex.luck.ui.home.HomeFragment;
import com.dorrirex.luck.ui.home.activity.AlibcAuthorizationActivity;
import com.dorrirex.luck.ui.home.activity.CreateShareActivity;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.home.model.ShareBean;
import com.dorrirex.luck.ui.home.model.Version;
import com.dorrirex.luck.ui.hot.HotFragment;
import com.dorrirex.luck.ui.my.MyFragment;
import com.dorrirex.luck.ui.my.activity.RegistLoginEntryActivity;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.evletor.library.api.NovateUtils;
import com.evletor.library.base.BaseActivity;
import com.evletor.library.utils.RangerEvent;
import com.evletor.library.utils.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * 主页：首页、热榜、发现、我的 四个底部标签。
 */
public class MainActivity extends BaseActivity {

    // "1": open the Taobao service pages in the app's own web page instead of the Taobao client
    public static String isCurrentVersion;

    /**
     * The order is the index order: 0 home, 1 hot, 2 find, 3 my; the ternary in showTab builds
     * fragments by this same order.
     */
    private final int[] tabIds = {R.id.tab_home, R.id.tab_hot, R.id.tab_find, R.id.tab_my};
    /**
     * Null until the tab is first shown. After that the fragment is kept and only hidden, never
     * replaced.
     */
    private final Fragment[] fragments = new Fragment[tabIds.length];
    /**
     * -1 means no tab is shown yet, so showTab has nothing to hide the first time.
     */
    private int current = -1;

    @Override
    protected int setLayoutRes() {
        return R.layout.activity_main;
    }

    @Override
    protected void findViews(@Nullable Bundle savedInstanceState) {
        RadioGroup tabs = findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener((group, checkedId) -> {
            // Scans the ids for the checked one; its position is the fragment index.
            for (int i = 0; i < tabIds.length; i++) {
                if (tabIds[i] == checkedId) {
                    // 我的 needs a user: signed out, the sign-in gate opens and the tab shown stays
                    if (checkedId == R.id.tab_my && UserInfoUtils.getUserId().isEmpty()) {
                        RegistLoginEntryActivity.startThisActivity(mContext);
                        group.check(tabIds[current]);
                    } else {
                        showTab(i);
                    }
                }
            }
        });
        // Checking home fires the listener before any tap, so HomeFragment is added and current
        // becomes 0.
        tabs.check(R.id.tab_home);
        // Paired with the unregister in onDestroy, so the activity stops getting events once it is
        // destroyed.
        RangerEvent.getInstance().getEventBus().register(this);
    }

    @Override
    protected void initData() {
        HashMap<String, Object> params = new HashMap<>();
        try {
            // If the package lookup fails, versionNumber is left out and the request is still
            // sent.
            params.put("versionNumber", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Failures are ignored, so isCurrentVersion keeps its last value, which is null until a
        // request succeeds.
        NovateUtils.getInstance().Post(mContext, BaseUrl.upgrade, params, false, new NovateUtils.setRequestReturn<Version>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
            }

            @Override
            public void onSuccee(Version version) {
                if (version.getData() != null) {
                    isCurrentVersion = version.getData().getIsCurrentVersion();
                }
            }
        });
    }

    /**
     * After a logout ("2") the home tab shows, so 我的 next shows the user who signs in.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangerEvent.RefreshData event) {
        // Any other event type leaves the shown tab as it is.
        if (event.type.equals("2")) {
            ((RadioGroup) findViewById(R.id.main_tabs)).check(R.id.tab_home);
        }
    }

    @Override
    protected void onDestroy() {
        RangerEvent.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    private void showTab(int index) {
        // A repeated click on the shown tab, or the re-check made after a refused 我的, does
        // nothing.
        if (index == current) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        // Example: the first visit to index 2 builds a FindFragment and adds it. Later visits only
        // show the same instance.
        if (fragments[index] == null) {
            fragments[index] = index == 0 ? new HomeFragment() : index == 1 ? new HotFragment()
                    : index == 2 ? new FindFragment() : new MyFragment();
            transaction.add(R.id.main_container, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        transaction.commit();
        // current is set only after the transaction is committed, so the next call hides the
        // fragment that was just shown.
        current = index;
    }

    /**
     * 分享商品：已授权时打开分享页，未授权时先去淘宝授权。
     */
    public static void share(Context mContext, GoodsDataBean goodsBean) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("goodsId", goodsBean.getGoodsId());
        params.put("text", goodsBean.getTitle());
        params.put("userId", UserInfoUtils.getUserId());
        params.put("type", "1");
        NovateUtils.getInstance().Post(mContext, BaseUrl.share, params, false, new NovateUtils.setRequestReturn<ShareBean>() {
            @Override
            public void onError(com.tamic.novate.Throwable e) {
                ToastUtils.Toast(mContext, e.getMessage());
            }

            @Override
            public void onSuccee(ShareBean mShareBean) {
                // Flag "1" means authorized, and the share page opens with the tkl and url. Flag
                // "2" starts authorization with the returned clientId. Any other flag does
                // nothing.
                if (mShareBean.getData().getFlag().equals("1")) {
                    CreateShareActivity.startActivity(mContext, goodsBean.getGoodsId(), mShareBean.getData().getTkl(), mShareBean.getData().getUrl(), goodsBean.getType());
                } else if (mShareBean.getData().getFlag().equals("2")) {
                    IntentTaoBaoGrantAuthorization(mContext, mShareBean.getData().getClientId());
                }
            }
        });
    }

    /**
     * 淘宝授权
     */
    public static void IntentTaoBaoGrantAuthorization(Context mContext, String clientId) {
        AlibcAuthorizationActivity.startActivity(mContext, clientId);
    }
}
