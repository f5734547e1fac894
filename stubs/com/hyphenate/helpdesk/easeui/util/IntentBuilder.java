// Stand-in for the customer-service UI's chat intent builder (com.hyphenate.helpdesk.easeui.util.IntentBuilder):
// an intent for the target activity with the chat's settings as extras (names below); ChatFragment reads them from
// its arguments.
package com.hyphenate.helpdesk.easeui.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;

public class IntentBuilder {
    public static final String EXTRA_SERVICE_IM_NUMBER = "extra_service_im_number";
    public static final String EXTRA_VISITOR_INFO = "extra_visitor_info";
    public static final String EXTRA_QUEUE_INFO = "extra_queue_info";
    public static final String EXTRA_TITLE_NAME = "extra_title_name";
    public static final String EXTRA_SHOW_NICK = "extra_show_nick";
    public static final String EXTRA_BUNDLE = "extra_bundle";

    private final Context context;
    private final Bundle extras = new Bundle();
    private Class<?> targetClass;

    public IntentBuilder(Context context) {
        this.context = context;
    }

    public IntentBuilder setTargetClass(Class<?> targetClass) {
        this.targetClass = targetClass;
        return this;
    }

    public IntentBuilder setVisitorInfo(VisitorInfo visitorInfo) {
        extras.putParcelable(EXTRA_VISITOR_INFO, visitorInfo);
        return this;
    }

    public IntentBuilder setServiceIMNumber(String serviceIMNumber) {
        extras.putString(EXTRA_SERVICE_IM_NUMBER, serviceIMNumber);
        return this;
    }

    public IntentBuilder setScheduleQueue(QueueIdentityInfo queue) {
        extras.putString(EXTRA_QUEUE_INFO, queue == null ? null : queue.getContent().toString());
        return this;
    }

    public IntentBuilder setTitleName(String titleName) {
        extras.putString(EXTRA_TITLE_NAME, titleName);
        return this;
    }

    public IntentBuilder setShowUserNick(boolean showUserNick) {
        extras.putBoolean(EXTRA_SHOW_NICK, showUserNick);
        return this;
    }

    public IntentBuilder setBundle(Bundle bundle) {
        extras.putBundle(EXTRA_BUNDLE, bundle);
        return this;
    }

    public Intent build() {
        return new Intent(context, targetClass).putExtras(extras);
    }
}
