package com.cysalio.module.kefu;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.Callback;
import com.hyphenate.helpdesk.easeui.adapter.MessageAdapter;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.hyphenate.helpdesk.util.Log;
import com.talrera.eggdlm.R;
import com.cysalio.utils.ImageUtil;

public class OrderChatRow extends ChatRow{

    ImageView dollImage;
    TextView dollName;
    TextView playTime;
    TextView machineNo;
    TextView chatContent;

    public OrderChatRow(Context context, Message message, int position, BaseAdapter adapter) {
        super(context, message, position, adapter);
    }

    @Override
    protected void onInflatView() {
        inflater.inflate(message.direct() == Message.Direct.RECEIVE ? R.layout.hd_row_received_message : R.layout.em_row_sent_order, this);
    }

    @Override
    protected void onFindViewById() {
        if (message.direct() == Message.Direct.SEND) { //发送消息
            dollImage = findViewById(R.id.iv_doll);
            dollName = findViewById(R.id.tv_doll);
            machineNo = findViewById(R.id.tv_machine_no);
            playTime = findViewById(R.id.tv_play_time);
        } else {
            chatContent = findViewById(R.id.tv_chatcontent);
        }
    }

    @Override
    protected void onSetUpView() {
        EMTextMessageBody txtBody = (EMTextMessageBody) message.body();
        if (message.direct() == Message.Direct.RECEIVE) {
            chatContent.setText(txtBody.getMessage());
            chatContent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                  return true;
                }
            });
        }else{
            OrderInfo orderinfo = MessageHelper.getOrderInfo(message);
            if(orderinfo == null)return;
            // get data
            dollName.setText(orderinfo.getTitle());
            machineNo.setText(orderinfo.getOrderTitle());
            playTime.setText(orderinfo.getDesc());
            ImageUtil.loadInto(getContext(), orderinfo.getImageUrl(), dollImage);

            message.setMessageStatusCallback(new Callback() {

                @Override
                public void onError(int code, String error) {
                    Log.e(TAG, "error:" + error);
                }

                @Override
                public void onSuccess() {
                    activity.runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            if (adapter instanceof MessageAdapter) {
                                ((MessageAdapter) adapter).refresh();
                            } else {
                                adapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
                @Override
                public void onProgress(int progress, String status) {
                }
            });

        }

    }

    @Override
    protected void onUpdateView() {

    }

    @Override
    protected void onBubbleClick() {

    }
}
