/*
 * Reads settings from resources and starts the dispatcher query. switchEnvironment must run after
 * App.mContext is set and before App builds its clients, because it fills the dispatcher address
 * they use. getDispatchAddress hands a usable answer to App.setServers. A failed or empty answer
 * is only logged, so waiting requests run into their timeout in App.
 */
package com.cysalio.module.base;

import android.content.Context;
import android.content.res.Resources;

import com.cysalio.bean.MyConstants;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.bean.xml.Dispatcher;
import com.cysalio.egggame.BuildConfig;
import com.cysalio.utils.LogUtils;
import com.talrera.eggdlm.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Build and server settings. The web page addresses and the dispatcher address are settings
 * (res/values/base_settings.xml); every other server address comes from the dispatcher's answer.
 */
public class AppConfig {
    /** Usage statistics (Umeng) on screen resume/pause. */
    public static boolean ENABLE_DATA_DOT = true;
    /** Debug builds show the environment switch and the test login on the login screen. */
    public static final boolean APP_SHOW_TEST_DIALOG = BuildConfig.DEBUG;
    /** True when the app runs as a plugin of another app, whose name is then appname. */
    public static boolean isPlugin = false;
    public static String appname;

    public static String USERAGREEMENT_URL;
    public static String USERAGREEMENT_YINGSI_URL;
    public static String QUESTION_URL;
    public static String XIAOMI_APP_ID;
    public static String XIAOMI_APP_KEY;

    /** Server environments; the name of the chosen one is kept in prefs under environment_selecet. */
    public enum Environment {
        DEVELOP, OPERATION
    }

    /**
     * Defaults to OPERATION; switchEnvironment does not read it.
     */
    public static Environment environment = Environment.OPERATION;

    /**
     * Reads the settings and points MyConstants.DISPATCH_ADDRESS at the dispatcher. Both
     * environments ask the one dispatcher of the settings.
     */
    public static void switchEnvironment() {
        Resources res = App.mContext.getResources();
        USERAGREEMENT_URL = res.getString(R.string.useragreement_url);
        USERAGREEMENT_YINGSI_URL = res.getString(R.string.useragreement_yingsi_url);
        QUESTION_URL = res.getString(R.string.question_url);
        XIAOMI_APP_ID = res.getString(R.string.xiaomi_app_id);
        XIAOMI_APP_KEY = res.getString(R.string.xiaomi_app_key);
        appname = res.getString(R.string.my_app_name);
        // A JVM system property dispatch.address, when set, overrides the resource value.
        MyConstants.DISPATCH_1 = System.getProperty("dispatch.address", res.getString(R.string.dispatch_address));
        // The two fields end up equal; the clients compare request URLs against DISPATCH_ADDRESS.
        MyConstants.DISPATCH_ADDRESS = MyConstants.DISPATCH_1;
    }

    /**
     * Asks the dispatcher (App.dispatchRetrofit) for the servers and hands its answer to App.
     * Requests made before the answer wait for it.
     */
    public static void getDispatchAddress(Context context) {
        // Sends the platform, the version and the app name, and parses the reply as
        // BaseEntity<Dispatcher>.
        App.dispatchRetrofit.create(DispatcherApi.class)
                .queryDispatcher("Android", App.curVersion, context.getString(R.string.my_app_name))
                .enqueue(new Callback<BaseEntity<Dispatcher>>() {
                    @Override
                    public void onResponse(Call<BaseEntity<Dispatcher>> call, Response<BaseEntity<Dispatcher>> response) {
                        BaseEntity<Dispatcher> body = response.body();
                        // An error body or missing data leaves App's servers null, and nothing
                        // here retries.
                        if (body != null && body.data != null) {
                            App.setServers(body.data);
                        } else {
                            LogUtils.log("dispatcher: no servers in the answer, HTTP " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseEntity<Dispatcher>> call, Throwable t) {
                        LogUtils.log("dispatcher: " + t);
                    }
                });
    }
}
