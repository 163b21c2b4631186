package com.dorrirex.luck.ui;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dorrirex.luck.Backend;
import com.dorrirex.luck.R;
import com.dorrirex.luck.ui.home.model.GoodsDataBean;
import com.dorrirex.luck.ui.my.MyFragment;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;

import backend.BackendServer;

/** The app's side of the job tests: users, installed apps, the screens' fragments and row views. */
public final class Shopper {

    /** The user data.json holds with fans, orders, earnings, a bound Alipay account and Taobao authorized. */
    public static final String OWNER_ID = "10001";
    public static final String OWNER_CODE = "TAO001";

    /** A base URL where no server listens (the loopback's port 1): requests fail at once. */
    public static final String UNREACHABLE = "http://127.0.0.1:1/";

    /**
     * These must equal the adapter's view types for header, loading footer and empty view. row()
     * skips positions of these types, so its index counts data rows only.
     */
    private static final int HEADER_VIEW = 0x00000111;
    private static final int LOADING_VIEW = 0x00000222;
    private static final int EMPTY_VIEW = 0x00000555;

    private Shopper() {
    }

    /** A phone number no user of this server run has yet. */
    public static String newPhone() {
        // nextInt(100_000_000) gives 0 to 99,999,999, padded to eight digits. For example, 42
        // becomes "13900000042", so the result always has 11 digits.
        return "139" + String.format("%08d", ThreadLocalRandom.current().nextInt(100_000_000));
    }

    /** Registers a new user invited by the owner (not yet authorized for Taobao) on the server; answers its id. */
    public static String register() throws Exception {
        String phone = newPhone();
        // The code is requested first because lastCode reads the code the server produced for this
        // phone, and registration must post it back.
        Backend.post("ht/api/login/v1/send_code", "phone", phone, "flag", "2");
        return Backend.post("ht/api/login/v1/user_register", "phone", phone,
                "authCode", BackendServer.lastCode(phone), "userId", OWNER_ID)
                .getAsJsonObject("data").get("userId").getAsString();
    }

    /** Stores the session the way LoginActivity does after the server's answer. */
    public static void signIn(String userId) throws Exception {
        // The person is fetched before anything is stored, so an unknown userId fails without
        // leaving a partial session.
        JsonObject person = person(userId);
        UserInfoUtils.setUserId(userId);
        UserInfoUtils.setLevelName(person.get("levelName").getAsString());
        UserInfoUtils.setUserInvicateCode(person.get("userCode").getAsString());
    }

    /** What the server holds for the user (PersonInfo). */
    public static JsonObject person(String userId) throws Exception {
        return Backend.post("ht/api/user/v1/select_by_user_id", "userId", userId).getAsJsonObject("data");
    }

    /** Installs an (empty) app package, e.g. "com.taobao.taobao". */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    /**
     * The app's buttons drop a second tap of the same button within a second (ButtonUtils, shared by
     * every screen and every test of the run; RegistActivity has its own gate): let that second pass,
     * as a user would, before a test's first such tap and between two taps of one button.
     */
    public static void pauseBeforeTap() throws InterruptedException {
        // 1100 ms is just past the one-second gate, with a 100 ms margin.
        Thread.sleep(1100);
    }

    /** How many pictures the app has put into the system album (the media store) in this test. */
    public static int albumPictures() {
        int count = 0;
        for (ShadowContentResolver.InsertStatement insert
                : shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements()) {
            // Only inserts into the external images URI count; other inserts recorded by the
            // shadow resolver are ignored.
            if (insert.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) count++;
        }
        return count;
    }

    /** Starts MainActivity and checks that tab (R.id.tab_hot etc.) on its tab bar, as a user's tap does. */
    public static MainActivity openTab(int tabId) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((RadioGroup) main.findViewById(R.id.main_tabs)).check(tabId);
        // Idling the main looper runs the work posted by the tab switch, so the tab's fragment is
        // attached before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Opens MainActivity's 我的 tab and answers its view once the user's data has arrived. */
    public static View openMyTab() {
        MainActivity main = openTab(R.id.tab_my);
        // myTab is null until MyFragment is attached and has a view. The invitation label reads
        // only "邀请码：" until the user's data is bound, so any other text means the data arrived.
        Backend.await(() -> myTab(main) != null && !text(myTab(main), R.id.yaoQingMa).equals("邀请码："));
        return myTab(main);
    }

    private static View myTab(MainActivity main) {
        MyFragment my = fragment(main, MyFragment.class);
        return my == null ? null : my.getView();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** The first fragment of that class under the activity, searching nested fragment managers. */
    public static <F extends Fragment> F fragment(FragmentActivity activity, Class<F> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    public static <F extends Fragment> F fragment(Fragment parent, Class<F> type) {
        return find(parent.getChildFragmentManager(), type);
    }

    /**
     * A manager's own fragments are checked before any nested manager, so a match at this level
     * wins over a deeper one. Answers null, not an exception, when nothing matches.
     */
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

    /**
     * The fragment of a pager's page as its FragmentPagerAdapter added it under the manager (the pager
     * being R.id.viewPager): after a recreation, the one the system restored.
     */
    public static Fragment pagerPage(FragmentManager manager, int page) {
        // The tag is built from the pager's view id and the page index. It finds only pages of a
        // pager whose id is R.id.viewPager.
        return manager.findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + page);
    }

    /** The list (R.id.recyclerview) of a pager's page, or null while that page has no view. */
    public static RecyclerView pageList(ViewPager pager, int page) {
        View view = ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
        // A page's fragment has no view until the pager has created that page, hence the null.
        return view == null ? null : view.findViewById(R.id.recyclerview);
    }

    /** The page a pager-like list (one row fills it) shows now. */
    public static View shown(RecyclerView list) {
        layoutTall(list);
        // Only the first child is answered, so this fits lists whose single row fills the
        // viewport.
        return list.getChildAt(0);
    }

    /** The view of the data row index (headers, empty view and load-more footer not counted). */
    public static View row(RecyclerView list, int index) {
        layoutTall(list);
        int seen = 0;
        // Positions are walked in adapter order while seen counts only data rows. With one header,
        // for example, data row 0 is at position 1.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            int type = list.getAdapter().getItemViewType(position);
            if (type == HEADER_VIEW || type == LOADING_VIEW || type == EMPTY_VIEW) {
                continue;
            }
            if (seen++ == index) {
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
                // A row the adapter has but that still has no holder after the tall layout fails
                // here with its index, not with a NullPointerException.
                assertNotNull("row " + index + " is not laid out", holder);
                return holder.itemView;
            }
        }
        throw new AssertionError("no row " + index);
    }

    /** Lays a list out on a very tall screen, so every row has its view. */
    private static void layoutTall(RecyclerView list) {
        // Both sides are 40,000 px so rows far below a phone's screen are bound too.
        int size = View.MeasureSpec.makeMeasureSpec(40_000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 40_000, 40_000);
    }

    /** Lays a view out at a phone's size, so lists bind their rows and headers. */
    public static void layout(View view) {
        // Unlike layoutTall, rows below 1920 px may stay unbound here.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
    }

    /** The titles of the goods a list shows. */
    public static List<String> titles(List<?> goods) {
        List<String> titles = new ArrayList<>();
        for (Object g : goods) {
            titles.add(((GoodsDataBean) g).getTitle());
        }
        return titles;
    }

    /** The titles of the goods in a server answer. */
    public static List<String> titles(JsonArray goods) {
        return strings(goods, "title");
    }

    public static List<String> strings(JsonArray items, String member) {
        List<String> values = new ArrayList<>();
        for (JsonElement e : items) {
            // An item without that member throws a NullPointerException at getAsString.
            values.add(e.getAsJsonObject().get(member).getAsString());
        }
        return values;
    }
}
