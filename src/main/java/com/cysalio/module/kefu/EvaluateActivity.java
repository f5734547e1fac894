package com.cysalio.module.kefu;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.EvaluationInfo;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.talrera.eggdlm.R;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.utils.ImageUtil;
import com.cysalio.utils.ToastUtils2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EvaluateActivity extends BaseActivity {

    private EvaluationInfo evalInfo;
    private volatile EvaluationInfo.Degree degree; // 当前选中的满意度
    private Message message;
    private EditText contentInput = null;
    private TextView levelNameView = null;

    private List<EvaluationInfo.TagInfo> selectedTags = Collections
            .synchronizedList(new ArrayList<EvaluationInfo.TagInfo>());

    @Override
    protected int getLayoutId() {
        return com.talrera.eggdlm.R.layout.act_kefu_evaluate;
    }

    @Override
    protected void initViews() {
        String msgId = getIntent().getStringExtra("msgId");
        message = ChatClient.getInstance().chatManager().getMessage(msgId);
        if (message == null) {
            finish();
            return;
        }

        initRatingViews();

        // show agent info.
        AgentInfo agentInfo = MessageHelper.getAgentInfo(message);
        if (agentInfo != null) {
            ((TextView) findViewById(com.talrera.eggdlm.R.id.tv_nick)).setText(agentInfo.getNickname());
            if (!TextUtils.isEmpty(agentInfo.getAvatar()))
                ImageUtil.loadRoundImg(this, (ImageView) findViewById(com.talrera.eggdlm.R.id.iv_head), agentInfo.getAvatar());
        }

        evalInfo = MessageHelper.getEvalRequest(message);
        if (evalInfo == null) {  // 公用页面, 非评论时默认构造空对象
            evalInfo = new EvaluationInfo();
        }

        degree = evalInfo.getDegree(5);
        if (degree == null) {
            degree = new EvaluationInfo.Degree();
        }
        updateLevelName();
    }

    private void updateLevelName() {
        if (degree == null) {
            return;
        }

        if (!TextUtils.isEmpty(degree.getName())) {
            levelNameView.setText(degree.getName());
        } else {
            levelNameView.setText("");
        }
        // The level's appraise tags are offered to choose from; a new level starts with none chosen.
        selectedTags.clear();
        ViewGroup tagsView = findViewById(com.talrera.eggdlm.R.id.ll_tags);
        tagsView.removeAllViews();
        if (degree.getAppraiseTag() == null) return;
        for (EvaluationInfo.TagInfo tag : degree.getAppraiseTag()) {
            CheckBox tagView = new CheckBox(this);
            tagView.setText(tag.getName());
            tagView.setOnCheckedChangeListener((v, checked) -> {
                if (checked) selectedTags.add(tag);
                else selectedTags.remove(tag);
            });
            tagsView.addView(tagView);
        }
    }


    private void initRatingViews() {
        RatingBar ratingBar1 = findViewById(com.talrera.eggdlm.R.id.ratingBar1);
        final TextView sub = findViewById(com.talrera.eggdlm.R.id.submit);
        contentInput = findViewById(com.talrera.eggdlm.R.id.edittext);
        levelNameView = findViewById(com.talrera.eggdlm.R.id.tv_level_name);


        sub.setOnClickListener(new SubmitClickListener());

        ratingBar1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar arg0, float number,
                                        boolean arg2) {
                if (number < 1) {
                    // The nested call for 1 star sets the degree.
                    arg0.setRating(1.0f);
                    return;
                }
                degree = evalInfo.getDegree((int) number);
                updateLevelName();
            }
        });
    }

    class SubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View arg0) {
            if (degree != null && degree.getAppraiseTag() != null && !degree.getAppraiseTag().isEmpty()) {
                if (selectedTags == null || selectedTags.isEmpty()) {
                    ToastUtils2.showToast(EvaluateActivity.this, "最少选择一个标签！");
                    return;
                }

            }


            // 提交评价状态与评论
            showLoadingProgress();
            MessageHelper.sendEvalMessage(message, contentInput.getText().toString(), degree, selectedTags, new Callback() {

                @Override
                public void onSuccess() {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dismissLoadingProgress();
                            Toast.makeText(getApplicationContext(), "评论成功", Toast.LENGTH_SHORT).show();
                            setResult(RESULT_OK);
                            EvaluateActivity.this.finish();
                        }
                    });
                }

                @Override
                public void onProgress(int progress, String status) {
                }

                @Override
                public void onError(int error, String errorMsg) {
                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            dismissLoadingProgress();
                            ToastUtils2.showToast(getApplicationContext(), "请求失败");
                        }
                    });

                }
            });


        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        dismissLoadingProgress();
    }

    public void back(View v) {
        finish();
    }

}
