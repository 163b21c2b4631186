package com.dorrirex.luck.ui.home;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/** What the home-screen job tests share: finding a screen's fragments, rows' titles, a signed-in user. */
final class HomeScreens {

    /** A user the backend stand-in knows (authorized for Taobao). */
    static final String USER = "10001";

    private HomeScreens() {
    }

    /** Signs USER in the way LoginActivity does after its server call. */
    static void signIn() {
        UserInfoUtils.setUserId(USER);
        UserInfoUtils.setLevelName("超级会员");
        UserInfoUtils.setUserInvicateCode("TAO001");
    }

    /** The first fragment of that class under the activity, searching nested fragment managers. */
    static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    static <F extends Fragment> F fragment(Fragment parent, Class<F> type) {
        return find(parent.getChildFragmentManager(), type);
    }

    private static <F extends Fragment> F find(FragmentManager manager, Class<F> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        for (Fragment f : manager.getFragments()) {
            F found = find(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    static List<String> titles(List<?> goods) {
        List<String> titles = new ArrayList<>();
        for (Object g : goods) {
            titles.add(((GoodsDataBean) g).getTitle());
        }
        return titles;
    }

    static List<String> titles(JsonArray goods) {
        return strings(goods, "title");
    }

    static List<String> strings(JsonArray items, String member) {
        List<String> values = new ArrayList<>();
        for (JsonElement e : items) {
            values.add(e.getAsJsonObject().get(member).getAsString());
        }
        return values;
    }

    /** Lays a view out at a phone's size, so lists bind their rows and headers. */
    static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }
}
