/*
 * Each invite page is fetched by loadInviteInfo, whose callback acts on the adapter's refresh
 * flag. On a refresh load it fills the coupon header and queues shareImageTask on the disk IO
 * executor to draw a share poster. On every successful load it passes the friends to the adapter.
 * initViews starts the first load as a refresh, and onLoadMore clears the flag so later pages only
 * add friends. The poster bitmap is written on the worker thread and read on the main thread by
 * the share button and onDestroy.
 */
package com.cysalio.module.invite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.talrera.eggdlm.R;
import com.cysalio.bean.InviteInfo;
import com.cysalio.bean.WebShareParam;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.account.BaseEntity;
import com.cysalio.im.Tcallback;
import com.cysalio.module.adapter.OnLoadMoreListener;
import com.cysalio.module.adapter.RecyclerAdapter;
import com.cysalio.module.adapter.RecyclerViewHolder;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.gashapon.ShareDialogFrag;
import com.cysalio.repository.AppExecutors;
import com.cysalio.utils.APPUtils;

import java.util.Date;

/**
 * Invite screen: shows the coupon offered for inviting friends and a paged list of invited
 * friends, and prepares a share poster. Each page load goes through loadInviteInfo.
 */
public class InviteActivity extends BaseActivity implements OnLoadMoreListener {

    @BindView(R.id.tv_invite1)
    TextView tvInvite1;
    @BindView(R.id.tv_coupon_name)
    TextView tvCouponName;
    @BindView(R.id.tv_coupon_value)
    TextView tvCouponValue;
    @BindView(R.id.tv_coupon_condition)
    TextView tvCouponCondition;
    @BindView(R.id.tv_invite3)
    TextView tvInvite3;
    @BindView(R.id.rv_invite)
    RecyclerView rvInvite;
    private RecyclerAdapter<InviteInfo.Friend> friendAdapter;

    private InviteInfo inviteInfo;
    /**
     * Fallback coupon name for an empty server name; a non-empty server name overwrites it, so
     * later fallbacks and the poster reuse the last non-empty name.
     */
    String defaultCouponName = "现金抵用券";
    private String couponExtraDesc;
    /**
     * Volatile because shareImageTask writes it on a disk IO thread while onViewClicked and
     * onDestroy read it on the main thread.
     */
    private volatile Bitmap shareBitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.act_invite;
    }

    @Override
    protected void initViews() {
        setTitle("邀请好友");
        setupFriendAdapter();
        rvInvite.setNestedScrollingEnabled(true);
        rvInvite.setAdapter(friendAdapter);
        friendAdapter.setOnLoadMoreListener(this);
        // The first request counts as a refresh, so its callback fills the coupon header and
        // starts the poster task.
        friendAdapter.setRefresh(true);
        showLoadingProgress();
        // The progress shown here is dismissed in the callback on both the success and the error
        // path.
        loadInviteInfo();
    }

    private void loadInviteInfo() {
        // The page number comes from the adapter, so the adapter owns paging state; a code above
        // zero counts as success.
        getApi().getInviteInfo(friendAdapter.getNextPage()).enqueue(new Tcallback<BaseEntity<InviteInfo>>() {
            @Override
            public void onCallback(BaseEntity<InviteInfo> result, int code) {
                if (code > 0) {
                    // Header fields and the poster change only on a refresh load; load-more pages
                    // skip this block.
                    if (friendAdapter.isRefreshing()) {
                        inviteInfo = result.data;
                        if (!TextUtils.isEmpty(inviteInfo.couponInfo.name)) {
                            tvCouponName.setText(inviteInfo.couponInfo.name);
                            defaultCouponName = inviteInfo.couponInfo.name;
                        } else
                            tvCouponName.setText(defaultCouponName);
                        // Kept for shareImageTask, which prints it on the poster.
                        couponExtraDesc = inviteInfo.couponInfo.extraDesc;
                        tvCouponValue.setText("" + inviteInfo.couponInfo.extraDesc);
                        tvCouponCondition.setText("" + inviteInfo.couponInfo.conditionDesc);
                        // Queued only after the fields it reads (defaultCouponName,
                        // couponExtraDesc, inviteInfo) are set.
                        AppExecutors.diskIO().execute(shareImageTask);
                    }
                    // On success the page's friends go to the adapter; any code of zero or below
                    // reports a load error instead.
                    friendAdapter.onLoadSuccess(result.data.inviteList);
                } else {
                    friendAdapter.onLoadError();
                }
                dismissLoadingProgress();
            }
        });
    }

    private void setupFriendAdapter() {
        friendAdapter = new RecyclerAdapter<InviteInfo.Friend>(this, R.layout.list_invite_people) {
            @Override
            protected void convert(RecyclerViewHolder helper, InviteInfo.Friend item) {
                helper.setText(R.id.tv_name, item.invitedNick);
                helper.loadImage(R.id.iv_photo, item.invitedAvatar);
                // invitedRegTime is in seconds; the 1000L makes the product long arithmetic, so
                // 1,600,000,000 s becomes 1,600,000,000,000 ms for Date.
                helper.setText(R.id.tv_date, APPUtils.fmDate(new Date(item.invitedRegTime * 1000L)));
            }
        };
        friendAdapter.setEmptyResource(R.layout.empty_invite);
    }

    @OnClick(R.id.bn_invite)
    public void onViewClicked() {
        WebShareParam param = new WebShareParam();
        param.setLinkurl("https://share.example/share/index");
        // Passes whatever shareBitmap holds at click time; it stays null until shareImageTask has
        // finished once.
        param.setBitmap(shareBitmap);
        ShareDialogFrag.newInstance(this, param, "分享到三个以上的不同微信群，成功几率更高哦！")
                .show(getSupportFragmentManager(), "share");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles only a bitmap that exists and is not yet recycled.
        if (shareBitmap != null && !shareBitmap.isRecycled())
            shareBitmap.recycle();
    }

    @Override
    public void onLoadMore() {
        // With refresh off, the next callback leaves the header and poster alone and only hands
        // over friends.
        friendAdapter.setRefresh(false);
        loadInviteInfo();
    }

    // Renders the share poster off-screen (with the invite QR code) into shareBitmap
    private Runnable shareImageTask = new Runnable() {
        @Override
        public void run() {
            // The view is inflated with no parent, so it has to be measured and laid out by hand
            // before it can be drawn.
            View view = View.inflate(InviteActivity.this, R.layout.share_invite, null);
            view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // Width is exactly the screen width; the height is unspecified, so the view takes the
            // height of its content.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(APPUtils.getWidth(App.mContext),
                    View.MeasureSpec.EXACTLY);
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            view.measure(widthSpec, heightSpec);
            // Layout assigns child sizes, which the QR code generation below reads from imageView.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            ImageView imageView = view.findViewById(R.id.iv_qrcode);
            TextView tvName = view.findViewById(R.id.share_invite_name);
            TextView tvCoin = view.findViewById(R.id.share_invite_coin);
            tvName.setText(defaultCouponName);
            tvCoin.setText(couponExtraDesc);
            // The query string is appended to inviteInfo.inviteUrl and carries the app name, the
            // current user id, the platform, a version and the source page.
            String inviteurl = String.format(
                    "?app=%s&invite_user=%s&from_type=android&version=v%s&&fromPage=%s",
                    InviteActivity.this.getString(R.string.my_app_name),
                    Account.curUid(),
                    "1.0.3",
                    "0");
            Bitmap qrBitmap = APPUtils.generQrcode(inviteInfo.inviteUrl + inviteurl,
                    imageView.getWidth(), imageView.getHeight());
            imageView.setImageBitmap(qrBitmap);

            int width = view.getMeasuredWidth();
            int height = view.getMeasuredHeight();
            // Caps the width at 750 px and keeps the aspect ratio: 1080×1920 gives newWidth 750
            // and newHeight 1920*750/1080 = 1333 after integer division; widths of 750 or less
            // stay as they are.
            int newWidth = Math.min(width, 750);
            int newHeight = height * newWidth / width;
            // Drawn into its own bitmap, which becomes shareBitmap only once it is whole.
            Bitmap poster = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(poster);
            // For 1080 → 750 the scale is about 0.694, so the full-size view fits the smaller
            // bitmap; an unchanged width draws at 1.
            float scale = newWidth != width ? (float) newWidth / width : 1;
            canvas.scale(scale, scale);
            view.draw(canvas);
            shareBitmap = poster;
        }
    };
}
