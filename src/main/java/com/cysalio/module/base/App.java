/*
 * Sets up the process at start: screen metrics, picture folders, the IM namespace mapping, the
 * stored account, the server settings and the HTTP clients; it then fires the dispatcher query.
 * The order in onCreate matters. AppConfig.switchEnvironment must fill the dispatcher address
 * before the clients read it, and the query needs dispatchRetrofit. Requests on the clients built
 * by createRetrofit block in serverUrl on serversLock until setServers publishes the answer. The
 * class also keeps the open activities so they can all be finished at once, and times background
 * stays to replay the start-up ad.
 */
package com.cysalio.module.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.cysalio.bean.account.Account;
import com.cysalio.bean.home.AdInfo;
import com.cysalio.bean.im.XMPPMapping;
import com.cysalio.bean.xml.Dispatcher;
import com.cysalio.egggame.BuildConfig;
import com.cysalio.egggame.MutiChannelConfig;
import com.cysalio.im.IMClient;
import com.cysalio.im.XmlHelper;
import com.cysalio.bean.MyConstants;
import com.cysalio.module.home.welcome.WelcomeActivity;
import com.cysalio.module.kefu.KefuContext;
import com.cysalio.module.login.LoginActivity;
import com.cysalio.repository.AppExecutors;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ClipboardUtils;
import com.cysalio.utils.LogUtils;
import com.cysalio.utils.PrimitiveTypeAdapterFactory;
import com.cysalio.utils.SignUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The application: process-wide state, the activity stack and the HTTP clients. At start it
 * restores the stored login and asks the dispatcher (the one server address of the settings) for
 * the other servers; every request of retrofit, economicRetrofit, logRetrofit and
 * activateRetrofit waits for that answer and goes to the server it names.
 */
public class App extends Application {
    public static Context mContext;
    public static App app;
    /** The logged-in account; restored from ACache "save_my_account_data" at start. */
    public static Account myAccount;

    /** Business server (business/*). */
    public static Retrofit retrofit;
    /** Economy server: coupons, payments, rewards. */
    public static Retrofit economicRetrofit;
    /** Log reports (log/index), on the dispatcher's economy (billing and statistics) server. */
    public static Retrofit logRetrofit;
    /** Device activation (client/activateuser/index), on the economy (statistics) server too. */
    public static Retrofit activateRetrofit;
    /** The dispatcher (DispatcherApi). */
    public static Retrofit dispatchRetrofit;

    /** Prefix of relative picture and video paths (the dispatcher's download server). */
    public static String LOADIMAGE_URL;
    /** Upload server of pictures and log files. */
    public static String qiNiuUploadUrl;
    /** Mapping of IM iq namespaces to the classes they are read as (assets/xmpp_mapping.xml). */
    public static List<XMPPMapping.Mapping> mapping;

    /** A tall screen (18:9 or taller), which gets its own backgrounds. */
    public static boolean isFullScreenPhone;
    /**
     * Read once in onCreate and not updated afterwards.
     */
    public static int screen_width;
    /**
     * BuildConfig.VERSION_NAME, sent as the version header and in the dispatcher query.
     */
    public static String curVersion;
    /** Install channel, reported as downfrom at activation. */
    public static String downLoadUrl;
    /**
     * App-specific external pictures folder, or a Pictures folder under internal files when
     * external storage is unavailable.
     */
    public static String SAVE_PIC_PATH;
    public static String ICON_PATH;

    /** Start-up ads fetched and not shown yet. */
    public static final Queue<AdInfo> adInfoQueue = new LinkedList<>();
    /**
     * Seconds the app must stay in the background before the start-up ad shows again when it comes
     * back; -1 never.
     */
    public static long adTimeInterval = -1;
    public static boolean isSwicthAccount;

    /**
     * Every access holds the list's own monitor; cleanBeforeKick copies it first so that finishing
     * screens runs outside the lock.
     */
    private static final List<Activity> activities = new ArrayList<>();
    private static final Object serversLock = new Object();
    /** How long a request waits for the dispatcher's answer. */
    private static final long SERVERS_WAIT = 15000;
    /**
     * Null until setServers runs; it is read and written only under serversLock, and waiting
     * requests depend on that.
     */
    private static Dispatcher servers;
    /**
     * Starts minus stops of all activities; 0 means no screen is visible.
     */
    private static int startedActivities;
    /**
     * Time in ms when the count last fell to 0. It stays 0 until the app first goes to the
     * background, which keeps the very first start from counting as a return.
     */
    private static long backgroundSince;

    /**
     * Shared by every client, so every answer is parsed with PrimitiveTypeAdapterFactory
     * registered.
     */
    private static final Gson GSON = new GsonBuilder()
            .registerTypeAdapterFactory(new PrimitiveTypeAdapterFactory()).create();

    /** Which server of the dispatcher's answer a client sends to. */
    private interface Server {
        String url(Dispatcher info);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = this;
        app = this;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screen_width = dm.widthPixels;
        // Example: 1080x2160 gives 2160 >= 2160, a tall screen; 1080x1920 does not.
        isFullScreenPhone = dm.heightPixels >= dm.widthPixels * 2;
        curVersion = BuildConfig.VERSION_NAME;
        downLoadUrl = MutiChannelConfig.getChannel(this);
        // getExternalFilesDir returns null when shared storage is unavailable, and the internal
        // files folder is used instead.
        File pictures = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (pictures == null) {
            pictures = new File(getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        File icons = new File(pictures, "icon");
        // mkdirs also creates the pictures folder. Its result is ignored, so a failure shows up
        // only when files are written there.
        icons.mkdirs();
        SAVE_PIC_PATH = pictures.getAbsolutePath();
        ICON_PATH = icons.getAbsolutePath();
        // Null when the asset is missing, unreadable or parses to nothing, so readers of mapping
        // must allow null.
        mapping = readMapping();

        APPUtils.checkAccount();
        // Must precede the clients: it sets MyConstants.DISPATCH_ADDRESS, which both the base URLs
        // and the interceptor's prefix test read.
        AppConfig.switchEnvironment();
        // Has no interceptor, so it is the one client that does not wait for the servers. Its
        // callbacks run inline on the OkHttp thread, so setServers wakes waiting requests without
        // going through the main thread.
        dispatchRetrofit = new Retrofit.Builder().baseUrl(MyConstants.DISPATCH_ADDRESS)
                .callbackExecutor(Runnable::run)
                .addConverterFactory(GsonConverterFactory.create(GSON)).build();
        retrofit = createRetrofit(info -> info.business == null ? null : info.business.url);
        economicRetrofit = createRetrofit(info -> info.economy == null ? null : info.economy.url);
        // Log and activation share the economy client, so they wait for the same answer and go to
        // the same server.
        logRetrofit = economicRetrofit;
        activateRetrofit = economicRetrofit;
        // Runs asynchronously: onCreate returns before the answer arrives, and earlier requests
        // wait in serverUrl.
        AppConfig.getDispatchAddress(this);

        KefuContext.getInstance().init(this);
        registerActivityLifecycleCallbacks(new AdReturnWatcher());
    }

    private List<XMPPMapping.Mapping> readMapping() {
        try (InputStream in = getAssets().open("xmpp_mapping.xml")) {
            XMPPMapping xmppMapping = XmlHelper.fromXml(new InputStreamReader(in, "UTF-8"), XMPPMapping.class);
            return xmppMapping == null ? null : xmppMapping.mapping;
        } catch (IOException e) {
            LogUtils.log("xmpp mapping: " + e);
            return null;
        }
    }

    /**
     * Takes the dispatcher's answer: the servers of the HTTP clients, the IM server, the picture
     * and upload servers and the newest version (a sticky MsgEvent 1001 for the update check on
     * the home screen).
     */
    static void setServers(Dispatcher info) {
        MyContext.maintain = info.maintain;
        // An empty host keeps IMClient's previous HOST and PORT.
        if (info.imserver != null && !TextUtils.isEmpty(info.imserver.host)) {
            IMClient.HOST = info.imserver.host;
            IMClient.PORT = info.imserver.port;
        }
        if (info.downloadurlEx != null) {
            LOADIMAGE_URL = info.downloadurlEx.url;
        }
        if (info.uploadurlEx != null) {
            qiNiuUploadUrl = info.uploadurlEx.url;
        }
        if (info.version != null) {
            EventBus.getDefault().postSticky(MsgEvent.obtain(MyConstants.EVENT_APP_UPDATE, info.version));
        }
        // Publishing under the lock and calling notifyAll wakes every request waiting in
        // serverUrl. A later call replaces the answer for requests made after it.
        synchronized (serversLock) {
            servers = info;
            serversLock.notifyAll();
        }
    }

    /**
     * A client whose requests are built on the dispatcher address and sent to the server the
     * dispatcher's answer names, with the session headers of the logged-in user.
     */
    private static Retrofit createRetrofit(final Server server) {
        final String base = MyConstants.DISPATCH_ADDRESS;
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                String url = request.url().toString();
                // Only URLs built on the dispatcher address are rewritten; other absolute URLs
                // keep their target and just get the headers. Example: for base B and request B +
                // "business/x", target T without a trailing slash gives T + "/business/x".
                if (url.startsWith(base)) {
                    // May block this OkHttp thread for up to SERVERS_WAIT while the dispatcher has
                    // not answered.
                    String target = serverUrl(server);
                    url = (target.endsWith("/") ? target : target + "/") + url.substring(base.length());
                }
                // HttpUrl.get throws IllegalArgumentException when the joined string is not a
                // well-formed http or https URL.
                Request.Builder builder = request.newBuilder().url(HttpUrl.get(url));
                addSessionHeaders(builder);
                return chain.proceed(builder.build());
            }
        }).build();
        // The base is the dispatcher address only so that Retrofit can build URLs; the interceptor
        // swaps it on every request. Callbacks are delivered on the main thread.
        return new Retrofit.Builder().baseUrl(base).client(client)
                .callbackExecutor(AppExecutors.mainThread())
                .addConverterFactory(GsonConverterFactory.create(GSON)).build();
    }

    /**
     * Waits in a loop and recomputes the time left after every wakeup, so early wakeups neither
     * shorten nor extend the total. Example: woken after 4 s with servers still null, it waits the
     * remaining 11 s. A timeout, an interruption or an empty url becomes an IOException, which
     * fails the call through the normal error path.
     */
    private static String serverUrl(Server server) throws IOException {
        synchronized (serversLock) {
            long end = System.currentTimeMillis() + SERVERS_WAIT;
            while (servers == null) {
                long left = end - System.currentTimeMillis();
                if (left <= 0) {
                    throw new IOException("no answer from the dispatcher " + MyConstants.DISPATCH_ADDRESS);
                }
                try {
                    serversLock.wait(left);
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
            }
            String url = server.url(servers);
            if (TextUtils.isEmpty(url)) {
                throw new IOException("the dispatcher named no server for this request");
            }
            return url;
        }
    }

    /** The headers the web pages get too: timestamp, key, version and, when logged in, the session. */
    private static void addSessionHeaders(Request.Builder builder) {
        // Whole seconds since the epoch, as a decimal string.
        String timestamp = "" + System.currentTimeMillis() / 1000;
        String key = ClipboardUtils.randomString(6);
        builder.header("timestamp", timestamp).header("key", key).header("version", curVersion);
        String uid = Account.curUid();
        String sid = Account.curSid();
        // Without both uid and sid, only timestamp, key and version are sent.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(sid)) {
            builder.header("username", uid)
                    .header("sessionId", sid)
                    .header("sign", SignUtils.sign(SignUtils.sign(timestamp + uid) + key));
        }
    }

    public static int dip2px(float dp) {
        // Rounds to the nearest px: 10 dp at density 2.75 gives 27.5 + 0.5, which truncates to 28.
        // Needs mContext, which is set in onCreate.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void addActivity(Activity activity) {
        synchronized (activities) {
            activities.add(activity);
        }
    }

    public static void remove(Activity activity) {
        synchronized (activities) {
            activities.remove(activity);
        }
    }

    /** Finishes every open screen; the one just started (e.g. the home screen) stays. */
    public static void cleanBeforeKick() {
        List<Activity> open;
        synchronized (activities) {
            // Copied under the lock so that remove calls made while screens finish do not change
            // the list being iterated.
            open = new ArrayList<>(activities);
        }
        for (Activity activity : open) {
            activity.finish();
        }
    }

    /** Logs out to the login screen: opens it from activity and finishes every other screen. */
    public static void cleanAndKick(Activity activity) {
        // The login screen is started first; cleanBeforeKick then finishes the listed screens,
        // which may include activity itself.
        activity.startActivity(new Intent(activity, LoginActivity.class));
        cleanBeforeKick();
    }

    /**
     * Shows the start-up ad again (WelcomeActivity.start(ctx, true)) when the app comes back after
     * at least adTimeInterval seconds in the background.
     */
    private static class AdReturnWatcher implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // The count is incremented on every start. returning is true only for the step from 0
            // to 1 after at least one stay in the background.
            boolean returning = startedActivities++ == 0 && backgroundSince > 0;
            if (returning && adTimeInterval > 0 && !(activity instanceof WelcomeActivity)
                    && System.currentTimeMillis() - backgroundSince >= adTimeInterval * 1000) {
                WelcomeActivity.start(activity, true);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (--startedActivities == 0) {
                backgroundSince = System.currentTimeMillis();
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
