/*
 * Only forwards its context, layout resource and tab index to TabTitleView and adds no behaviour
 * of its own.
 */
package com.cysalio.view;

import android.content.Context;

/**
 * Title of one toy-type tab on the home page (layout R.layout.home_kind, whose TextView has id
 * android.R.id.text1). It behaves as the other tab titles do: bold and activated while selected.
 */
public class KindTitleView extends TabTitleView {

    public KindTitleView(Context context, int resId, int index) {
        super(context, resId, index);
    }
}
