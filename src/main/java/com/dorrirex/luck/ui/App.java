/*
 * Application subclass that, at process start, initializes shared preferences, the Flutter runtime
 * and several libraries (crash reporting, push, analytics, image loading, and two SDKs initialized
 * asynchronously), then builds four pre-warmed FlutterEngines for the "mine" routes. Each engine
 * is cached in FlutterEngineCache under an id from getFlutterEngineId and paired with a
 * MethodChannel, which is stored in _methodChannelMap under its route name. Dart code calls into
 * native through these channels to read the user id or a status-bar margin, open native
 * activities, pop its own route, or open another cached engine. Native code sends "setUserId" and
 * "reset" the other way. The static app and _flutterEngine fields are assigned only during
 * onCreate, so their getters return null before it runs.
 */
package com.dorrirex.luck.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.baichuan.android.trade.AlibcTradeSDK;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeInitCallback;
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
import com.dorrirex.luck.utils.SPUtils;
import com.dorrirex.luck.utils.UserInfoUtils;
import com.dorrirex.luck.utils.http.InsNovate;
import com.evletor.library.utils.RLog;
import com.evletor.library.utils.RangerEvent;
import com.kepler.jd.Listener.AsyncInitListener;
import com.kepler.jd.login.KeplerApiManager;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import imageloader.libin.com.images.loader.ImageLoader;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugins.GeneratedPluginRegistrant;
import io.flutter.view.FlutterMain;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class App extends MultiDexApplication {

    /**
     * Passed to PlatformConfig.setWeixin in the instance initializer below.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";

    /**
     * appKey and keySecret are handed to KeplerApiManager.asyncInitSdk in onCreate.
     */
    public static final String appKey = "YOUR_KEPLER_APP_KEY";
    public static final String keySecret = "YOUR_KEPLER_APP_SECRET";

    /**
     * Holds the mine_root engine once setupFlutter has run; getAppFlutterEngine returns it.
     */
    private static FlutterEngine _flutterEngine;

    {
        // The instance initializer runs on construction, before the constructor body and before
        // onCreate, so the Weixin platform settings are registered with the share library before
        // any other setup.
        PlatformConfig.setWeixin(APP_ID, "YOUR_WECHAT_APP_SECRET");
    }

    /**
     * Assigned at the start of onCreate, so getApplication returns null if it is called before the
     * framework has created the application.
     */
    private static App app;

    public App() {
        // The map is created at construction, ahead of onCreate, because setupFlutter fills it
        // during onCreate and setFlutterUserId iterates it; while the map is still empty,
        // setFlutterUserId sends nothing.
        _methodChannelMap = new HashMap<>();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;

        SPUtils.init(this);
        // ensureInitializationComplete blocks until the Flutter loader has finished, which must
        // happen before setupFlutter creates engines and runs their Dart entrypoints.
        FlutterMain.startInitialization(this);
        FlutterMain.ensureInitializationComplete(this, null);

        setupFlutter(this);
        // The third argument is the library's debug switch, left off here.
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        ImageLoader.init(this);
        // Debug mode is switched on before init so that the push library's own startup is logged
        // as well.
        JPushInterface.setDebugMode(true);
        JPushInterface.init(this);
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
        UMConfigure.setLogEnabled(true);
        // 异步初始化方式
        AlibcTradeSDK.asyncInit(this, new AlibcTradeInitCallback() {
            // Both callbacks only log; onCreate does not wait for the result, so startup carries
            // on whether or not this initialization succeeds.
            @Override
            public void onSuccess() {
                RLog.e("AlibcTradeSDK", "初始化成功");
            }

            @Override
            public void onFailure(int code, String msg) {
                RLog.e("AlibcTradeSDK", "初始化失败," + "错误码=" + code + " / " + "错误消息=" + msg);
            }
        });
        InsNovate.init(this);
        RangerEvent.init();

        // Like the call above, this initializes in the background using appKey and keySecret; its
        // listener only logs, and nothing in onCreate depends on the outcome.
        KeplerApiManager.asyncInitSdk(this, appKey, keySecret, new AsyncInitListener() {
            @Override
            public void onSuccess() {
                // 京东异步初始化监听
                Log.e("Kepler", "Kepler asyncInitSdk onSuccess ");
            }

            @Override
            public void onFailure() {
                // 京东异步初始化监听
                Log.e("Kepler", "Kepler asyncInitSdk " + "授权失败，请检查lib 工程资源引用；包名,签名证书是否和注册一致");
            }
        });
        // On API 24 (N) and above, installs a VmPolicy built with no detections or penalties,
        // replacing any VM policy already in effect; below 24 the policy is left as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    /**
     * Static access to the instance saved in onCreate.
     */
    public static App getApplication() {
        return app;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Loads the secondary dex files before onCreate, so classes stored in them can be resolved
        // during startup.
        MultiDex.install( this );
    }

    /**
     * Null until onCreate has called setupFlutter.
     */
    public static FlutterEngine getAppFlutterEngine() {
        return _flutterEngine;
    }

    /**
     * Sends setUserId to every channel in the map, which after setupFlutter means all four
     * engines; no result callback is passed, so replies from Dart are not observed.
     */
    public void setFlutterUserId(String userId) {
        Collection<MethodChannel> channels = _methodChannelMap.values();
        for (MethodChannel channel : channels) {
            channel.invokeMethod("setUserId", userId);
        }
    }

    /*************************** Flutter ***************************/

    private Map<String, MethodChannel> _methodChannelMap;

    /**
     * Builds one engine per entry in mines, in list order; each name is the map key and the suffix
     * of both the channel name and the cache id, e.g. "mine_team" gives channel
     * "com.dorrirex.luck/methodchannel/mine_team" and cache id
     * "com.dorrirex.luck.flutter.mine_team".
     */
    private void setupFlutter(Context context) {
        List<String> mines = new ArrayList<>();
        mines.add("mine_root");
        mines.add("mine_profit");
        mines.add("mine_team");
        mines.add("mine_order");
        for(String mine : mines) {
            // 缓存FlutterEngine
            String flutterEngineId = getFlutterEngineId(mine);
            FlutterEngine flutterEngine = new FlutterEngine(this);
            // The initial route must be set before executeDartEntrypoint, because the Dart app
            // reads it when it starts; set afterwards, it would leave the engine on its default
            // route.
            flutterEngine.getNavigationChannel().setInitialRoute(mine);//路由值
            DartExecutor dartExecutor = flutterEngine.getDartExecutor();
            dartExecutor.executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
            // Plugin registration applies to the engine passed in, so each engine needs its own
            // call.
            GeneratedPluginRegistrant.registerWith(flutterEngine);
            // Caching keeps the engine alive and lets FlutterActivity.withCachedEngine reattach to
            // it later under the same id.
            FlutterEngineCache.getInstance().put(flutterEngineId, flutterEngine);

            // MethodChannel
            MethodChannel methodEventChannel = new MethodChannel(dartExecutor, "com.dorrirex.luck/methodchannel/" + mine);
            // The id is sent only when it is non-null and non-empty; otherwise Dart receives no
            // setUserId until setFlutterUserId or a pushFlutter helper sends one.
            String userId = UserInfoUtils.getUserId();
            if(userId != null && userId.length() > 0) {
                methodEventChannel.invokeMethod("setUserId", UserInfoUtils.getUserId());
            }
            _methodChannelMap.put(mine, methodEventChannel);

            // Exactly one of these branches attaches a handler for each route name, and continue
            // skips the remaining checks; only the mine_root engine is stored in _flutterEngine.
            if(mine.equals("mine_root")){
                _flutterEngine = flutterEngine;
                methodEventChannel.setMethodCallHandler (new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                        // Converts the platform status_bar_height dimension into layout units,
                        // e.g. a 72 px status bar on a 1080 px wide screen gives 72 * 375 / 1080 =
                        // 25.0, which is returned as a double.
                        if (call.method.equals("GetNativeTopMargin")) {
                            Resources resources = context.getResources();
                            int statusBarResourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
                            double statusHeight = resources.getDimensionPixelSize(statusBarResourceId);
                            double screenW = resources.getDisplayMetrics().widthPixels;
                            double flutterH  = 375;
                            // status bar height scaled to a 375-wide Flutter layout
                            double height =  statusHeight * flutterH / screenW;
                            result.success(height);
                            return;
                        }
                        if (call.method.equals("GetUserID")) {
                            result.success(UserInfoUtils.getUserId());
                            return;
                        }
                        if (call.method.equals("OpenUserSetting")) {
                            // FLAG_ACTIVITY_NEW_TASK is required on every launch in these
                            // handlers, because context is the Application rather than an
                            // Activity, and starting an activity from a non-Activity context
                            // without this flag throws.
                            Intent intent = new Intent(context, UserSettingActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            result.success(true);
                            return;
                        }
                        if (call.method.equals("OpenMemberIntro")) {
                            Intent intent = new Intent(context, MemberPromotionActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            result.success(true);
                            return;
                        }
                        if (call.method.equals("OpenCallCenter")) {
                            // The customer-service page URL is built from InsNovate.Url and ends
                            // with the current user id as the userId query parameter; the WebBean
                            // goes into the intent under the extra "bean".
                            HomeWebActivity.WebBean bean = new HomeWebActivity.WebBean("1", "专属客服", InsNovate.Url + "h5/kefu.html?userId=" + UserInfoUtils.getUserId());
                            Intent intent = new Intent(context, HomeWebActivity.class);
                            intent.putExtra("bean",bean);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            result.success(true);
                            return;
                        }
                        if (call.method.equals("OpenFindOrder")) {
                            Intent intent = new Intent(context, OrderGetActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            result.success(true);
                            return;
                        }
                        if (call.method.equals("OpenQuestion")) {
                            Intent intent = new Intent(context, CommonProblemActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            result.success(true);
                            return;
                        }
                        if (call.method.equals("OpenAboutus")) {
                            // Same web screen as OpenCallCenter, but with a fixed page path and no
                            // user id.
                            HomeWebActivity.WebBean bean = new HomeWebActivity.WebBean("1", "服务协议和隐私政策", InsNovate.Url + "about_us.html");
                            Intent intent = new Intent(context, HomeWebActivity.class);
                            intent.putExtra("bean",bean);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            result.success(true);
                            return;
                        }
                        // Replies true without taking any other action.
                        if (call.method.equals("OpenVersion")) {
                            result.success(true);
                            return;
                        }
                        // These three branches open another cached engine through the pushFlutter
                        // helpers, which refresh that engine's user id first.
                        if (call.method.equals("OpenProfit")) {
                            pushFlutterProfit(context);
                            result.success(true);
                            return;
                        }
                        if (call.method.equals("OpenTeam")) {
                            pushFlutterTeam(context);
                            result.success(true);
                            return;
                        }
                        if (call.method.equals("OpenOrderList")) {
                            pushFlutterOrder(context);
                            result.success(true);
                            return;
                        }
                        // Opens the same share screen as InviteFriend on the mine_team channel.
                        if (call.method.equals("InviteFriend")) {
                            Intent intent = new Intent(context, ComboShareActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            result.success(true);
                            return;
                        }
                    }
                });
                // Skips the route checks below, since the handler for this route is already
                // attached.
                continue;
            }
            if(mine.equals("mine_profit")){
                methodEventChannel.setMethodCallHandler (new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                        // Pops the Flutter route on this iteration's own engine; the anonymous
                        // handler captures flutterEngine because it is declared inside the loop,
                        // so each handler refers to a different engine.
                        if (call.method.equals("BackToNative")) {
                            flutterEngine.getNavigationChannel().popRoute();
                            result.success(true);
                            return;
                        }
                        if (call.method.equals("GetUserID")) {
                            result.success(UserInfoUtils.getUserId());
                            return;
                        }
                        // Withdrawal and Alipay binding open native activities, with the same
                        // NEW_TASK requirement as above.
                        if (call.method.equals("ToWithDraw")) {
                            Intent intent = new Intent(context, TiXianActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            result.success(true);
                            return;
                        }
                        if (call.method.equals("BindALiPay")) {
                            Intent intent = new Intent(context, BindALiPayActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            result.success(true);
                            return;
                        }
                    }
                });
                continue;
            }
            if(mine.equals("mine_team")){
                methodEventChannel.setMethodCallHandler (new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                        if (call.method.equals("BackToNative")) {
                            flutterEngine.getNavigationChannel().popRoute();
                            result.success(true);
                            return;
                        }
                        if (call.method.equals("GetUserID")) {
                            result.success(UserInfoUtils.getUserId());
                            return;
                        }
                        // Opens the native fans list.
                        if (call.method.equals("OpenFansList")) {
                            Intent intent = new Intent(context, FenSiActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            result.success(true);
                            return;
                        }
                        if (call.method.equals("InviteFriend")) {
                            Intent intent = new Intent(context, ComboShareActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                            result.success(true);
                            return;
                        }
                    }
                });
                continue;
            }
            if(mine.equals("mine_order")){
                methodEventChannel.setMethodCallHandler (new MethodChannel.MethodCallHandler() {
                    @Override
                    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                        if (call.method.equals("BackToNative")) {
                            flutterEngine.getNavigationChannel().popRoute();
                            result.success(true);
                            return;
                        }
                        if (call.method.equals("GetUserID")) {
                            result.success(UserInfoUtils.getUserId());
                            return;
                        }
                        if (call.method.equals("OpenOrderDetail")) {
                            // Arguments must be a map with non-null "type" and "itemId" entries; a
                            // missing entry makes toString throw NullPointerException, and an
                            // argument that is not a map fails the cast. itemId is passed on under
                            // the extra name "goodsId".
                            Map<String,Object> objectMap = (Map<String,Object>) call.arguments;
                            String type = objectMap.get("type").toString();
                            String itemId = objectMap.get("itemId").toString();
                            Intent intent = new Intent(context, GoodsDetailsActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.putExtra("type",type);
                            intent.putExtra("goodsId",itemId);
                            context.startActivity(intent);
                            result.success(true);
                            return;
                        }
                    }
                });
                continue;
            }
        }
    }

    /**
     * Sends the current user id on the profit channel, then opens a FlutterActivity attached to
     * the cached mine_profit engine; the lookup relies on setupFlutter having filled the map,
     * otherwise get returns null and invokeMethod throws.
     */
    private void pushFlutterProfit(Context context) {
        MethodChannel channel = _methodChannelMap.get("mine_profit");
        channel.invokeMethod("setUserId", UserInfoUtils.getUserId());

        // withCachedEngine looks the engine up by the same id that setupFlutter used in
        // FlutterEngineCache.put; a different id would find no engine to attach.
        Intent intent = FlutterActivity.withCachedEngine(getFlutterEngineId("mine_profit")).build(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }
    /**
     * Same sequence as pushFlutterProfit, using the mine_team channel and engine.
     */
    private void pushFlutterTeam(Context context) {
        MethodChannel channel = _methodChannelMap.get("mine_team");
        channel.invokeMethod("setUserId", UserInfoUtils.getUserId());

        Intent intent = FlutterActivity.withCachedEngine(getFlutterEngineId("mine_team")).build(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }
    /**
     * Same as the other two helpers, except that "reset" with argument 0 is sent on the order
     * channel before "setUserId".
     */
    private void pushFlutterOrder(Context context) {
        MethodChannel channel = _methodChannelMap.get("mine_order");
        channel.invokeMethod("reset",0);
        channel.invokeMethod("setUserId", UserInfoUtils.getUserId());

        // Reuses the warm mine_order engine, so the order screen opens without starting a new Dart
        // isolate.
        Intent intent = FlutterActivity.withCachedEngine(getFlutterEngineId("mine_order")).build(this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.startActivity(intent);
    }

    /**
     * Shared by caching and lookup, e.g. "mine_order" gives "com.dorrirex.luck.flutter.mine_order".
     */
    public String getFlutterEngineId(String mine) {
        return "com.dorrirex.luck.flutter." + mine;
    }
}
