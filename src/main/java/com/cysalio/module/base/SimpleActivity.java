/*
 * Generic host that shows one fragment whose class name arrives in the "clazz" extra, passing all
 * intent extras as the fragment's arguments.
 */
package com.cysalio.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.talrera.eggdlm.R;

public class SimpleActivity extends BaseActivity {

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String clazz = intent.getStringExtra("clazz");
        // Without a class name the activity closes at once.
        if (TextUtils.isEmpty(clazz)) {
            finish();
            return;
        }

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.content_frame);
        // After recreation the fragment manager restores the earlier fragment into content_frame,
        // so a new one is added only when none exists, which avoids duplicates.
        if (fragment == null) {
            fragment = Fragment.instantiate(this, clazz, intent.getExtras());
            fm.beginTransaction().add(R.id.content_frame, fragment).commit();
        }
    }

    public static void start(Context context, Class<?> clazz, Bundle bundle) {
        SimpleActivity.launch(context, clazz, bundle, false, 0);
    }

    private static void launch(Context context, Class<?> clazz, Bundle b, boolean isForResult, int requestCode) {
        Intent intent = new Intent(context, SimpleActivity.class);
        // Starting from a non-Activity context, such as the application context, requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("clazz", clazz.getName());
        if (b != null) {
            intent.putExtras(b);
        }
        // start always passes false; the for-result path needs an Activity context.
        if (isForResult) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_activity;
    }
}
