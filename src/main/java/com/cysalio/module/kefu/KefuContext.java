package com.cysalio.module.kefu;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.Notifier;
import com.hyphenate.helpdesk.easeui.UIProvider;
import com.hyphenate.helpdesk.model.AgentInfo;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.talrera.eggdlm.R;
import com.cysalio.module.base.App;
import com.cysalio.module.base.AppConfig;
import com.cysalio.module.base.MsgEvent;
import com.cysalio.module.base.MyContext;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.ImageUtil;
import com.cysalio.utils.SPUtils;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class KefuContext {

    public static final String IMNumber = "YOUR_KEFU_IM_NUMBER";
    private final String appKey = "YOUR_APP_KEY";
    public static KefuContext instance = new KefuContext();
    public static boolean StaffClosed = true;

    private UIProvider uiProvider;


    public KefuContext() {
    }

    public synchronized static KefuContext getInstance() {
        return instance;
    }

    public void init(Context application) {
        if (!APPUtils.supportKefu()) return;
        ChatClient.Options options = new ChatClient.Options();
        options.setAppkey(appKey);
        options.setTenantId("YOUR_TENANT_ID");
        options.showAgentInputState().showVisitorWaitCount();
        options.setMipushConfig(com.cysalio.module.base.AppConfig.XIAOMI_APP_ID, com.cysalio.module.base.AppConfig.XIAOMI_APP_KEY);
        options.setConsoleLog(true);
        if (APPUtils.supportKefu() && ChatClient.getInstance().init(application, options)) {
            uiProvider = UIProvider.getInstance();
            uiProvider.init(application);
            initUserProfileProvider(application);
            setupListeners();
        }

    }

    private void initUserProfileProvider(final Context application){
        UIProvider.getInstance().setUserProfileProvider(new UIProvider.UserProfileProvider() {

            @Override
            public void setNickAndAvatar(Context context, Message message, ImageView userAvatarView,
                                         TextView usernickView) {
                if (message.direct() == Message.Direct.RECEIVE) {
                    AgentInfo agent = MessageHelper.getAgentInfo(message);
                    if(usernickView != null){
                        boolean setNick = false;
                        if(agent != null) {
                            if(!TextUtils.isEmpty(agent.getNickname())) {
                                usernickView.setText(agent.getNickname());
                                setNick= true;
                            }
                        }

                        if(!setNick){
                            usernickView.setText(context.getString(R.string.kefu_nick));
                        }
                        usernickView.setVisibility(View.VISIBLE);
                    }

                    if(userAvatarView != null){
                        userAvatarView.setImageResource(R.drawable.ic_kefu_avatar);
                    }
                } else {
                    if(userAvatarView != null){
                        ImageUtil.loadRoundImg(context, userAvatarView, App.myAccount.data.getAvatar());
                    }
                }

            }
        });
    }
    private void setupListeners(){
        registerMessageListener();
    }

    private void registerMessageListener() {
        ChatManager.MessageListener listener = new ChatManager.MessageListener() {

            @Override
            public void onMessage(List<Message> messages) {
                for (Message msg : messages) {
                    MessageHelper.ExtMsgType type =MessageHelper.getMessageExtType(msg);
                    if(MessageHelper.ExtMsgType.GeneralMsg.equals(type)){
                        StaffClosed = isServiceSessionClosed(msg);
                    }

                }
                // outside the conversation screen, count unread messages, store the total and broadcast it (the Me tab reads the stored count)
                if (!MyContext.inKefuConversation) {
                    int c = SPUtils.get(App.mContext).getInt("kefu_m_c30", 0) + messages.size();
                    SPUtils.put(App.mContext, "kefu_m_c30", c);
                    EventBus.getDefault().post(MsgEvent.obtainInt(1007, c));
                }
            }

            @Override
            public void onCmdMessage(List<Message> messages) {
            }

            @Override
            public void onMessageSent() {
            }

            @Override
            public void onMessageStatusUpdate() {
            }
        };
        ChatManager chatManager = ChatClient.getInstance().chatManager();
        chatManager.addMessageListener(listener);
    }

    static boolean isServiceSessionClosed(Message message){
        boolean isClosed =false;
        JSONObject jsonObject = MessageHelper.getContainerObject(message, "weichat");
        if (jsonObject != null) {
            if (!jsonObject.isNull("event")) {
                String content = null;
                try {
                    jsonObject = jsonObject.getJSONObject("event");
                    if (!jsonObject.isNull("eventName")) {
                        content = jsonObject.getString("eventName");
                        if (content.equals("ServiceSessionClosedEvent")) {
                            isClosed =true;
                        }
                    }
                } catch (JSONException e) {
                }

            }
        }
        return isClosed;
    }

    /**
     * 获取event name
     *
     * @param message
     * @return
     */
    public String getEventNameByNotification(Message message) {
        String name = null;
        try {

            JSONObject ext = message.getJSONObjectAttribute("weichat");
            if (ext != null && ext.has("event")) {
                JSONObject msgTypeObj = ext.getJSONObject("event");
                if (msgTypeObj != null && msgTypeObj.has("eventName")) {

                    name = msgTypeObj.getString("eventName");

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }



    /**
     * push activity into stack
     *
     * @param activity
     */
    public void pushActivity(Activity activity) {
        uiProvider.pushActivity(activity);
    }

    /**
     * pop activity from stack
     *
     * @param activity
     */
    public void popActivity(Activity activity) {
        uiProvider.popActivity(activity);
    }

    /**
     * get notifier of SDK's UIProvider
     *
     * @return
     */

    public Notifier getNotifier() {
        return uiProvider.getNotifier();
    }


}
