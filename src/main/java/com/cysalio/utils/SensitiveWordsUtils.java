/*
 * The cached list is read from SPUtils once per process into a volatile field; the same load call
 * starts at most one server request at a time and stops asking once a 200 reply arrives. A newer
 * list in the reply replaces both the field and the stored copy, so checks after the reply see it.
 */
package com.cysalio.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.SensitiveBean;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.module.base.ApiService;
import com.cysalio.module.base.App;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Checks text against the server's sensitive word list. The list and its version are kept in
 * SPUtils; the first check of a run loads them and asks the server for a newer list (sending the
 * stored version), which later checks then use.
 */
public class SensitiveWordsUtils {

    /**
     * Volatile because contains reads it without the lock while save may replace it from the
     * request callback.
     */
    private static volatile List<String> words;
    /**
     * fetching and fetched are only changed under the class lock, in load and in the callbacks.
     */
    private static boolean fetching;
    private static boolean fetched;

    /**
     * Whether the text holds any word of the list, ignoring letter case.
     */
    public static boolean contains(String text) {
        // load runs before the empty check, so even an empty text triggers the first load and
        // fetch.
        load();
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        String lower = text.toLowerCase(Locale.ROOT);
        // save assigns a new list instead of changing this one, so a running loop is not disturbed
        // by a reply.
        for (String word : words) {
            // Empty entries are skipped because an empty word would match every text.
            if (!TextUtils.isEmpty(word) && lower.contains(word.toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    private static synchronized void load() {
        if (words == null) {
            String cached = (String) SPUtils.get(App.mContext, MyConstants.SAVE_SENSITIVE_WORLD, "");
            // A missing or unparseable cache leaves list null, which becomes an empty list so
            // contains never sees null.
            List<String> list = TextUtils.isEmpty(cached) ? null : JSON.parseArray(cached, String.class);
            words = list == null ? Collections.<String>emptyList() : list;
        }
        // A failure or a non-200 reply leaves fetched false, so a later check asks again; with no
        // retrofit yet, nothing is requested until a later check finds one.
        if (!fetched && !fetching && App.retrofit != null) {
            fetching = true;
            // Empty when no version was ever saved.
            String version = (String) SPUtils.get(App.mContext, MyConstants.VerSensiWord, "");
            App.retrofit.create(ApiService.class).getSensitiveWords(version)
                    .enqueue(new Callback<BaseEntity<SensitiveBean>>() {
                        @Override
                        public void onResponse(Call<BaseEntity<SensitiveBean>> call, Response<BaseEntity<SensitiveBean>> response) {
                            BaseEntity<SensitiveBean> body = response.body();
                            // A reply without words means the stored list is current.
                            if (body != null && body.code == 200 && body.data != null && body.data.words != null) {
                                save(body.data);
                            }
                            synchronized (SensitiveWordsUtils.class) {
                                fetching = false;
                                // Any 200 reply ends fetching for this run, even one without
                                // words.
                                fetched = body != null && body.code == 200;
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseEntity<SensitiveBean>> call, Throwable t) {
                            synchronized (SensitiveWordsUtils.class) {
                                // fetched stays false here, so the next contains call retries.
                                fetching = false;
                            }
                        }
                    });
        }
    }

    private static void save(SensitiveBean bean) {
        // Copies the list so the field does not share the bean's list.
        words = new ArrayList<>(bean.words);
        SPUtils.put(App.mContext, MyConstants.SAVE_SENSITIVE_WORLD, JSON.toJSONString(bean.words));
        // A reply without a version keeps the old stored one, which is then sent on the next run's
        // request.
        if (bean.version != null) {
            SPUtils.put(App.mContext, MyConstants.VerSensiWord, bean.version);
        }
    }
}
