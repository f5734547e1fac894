/*
 * A SmartRefreshLayout under the app's own class name; both constructors pass straight to the
 * library and it adds no behaviour.
 */
package com.cysalio.view;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * The app's pull-to-refresh container (id R.id.swipe in the list screens): a SmartRefreshLayout
 * whose header is a RefreshLottieHeader child.
 */
public class CusRefreshLayout extends SmartRefreshLayout {

    public CusRefreshLayout(Context context) {
        super(context);
    }

    /**
     * The AttributeSet constructor is the one layout inflation uses.
     */
    public CusRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
