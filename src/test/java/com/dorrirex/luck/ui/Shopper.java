package com.dorrirex.luck.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.google.gson.JsonObject;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ThreadLocalRandom;

import backend.BackendServer;

/** What the buying and sharing job tests share: a signed-in user, installed apps, a list's row views. */
public final class Shopper {

    /** A user data.json holds as authorized for Taobao. */
    public static final String AUTHORIZED = "10001";

    /** A base URL where no server listens (the loopback's port 1): requests fail at once. */
    public static final String UNREACHABLE = "http://127.0.0.1:1/";

    private static final int HEADER_VIEW = 0x00000111;
    private static final int LOADING_VIEW = 0x00000222;
    private static final int EMPTY_VIEW = 0x00000555;

    private Shopper() {
    }

    /** Stores the session the way LoginActivity does after the server's answer. */
    public static void signIn(String userId) throws Exception {
        JsonObject person = Backend.post("ht/api/user/v1/select_by_user_id", "userId", userId).getAsJsonObject("data");
        UserInfoUtils.setUserId(userId);
        UserInfoUtils.setLevelName(person.get("levelName").getAsString());
        UserInfoUtils.setUserInvicateCode(person.get("userCode").getAsString());
    }

    /** Registers a new user (not yet authorized for Taobao) on the server and answers its id. */
    public static String register() throws Exception {
        String phone = "139" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
        Backend.post("ht/api/login/v1/send_code", "phone", phone, "flag", "2");
        return Backend.post("ht/api/login/v1/user_register", "phone", phone,
                "authCode", BackendServer.lastCode(phone), "userId", AUTHORIZED)
                .getAsJsonObject("data").get("userId").getAsString();
    }

    /** Installs an (empty) app package, e.g. "com.taobao.taobao". */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The buttons drop a second tap of the same button within a second (ButtonUtils, shared by
     * every screen): let that second pass, as a user would, before tapping one.
     */
    public static void pauseBeforeTap() throws InterruptedException {
        Thread.sleep(1100);
    }

    /** The view of the data row index (headers, empty view and load-more footer not counted). */
    public static View row(RecyclerView list, int index) {
        layout(list, 40_000);
        int seen = 0;
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            int type = list.getAdapter().getItemViewType(position);
            if (type == HEADER_VIEW || type == LOADING_VIEW || type == EMPTY_VIEW) {
                continue;
            }
            if (seen++ == index) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                assertNotNull("row " + index + " is not laid out", holder);
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + index);
    }

    /** The first fragment of that class under the activity, searching nested fragment managers. */
    public static <F extends Fragment> F fragment(FragmentManager manager, Class<F> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            F found = fragment(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lays a view out as a square of that many pixels. */
    public static void layout(View view, int size) {
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, size, size);
    }
}
