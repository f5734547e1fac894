/*
 * Shows the current user's system messages from the local database as a paged list of 20 rows.
 * Each row has a date, a title, a body and an optional button that opens the message's url.
 * initViews builds the adapter and loads the first page, and onLoadMore switches refresh mode off
 * before loading the next one. The adapter's next-page counter picks which page is read. Opening
 * the screen also marks all of the user's messages read on the disk executor.
 */
package com.cysalio.module.system;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.talrera.eggdlm.R;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.im.Message;
import com.cysalio.module.adapter.LinearDivider;
import com.cysalio.module.adapter.OnLoadMoreListener;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.repository.AppDatabase;
import com.cysalio.repository.AppExecutors;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.TextFormatUtils;

import java.util.List;

public class SysMessageActivity extends BaseActivity implements OnLoadMoreListener {

    @BindView(R.id.recycle)
    RecyclerView recycle;

    private RecyclerAdapter<Message> adapter;


    @Override
    protected int getLayoutId() {
        return R.layout.act_sys_msg;
    }

    @Override
    protected void initViews() {
        setTitle("系统消息");
        adapter = new RecyclerAdapter<Message>(this, R.layout.list_sys_msg) {

            @Override
            protected void convert(RecyclerViewHolder holder, Message item) {
                // The pattern is set on each bind, just before formatting. item.at is multiplied
                // by 1000, so it is read as seconds and turned into milliseconds, e.g. 1700000000
                // becomes 1700000000000.
                TextFormatUtils.setDatePattern("MM/dd HH:mm");
                holder.setText(R.id.tv_date, TextFormatUtils.formatDate(item.at * 1000L));
                holder.setText(R.id.tv_msg, item.body);
                // An empty or null subject falls back to a fixed default title.
                holder.setText(R.id.tv_title, TextUtils.isEmpty(item.subject) ? "系统通知" : item.subject);

                holder.setText(R.id.bn_check, item.button);
                // The button shows only when both its label and its url are non-empty, and the
                // line view gets the same flag through setInvisible.
                boolean isVisible = !TextUtils.isEmpty(item.button) && !TextUtils.isEmpty(item.url);
                holder.setVisible(R.id.bn_check, isVisible);
                holder.setInvisible(R.id.line, isVisible);

                // Only rows with a visible button get a click listener, which hands the message
                // url to APPUtils.jumpUrl.
                if (isVisible) {
                    holder.setOnClickListener(R.id.bn_check, e -> jumpToUrl(item, e));
                }
            }

            private void jumpToUrl(Message item, View e) {
                APPUtils.jumpUrl(context, item.url);
            }

            // Fills the adapter's empty or loading view with a placeholder text and image.
            @Override
            protected void onBindLoadingView(RecyclerViewHolder holder) {
                holder.setText(R.id.tv_empty, "暂无消息");
                holder.setImageRes(R.id.iv_photo, R.drawable.empty_msg);
            }
        };
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(adapter);
        // Rows are separated by a divider whose third argument is the s15 dimension in pixels.
        recycle.addItemDecoration(new LinearDivider(0, 0, getResources().getDimensionPixelSize(R.dimen.s15)));
        // Page size and refresh mode are set before the first loadPage, because loadPage reads
        // getNextPage and getPageSize from the adapter.
        adapter.setOnLoadMoreListener(this);
        adapter.setPageSize(20);
        adapter.setRefresh(true);
        loadPage();
        // 进入页面后将当前用户的消息全部标为已读
        AppExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                AppDatabase.getInstance(SysMessageActivity.this).messageDao().setAllRead(Account.curUid());
            }
        });
    }


    private void loadPage() {
        AppDatabase db = AppDatabase.getInstance(this);
        // The page argument is getNextPage() - 1. Each call adds a new observer tied to this
        // activity's lifecycle; when the table changes, a page already shown is loaded again only
        // while the list is still in refresh mode, not appended a second time.
        db.messageDao().loadAsync(Account.curUid(), adapter.getNextPage() - 1, adapter.getPageSize())
                .observe(this, new Observer<List<Message>>() {
                    // This flag is set after the observer first delivers its page, so later
                    // emissions from the same query can be told apart from the first.
                    private boolean loaded;

                    @Override
                    public void onChanged(List<Message> list) {
                        if (loaded && !adapter.isRefreshing()) return;
                        loaded = true;
                        // onLoadSuccess gets the list whether it is the first page, an appended
                        // page or a reload while refreshing.
                        adapter.onLoadSuccess(list);
                    }
                });
    }


    @Override
    public void onLoadMore() {
        // With refresh off, the new page is appended, and earlier pages' observers stop pushing
        // their rows again when the table changes.
        adapter.setRefresh(false);
        loadPage();
    }

}
