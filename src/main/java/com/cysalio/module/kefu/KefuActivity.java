package com.cysalio.module.kefu;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.talrera.eggdlm.R;
import com.cysalio.bean.OrderBean;
import com.cysalio.bean.account.Data;
import com.cysalio.bean.gashapon.GashaponRecordBean;
import com.cysalio.module.base.App;
import com.cysalio.module.base.BaseActivity;
import com.cysalio.module.base.MyContext;
import com.cysalio.utils.APPUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class KefuActivity extends BaseActivity {


    private String serviceImNumber;
    private VisitorInfo visitorInfo;
    private CustomChatFragment chatFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.simple_activity;
    }

    @Override
    protected void initViews() {
        setTitle("客服");
        if (!APPUtils.supportKefu()) {
            finish();
            return;
        }
        MyContext.inKefuConversation = true;

        // show chatting screen
        Bundle bundle = getIntent().getExtras();
        visitorInfo = buildVisitorInfo();
        serviceImNumber = bundle.getString("extra_service_im_number");
        bundle.putParcelable("extra_visitor_info", visitorInfo);
        chatFragment = (CustomChatFragment) getSupportFragmentManager().findFragmentByTag("chatFragment");
        if (chatFragment == null) {
            chatFragment = new CustomChatFragment();
            chatFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.content_frame, chatFragment, "chatFragment").commit();
            Bundle oldone = getIntent().getBundleExtra("extra_bundle");
            OrderBean.OrderDetailInfo order = ((OrderBean.OrderDetailInfo) oldone.getSerializable("order"));
            GashaponRecordBean.Record record = (GashaponRecordBean.Record) oldone.getSerializable("doll");
            if (record != null)
                sendDollMessage(record);
            else if (order != null)
                sendOrderMessage(order);

            showWelcomeMessage();
        }


    }

    void sendDollMessage(GashaponRecordBean.Record record) {
        if (record == null) {
            Bundle oldone = getIntent().getBundleExtra("extra_bundle");
            record = (GashaponRecordBean.Record) oldone.getSerializable("doll");
        }

        if (record == null) return;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");


        String headImage = null;

        OrderInfo orderInfo = ContentFactory.createOrderInfo(null);
        if (!APPUtils.isListEmpty(record.pruductIcons))
            headImage = record.pruductIcons.get(0);

        if (headImage != null && !headImage.startsWith("http")) headImage = App.LOADIMAGE_URL + headImage;

        orderInfo.title(record.capsuleSeriesName).orderTitle("系列编号:" + record.capsuleSeriesId).desc(sdf.format(new Date(record.awardTime)));
        if (headImage != null) orderInfo.imageUrl(headImage);

        Message message = Message.createTxtSendMessage("", serviceImNumber);
        message.addContent(orderInfo);

        message.addContent(visitorInfo);

        ChatClient.getInstance().chatManager().sendMessage(message);

    }

    void sendOrderMessage(OrderBean.OrderDetailInfo order) {

        Message message = Message.createTxtSendMessage("订单号：" + order.orderNo + "\n订单状态：" + OrderBean.parseStatus(order.status) + "\n娃娃数量：" + order.list.size(), serviceImNumber);

        message.addContent(visitorInfo);

        ChatClient.getInstance().chatManager().sendMessage(message);


    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyContext.inKefuConversation = false;
    }

    /**
     * register visitor info
     */
    public VisitorInfo buildVisitorInfo() {
        Data myInformations = App.myAccount.data;
        VisitorInfo visitor = ContentFactory.createVisitorInfo(null);
        visitor.nickName(myInformations.getNick()).name(myInformations.getUser_id()).qq("").description(getString(com.tencent.jg.R.string.app_name)).phone(myInformations.phone);

        if (myInformations.getIsvip() > 0) {
            List<String> tags = new ArrayList<String>();
            tags.add("vip");
            visitor.vip(tags);
        }

        return visitor;
    }

    private void showWelcomeMessage() {
        ChatManager.getInstance().getEnterpriseWelcome(new ValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                handleWelcomeMessage((String) value);
            }

            @Override
            public void onError(int errorCode, String errorDescription) {

            }

            public void handleWelcomeMessage(String welcomeMessage) {
                if (TextUtils.isEmpty(welcomeMessage)) {
                    return;
                }
                welcomeMessage = Html.fromHtml(welcomeMessage).toString();
                Message notification = Message.createReceiveMessage(Message.Type.TXT);

                if (!isChoiceMessage(welcomeMessage)) {
                    notification.setBody(new EMTextMessageBody(welcomeMessage));
                } else {
                    try {
                        JSONObject ext = new JSONObject(welcomeMessage);
                        ext = ext.getJSONObject("ext");
                        notification.setAttribute("msgtype", ext.getJSONObject("msgtype"));
                    } catch (Exception e) {
                    }
                    notification.setBody(new EMTextMessageBody(""));
                }
                notification.setFrom(serviceImNumber);
                notification.setTo(App.myAccount.data.user_id);
                notification.setMessageTime(System.currentTimeMillis());
                notification.setStatus(Message.Status.SUCCESS);
                notification.setMsgId(UUID.randomUUID().toString());
                Conversation conversation = ChatClient.getInstance().chatManager().getConversation(serviceImNumber);
                if (conversation != null) {
                    List<Message> msgs = conversation.getAllMessages();
                    boolean canbeSave = true;
                    if (!msgs.isEmpty()) {
                        Message latest = msgs.get(msgs.size() - 1);
                        MessageHelper.ExtMsgType extType = MessageHelper.getMessageExtType(latest);
                        canbeSave = !MessageHelper.ExtMsgType.RobotMenuMsg.equals(extType);
                        if (MessageHelper.ExtMsgType.GeneralMsg.equals(extType)) {
                            canbeSave &= KefuContext.isServiceSessionClosed(latest);
                        }
                    }

                    if (canbeSave && KefuContext.StaffClosed) { //仅在现有会话已关闭的情况下显示欢迎消息
                        ChatClient.getInstance().chatManager().saveMessage(notification);
                        if (chatFragment != null && chatFragment.isAdded())
                            chatFragment.onMessageSent();

                    }
                }
            }
        });

    }

    private boolean isChoiceMessage(String welcome) {

        return !TextUtils.isEmpty(welcome) && welcome.contains("choice");
    }

}
