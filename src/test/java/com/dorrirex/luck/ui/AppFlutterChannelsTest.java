/*
 * Robolectric tests that play the Dart side of the app's cached Flutter engines. Each call looks
 * up a route's method channel, invokes a method on the native handler, and checks the reply or the
 * activity it started. When a method opens a Flutter page, the test checks the cached engine id in
 * the intent, that engine's initial route, and the last calls the app sent down the channel. Fixed
 * screen qualifiers make the status-bar margin predictable. Each test starts with user 10001
 * signed in.
 */
package com.dorrirex.luck.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.dorrirex.luck.ui.home.activity.GoodsDetailsActivity;
import com.dorrirex.luck.ui.home.activity.HomeWebActivity;
import com.dorrirex.luck.ui.my.activity.BindALiPayActivity;
import com.dorrirex.luck.ui.my.activity.ComboShareActivity;
import com.dorrirex.luck.ui.my.activity.CommonProblemActivity;
import com.dorrirex.luck.ui.my.activity.FenSiActivity;
import com.dorrirex.luck.ui.my.activity.MemberPromotionActivity;
import com.dorrirex.luck.ui.my.activity.OrderGetActivity;
import com.dorrirex.luck.ui.my.activity.TiXianActivity;
import com.dorrirex.luck.ui.my.activity.UserSettingActivity;
import com.dorrirex.luck.utils.UserInfoUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/** The Flutter "mine" pages' calls into the app, made as their Dart side would on App's method channels. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppFlutterChannelsTest {

    /**
     * The cast requires the test application to be App, which supplies the engine id for each
     * route.
     */
    private final App app = (App) RuntimeEnvironment.getApplication();

    @Before
    public void loggedIn() {
        // as LoginActivity stores a signed-in user
        UserInfoUtils.setUserId("10001");
        // The handlers read the user from UserInfoUtils, so the id set above is what GetUserID
        // returns and what setUserId carries.
        UserInfoUtils.setLevelName("超级会员");
        UserInfoUtils.setUserInvicateCode("TAO001");
    }

    private FlutterEngine engine(String route) {
        // Engines are found in the global cache under the id App gives for the route.
        return FlutterEngineCache.getInstance().get(app.getFlutterEngineId(route));
    }

    private MethodChannel channel(String route) {
        // The channel name is the fixed prefix plus the route, for example
        // com.dorrirex.luck/methodchannel/mine_root.
        return MethodChannel.find(engine(route).getDartExecutor(), "com.dorrirex.luck/methodchannel/" + route);
    }

    /** Calls method from the Dart side of route's page and returns the app's answer. */
    private Object call(String route, String method, Object arguments) {
        // The reply is read straight after the call, so answer[0] is only set if the handler
        // answers synchronously.
        Object[] answer = {null};
        assertTrue(channel(route).callFromDart(method, arguments, result -> answer[0] = result));
        return answer[0];
    }

    /** Calls method and returns the screen it started. */
    private Intent open(String route, String method, Object arguments) {
        // Every method that opens a screen must reply true before the screen is checked.
        assertEquals(true, call(route, method, arguments));
        // getNextStartedActivity takes the oldest started intent off the queue, so each open
        // consumes the intent its own call produced.
        Intent intent = shadowOf(app).getNextStartedActivity();
        // The assertion message is the method name, so a failure shows which call left
        // FLAG_ACTIVITY_NEW_TASK unset.
        assertTrue(method, (intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return intent;
    }

    private static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    /** The cached Flutter page started for route, after the calls the app sent it. */
    private void assertOpensPage(String route, Intent intent, String... sent) {
        assertOpens(FlutterActivity.class, intent);
        String engineId = intent.getStringExtra(FlutterActivity.EXTRA_CACHED_ENGINE_ID);
        assertEquals(app.getFlutterEngineId(route), engineId);
        // The engine found under the intent's id must have been given this route as its initial
        // route.
        assertEquals(route, FlutterEngineCache.getInstance().get(engineId).getNavigationChannel().getInitialRoute());
        List<MethodCall> calls = channel(route).getInvokedCalls();
        // sent holds name/argument pairs, so the last sent.length/2 invoked calls are compared in
        // order. For example, reset,0,setUserId,10001 checks the final two calls. Arguments go
        // through String.valueOf, so the int 0 matches "0".
        List<MethodCall> last = calls.subList(calls.size() - sent.length / 2, calls.size());
        for (int i = 0; i < last.size(); i++) {
            assertEquals(sent[2 * i], last.get(i).method);
            assertEquals(sent[2 * i + 1], String.valueOf(last.get(i).arguments));
        }
    }

    @Test
    public void mineRootAnswersAndOpensTheMeScreens() {
        assertEquals("10001", call("mine_root", "GetUserID", null));

        // a 24dp status bar (72 px at xxhdpi) on a 360dp (1080 px) wide screen: 25 on a 375-wide page
        assertEquals(25.0, (double) call("mine_root", "GetNativeTopMargin", null), 1e-9);

        assertOpens(UserSettingActivity.class, open("mine_root", "OpenUserSetting", null));
        assertOpens(MemberPromotionActivity.class, open("mine_root", "OpenMemberIntro", null));
        Intent callCenter = open("mine_root", "OpenCallCenter", null);
        assertOpens(HomeWebActivity.class, callCenter);
        // The customer-service page gets the user id as a query parameter.
        assertTrue(((HomeWebActivity.WebBean) callCenter.getSerializableExtra("bean")).getUrl()
                .endsWith("h5/kefu.html?userId=10001"));
        assertOpens(OrderGetActivity.class, open("mine_root", "OpenFindOrder", null));
        assertOpens(CommonProblemActivity.class, open("mine_root", "OpenQuestion", null));
        Intent about = open("mine_root", "OpenAboutus", null);
        assertOpens(HomeWebActivity.class, about);
        assertTrue(((HomeWebActivity.WebBean) about.getSerializableExtra("bean")).getUrl().endsWith("about_us.html"));
        assertOpens(ComboShareActivity.class, open("mine_root", "InviteFriend", null));

        // Profit and team open as Flutter pages after the app sends setUserId. The order page is
        // sent reset with 0 before setUserId.
        assertOpensPage("mine_profit", open("mine_root", "OpenProfit", null), "setUserId", "10001");
        assertOpensPage("mine_team", open("mine_root", "OpenTeam", null), "setUserId", "10001");
        assertOpensPage("mine_order", open("mine_root", "OpenOrderList", null), "reset", "0", "setUserId", "10001");
    }

    @Test
    public void mineProfitOpensWithdrawalAndAlipayBinding() {
        assertEquals("10001", call("mine_profit", "GetUserID", null));
        assertOpens(TiXianActivity.class, open("mine_profit", "ToWithDraw", null));
        assertOpens(BindALiPayActivity.class, open("mine_profit", "BindALiPay", null));
        // BackToNative replies true and pops the Flutter navigator once, as counted on the
        // engine's navigation channel.
        assertEquals(true, call("mine_profit", "BackToNative", null));
        assertEquals(1, engine("mine_profit").getNavigationChannel().getPopCount());
    }

    @Test
    public void mineTeamOpensTheFansList() {
        assertOpens(FenSiActivity.class, open("mine_team", "OpenFansList", null));
        assertOpens(ComboShareActivity.class, open("mine_team", "InviteFriend", null));
        assertEquals(true, call("mine_team", "BackToNative", null));
        assertEquals(1, engine("mine_team").getNavigationChannel().getPopCount());
    }

    @Test
    public void mineOrderOpensTheOrderedGoods() {
        Map<String, Object> order = new HashMap<>();
        // type goes in as an int and comes back as the string extra "1", so the handler converts
        // it.
        order.put("type", 1);
        order.put("itemId", "6201000");
        Intent goods = open("mine_order", "OpenOrderDetail", order);
        assertOpens(GoodsDetailsActivity.class, goods);
        assertEquals("1", goods.getStringExtra("type"));
        // The order's itemId is passed to the goods screen under the key goodsId.
        assertEquals("6201000", goods.getStringExtra("goodsId"));
        assertEquals(true, call("mine_order", "BackToNative", null));
        assertEquals(1, engine("mine_order").getNavigationChannel().getPopCount());
    }
}
