/*
 * Supplies the view ids for the adapter library's load-more footer, all from the load_more layout,
 * and picks the end view by the type passed at construction.
 */
package com.cysalio.view;

import com.chad.library.adapter.base.loadmore.LoadMoreView;
import com.talrera.eggdlm.R;

public class CustomLoadMoreView extends LoadMoreView {
    public static final int GASHAPONRECORD = 1;

    private int loadType;

    public CustomLoadMoreView(int type) {
        loadType =type;
    }

    @Override
    protected int getLoadEndViewId() {
        // Only type GASHAPONRECORD (1) gets end_view2; any other type, such as 0, gets end_view.
        return loadType ==GASHAPONRECORD? R.id.end_view2 : R.id.end_view;
    }

    @Override
    public int getLayoutId() {
        return R.layout.load_more;
    }

    @Override
    protected int getLoadFailViewId() {
        return com.talrera.common.R.id.tv_prompt;
    }

    @Override
    protected int getLoadingViewId() {
        return R.id.bn_load;
    }
}
