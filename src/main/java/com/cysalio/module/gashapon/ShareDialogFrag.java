/*
 * Shows a share dialog for the two WeChat targets, weixin and weixin_friend, or skips the choice
 * and shares at once when the caller lists only one of them. A WebShareParam from newInstance is
 * copied into fields in onViewCreated, which also fills default text and picks the option groups
 * to show. A tap or the single-platform path calls shareToPlatform. That method sends either a
 * link card with an icon, or image params from buildShareParams through shareWithParams, which may
 * first load picUrl. Every call to shareToPlatform ends by posting a dismiss.
 */
package com.cysalio.module.gashapon;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.ExposedDialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.talrera.common.share.core.ShareManager;
import com.talrera.common.share.core.ShareParams;
import com.talrera.common.share.core.WechatShare;
import com.talrera.eggdlm.R;
import com.cysalio.bean.WebShareParam;
import com.cysalio.utils.BitmapUtil;
import com.cysalio.utils.ImageUtil;
import com.cysalio.utils.ToastUtils2;

import java.util.Arrays;
import java.util.List;

public class ShareDialogFrag extends ExposedDialogFragment {
    @BindView(butterknife.R.id.title)
    AppCompatTextView tvTitle;
    @BindView(R.id.iv_wx)
    ImageView ivWx;
    @BindView(R.id.iv_pyq)
    ImageView ivPyq;
    @BindView(R.id.group_wx)
    Group groupWx;
    @BindView(R.id.group_pyq)
    Group groupPyq;
    @BindView(R.id.cl_root)
    ConstraintLayout clRoot;

    /**
     * Platform keys matched exactly, case included, against shareList entries and against the
     * comma-separated isPic value.
     */
    public static final String PLATFROM_QZONE = "qzone";
    public static final String PLATFROM_WX = "weixin";
    public static final String PLATFROM_WX_PYQ = "weixin_friend";
    public static final String PLATFROM_SINA = "sina";


    /**
     * Used to decode the default icon and passed as the Activity to ShareManager; set only by
     * newInstance.
     */
    public Activity context;
    public String dialogTitle;

    private String shareTitle;
    private String shareContent;
    private String linkUrl;
    private int defaultIconRes;
    private Bitmap customIcon; // 自定义图标

    private WebShareParam shareParam;
    private String picUrl;
    private String picPlatforms;// 区分图文分享的平台.
    /**
     * When non-null, isPlainShare is false for every platform, and this bitmap is attached
     * directly with no download.
     */
    private Bitmap shareBitmap;

    List<String> shareList;
    public String platform;    // 当前分享的平台


    /**
     * The argument Bundle stays empty and the share data lives only in fields of the returned
     * object. An instance rebuilt from its arguments therefore has a null shareParam, which
     * onViewCreated answers with a toast and a dismiss.
     */
    public static ShareDialogFrag newInstance(Activity context, WebShareParam shareParam, String title) {
        Bundle bundle = new Bundle();
        ShareDialogFrag fragment = new ShareDialogFrag();
        fragment.setArguments(bundle);
        fragment.context = context;
        fragment.dialogTitle = title;
        fragment.shareParam = shareParam;
        return fragment;
    }

    public static ShareDialogFrag newInstance(Activity context, WebShareParam shareParam, String title, Bitmap iconBitmap) {
        Bundle bundle = new Bundle();
        ShareDialogFrag fragment = new ShareDialogFrag();
        fragment.setArguments(bundle);
        fragment.context = context;
        fragment.dialogTitle = title;
        fragment.shareParam = shareParam;
        fragment.customIcon = iconBitmap;
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.share_dilog, container, false);
        // bind runs ShareDialogFrag_ViewBinding, which fills the @BindView fields and attaches the
        // click listeners; those fields are null before this call.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * 设置自定义图标
     */
    public ShareDialogFrag setCustomIcon(Bitmap iconBitmap) {
        // Returns this for chaining after newInstance. customIcon is read only by the link-card
        // branch of shareToPlatform, so it has to be set before a share starts.
        this.customIcon = iconBitmap;
        return this;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tvTitle.setText(dialogTitle);

        // Without share data nothing can be sent, so the dialog closes at once and the fields
        // below stay unset.
        if (shareParam == null) {
            ToastUtils2.showToast(getContext(), "调用分享失败!");
            dismissAllowingStateLoss();
            return;
        }
        defaultIconRes = R.drawable.app_launcher; // 默认图标资源

        shareTitle = shareParam.getTitle();
        shareContent = shareParam.getContent();
        linkUrl = shareParam.getLinkurl();
        shareList = shareParam.getSharelist(); // 分享的平台列表
        picPlatforms = shareParam.getIsPic();
        picUrl = shareParam.getPicurl();
        shareBitmap = shareParam.getBitmap();
        if (TextUtils.isEmpty(shareTitle)) {
            shareTitle = "超多正版盲盒手办扭不停";
        }
        if (TextUtils.isEmpty(shareContent)) {
            shareContent = "海量正品手办盲盒等你来扭~";
        }

        // A null list leaves both groups as the layout inflates them; otherwise both are hidden
        // and shown again only for entries that match. For ["weixin","weixin_friend"] both groups
        // show; for ["sina"] both stay hidden and no share starts.
        if (shareList != null) {
            groupWx.setVisibility(View.GONE);
            groupPyq.setVisibility(View.GONE);
            for (String mPlatform : shareList) {
                if (TextUtils.equals(mPlatform, PLATFROM_WX)) { // 调用方只指定了一个平台,直接调用该平台
                    if (shareList.size() == 1) {
                        shareToPlatform(PLATFROM_WX);
                        return;
                    }
                    groupWx.setVisibility(View.VISIBLE);
                } else if (TextUtils.equals(mPlatform, PLATFROM_WX_PYQ)) {  // 调用方指定了多参数,显示有分享的平台
                    if (shareList.size() == 1) {
                        shareToPlatform(PLATFROM_WX_PYQ);
                        return;
                    }
                    groupPyq.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @OnClick({R.id.iv_close, R.id.iv_pyq, R.id.iv_wx})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_pyq:
                // 分享朋友圈
                shareToPlatform(PLATFROM_WX_PYQ);
                break;
            case R.id.iv_wx:
                shareToPlatform(PLATFROM_WX);
                break;
            case R.id.iv_close:
                dismissAllowingStateLoss();
                break;
            default:
                break;
        }
    }

    /**
     * Reset at the start of each share and set again by buildShareParams and fillTextParams.
     * shareWithParams reads it to choose between sending at once and waiting for picUrl.
     */
    private boolean needsImageLoad = true;
    private void shareToPlatform(String platform) {
        needsImageLoad = false;  // 是否需要图片加载
        this.platform = platform;

        // Every platform except weixin_friend counts as a chat share.
        boolean isChatShare = !TextUtils.equals(platform, PLATFROM_WX_PYQ); // 判断是否微信

        if (isPlainShare()) {
            ShareParams shareParams = new ShareParams();
            shareParams.setTitle(shareTitle);
            shareParams.setText(shareContent);
            shareParams.setSiteUrl(linkUrl);

            // ShareManager gets SharePlatform.wechat for both targets, so this flag 0 is what sets
            // weixin apart from weixin_friend in the request.
            if (isChatShare) {
                shareParams.setFlag(0);
            }
            Bitmap iconBitmap = customIcon;
            if (iconBitmap == null) {
                iconBitmap = BitmapFactory.decodeResource(context.getResources(), defaultIconRes);
            }
            byte[] imageByte = WechatShare.bmpToByteArray(BitmapUtil.processBitmap(iconBitmap), true);
            shareParams.setImageData(imageByte);

            // 调用分享接口
            ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, context, shareParams);
        } else {
            // Reached when shareBitmap is set or the platform is in the isPic list.
            // buildShareParams must run before shareWithParams because it sets needsImageLoad.
            ShareParams shareParams = buildShareParams();

            // Attaches shareBitmap whatever path buildShareParams took, so a platform outside the
            // isPic list can carry both the text fields and the bitmap.
            if (shareParam != null && shareBitmap != null)
                shareParams.setBitmap(shareBitmap);
            shareWithParams(shareParams, isChatShare);
        }

        // Posted to clRoot's queue rather than called here, so the dismiss runs only after this
        // method and its caller in onViewCreated or onViewClicked have returned.
        clRoot.post(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 使用参数进行分享操作
     */
    private void shareWithParams(ShareParams shareParams, boolean isChatShare) {
        // When true and no shareBitmap is set, the share waits for picUrl to load and sends from
        // the callback; with picUrl empty it sends nothing. A set shareBitmap is sent at once.
        if (needsImageLoad && shareBitmap == null) {
            if (shareBitmap == null && !TextUtils.isEmpty(picUrl)) {
                ImageUtil.loadOnly(this, picUrl, new ImageUtil.ImageLoadCallback() {
                    @Override
                    public void onSuccess(Bitmap bitmap) {
                        shareParams.setBitmap(bitmap);
                        if (isChatShare) {
                            shareParams.setFlag(0);
                        }
                        ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, context, shareParams);
                    }

                    @Override
                    public void onFail() {

                    }
                });
            }
        } else {
            if (isChatShare) {
                shareParams.setFlag(0);
            }
            ShareManager.getInstance().share(ShareManager.SharePlatform.wechat, context, shareParams);
        }
    }

    /**
     * platform must be set before this call, as shareToPlatform does. The isPic value is split on
     * commas with no trimming: "weixin,sina" matches "weixin", "weixin, sina" does not match
     * "sina", and a value with no comma is compared whole. A non-null shareBitmap makes the result
     * false regardless.
     */
    private boolean isPlainShare() {
        boolean isPicPlatform = false;
        if (!TextUtils.isEmpty(picPlatforms)) { // 有配置分享的平台
            if (picPlatforms.contains(",")) {
                List<String> picList = Arrays.asList(picPlatforms.split(","));
                for (String plat: picList) {
                    if (TextUtils.equals(plat, platform)) {
                        isPicPlatform = true;
                        break;
                    }
                }

            } else {
                if (TextUtils.equals(platform, picPlatforms)) {
                    isPicPlatform = true;
                }
            }
        }

        return shareBitmap == null && !isPicPlatform;
    }

    /**
     * 构建分享参数
     */
    private ShareParams buildShareParams() {
        // Repeats the isPic lookup of isPlainShare. With a null or empty shareList nothing is
        // filled in and needsImageLoad stays false. A listed platform sets needsImageLoad and the
        // bitmap, if any; every other case goes through fillTextParams.
        ShareParams shareParams = new ShareParams();
        if (shareList != null && !shareList.isEmpty()) {
            if (!TextUtils.isEmpty(shareParam.getIsPic())) { // 有配置分享的平台
                String picPlatforms = shareParam.getIsPic();
                if (picPlatforms.contains(",")) { // 包含多平台分享
                    List<String> picList = Arrays.asList(picPlatforms.split(","));
                    boolean contains = false;
                    for (String plat: picList) {
                        if (TextUtils.equals(plat, platform)) {
                            contains = true;
                            break;
                        }
                    }
                    if (contains) {// 如果当前平台为配置的图片分享平台.
                        needsImageLoad = true;
                        if (shareBitmap != null) {
                            shareParams.setBitmap(shareBitmap);
                        }
                    } else {
                        shareParams = fillTextParams(shareParams);
                    }

                } else { // 只有单个平台.
                    if (TextUtils.equals(picPlatforms, platform)) {
                        needsImageLoad = true;
                        if (shareBitmap != null) {
                            shareParams.setBitmap(shareBitmap);
                        }
                    } else {
                        shareParams = fillTextParams(shareParams);
                    }
                }
            } else { // 未配置图文分享平台,使用链接分享.
                shareParams = fillTextParams(shareParams);
            }

        }
        return shareParams;
    }

    /**
     * 填充参数
     */
    private ShareParams fillTextParams(ShareParams shareParams) {
        needsImageLoad = false;
        // Title and content are read from shareParam again, so the defaults set in onViewCreated
        // do not apply here and empty values are sent as they are.
        String title = shareParam.getTitle();
        String content = shareParam.getContent();
        String picurl = shareParam.getPicurl();
        String url = shareParam.getLinkurl();

        shareParams.setTitle(title);
        // For sina the link is appended straight to the text: content "hi" and url "/p" give
        // "hi/p" with no site URL. Other platforms get the two as separate fields.
        if (TextUtils.equals(platform, PLATFROM_SINA)) {
            shareParams.setText(content + url);
        } else {
            shareParams.setText(content);
            shareParams.setSiteUrl(url);
        }

        // With an empty picurl, weixin and weixin_friend get the launcher icon as bytes
        // (customIcon is not used), qq gets no image, and any other platform turns needsImageLoad
        // on. A non-empty picurl is set as the image URL and needsImageLoad stays false.
        if (TextUtils.isEmpty(picurl)) {
            if (TextUtils.equals(platform, PLATFROM_WX) || TextUtils.equals(platform, PLATFROM_WX_PYQ)) {
                byte[] imageByte = WechatShare.bmpToByteArray(BitmapUtil.processBitmap(BitmapFactory.decodeResource(context.getResources(), defaultIconRes)), true);
                shareParams.setImageData(imageByte);

            } else if (!TextUtils.equals(platform, "qq")) { // 除QQ之外的平台需要加载图片.
                needsImageLoad = true;
            }
        } else {
            shareParams.setImageUrl(picurl);
        }
        return shareParams;
    }
}
