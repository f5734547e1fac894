/*
 * Handles one connection's inbound lines by classifying each on plain text markers before any XML
 * parsing, and provides the outbound path IMClient uses. The server's channel iq supplies a
 * channelId and triggers the stream-open line; the server's stream reply sets connected, which
 * sendRaw requires together with an active context. Pings are answered, other iq packets are
 * routed by namespace through XmlHelper.dispatchXmpp, and message stanzas go to EventBus.
 */
package com.cysalio.im;

import android.text.TextUtils;

import com.bugtags.library.Bugtags;
import com.cysalio.bean.MyConstants;
import com.cysalio.bean.account.Account;
import com.cysalio.bean.im.ConflictInfo;
import com.cysalio.bean.im.Message;
import com.cysalio.bean.im.PingBean;
import com.cysalio.module.base.App;
import com.cysalio.module.home.welcome.QuietLoginRunner;
import com.cysalio.repository.AppDatabase;
import com.cysalio.repository.AppExecutors;
import com.cysalio.service.LogService;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.LogUtils;
import com.cysalio.utils.ToastUtils2;

import de.greenrobot.event.EventBus;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ImChannelHandler extends SimpleChannelInboundHandler {
	private String channelId = "No ChannelId";
	private String sessionId = "";
	/**
	 * Set only by the server's stream reply and cleared when the channel goes inactive.
	 */
	private boolean connected;
	private ChannelHandlerContext channelContext;

	public ImChannelHandler(String sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	protected void channelRead0(ChannelHandlerContext ctx, Object msg) throws Exception {
		handleIncoming(ctx, (String) msg);
	}

	@Override
	public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
		// Debug
		cause.printStackTrace();
		LogUtils.log("im exceptionCaught");
	}

	/**
	 * @see io.netty.handler.timeout.IdleStateHandler
	 */
	@Override
	public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
		super.userEventTriggered(ctx, evt);
		if (evt instanceof IdleStateEvent) {
			IdleStateEvent e = (IdleStateEvent) evt;
			if (e.state().equals(IdleState.READER_IDLE)) {
				// close idle channel
				LogUtils.log("im read 空闲" );
				// Closing completes the channel's close future, which IMClient's close listener
				// turns into a reconnect.
				ctx.close();
			} else if (e.state().equals(IdleState.WRITER_IDLE)) {
				LogUtils.log("im write 空闲" );
			} else if (e.state().equals(IdleState.ALL_IDLE)) {
				LogUtils.log("im  空闲" );
				sendPing(ctx, null);
			}
		}
	}

	@Override
	public void channelActive(ChannelHandlerContext ctx) throws Exception {
		super.channelActive(ctx);
		this.channelContext = ctx;
	}

	/**
	 * 通道断开时清除连接状态
	 */
	@Override
	public void channelInactive(ChannelHandlerContext ctx) throws Exception {
		connected = false;
		channelContext = null;
		LogUtils.log("channel Inactive");
		super.channelInactive(ctx);
	}

	/**
	 * 解析并分发收到的消息
	 */
	protected void handleIncoming(final ChannelHandlerContext ctx, String msg) throws Exception {
		if (TextUtils.isEmpty(sessionId)) {
			return;
		}
		String netMsg = msg + "   channelId>>>" + channelId;
		LogUtils.logVerbose("channel in<<: " + netMsg);

		LogService.writeLog(App.mContext, netMsg);

		// Any line containing the ping namespace takes this branch and is never dispatched; only
		// type "set" is answered, with from and to swapped and type "result".
		if (msg.contains(Xmlns.PING)) {
			PingBean ping = XmlHelper.fromXml(msg, PingBean.class);
			if (ping != null && TextUtils.equals(ping.type, "set")) {
				String newTo = ping.from;
				ping.from = ping.to;
				ping.to = newTo;
				ping.type = "result";
				sendPing(ctx, ping);
			}
		} else if (msg.startsWith("<iq")) {
			if (msg.contains("jabber:connect:channel")) {
				Matcher matcher = Pattern.compile("<channelId>(.+?)</channelId>")
						.matcher(msg);
				if (matcher.find()) {
					channelId = matcher.group(1);
					Bugtags.setUserData("ChannelId",this.channelId);
				}
				// Processing continues afterwards, so the channel iq also goes through the
				// namespace dispatch below.
				sendStreamOpen(ctx);
			}
			/*帐号在其它地方登陆 被挤下线了*/
			if (msg.contains("accountConflict")) {
				LogUtils.log("被挤下线了!!!");
				// Sticky, so subscribers registering later still receive the conflict; return
				// skips dispatch.
				EventBus.getDefault().postSticky(new ConflictInfo(true));
				return;
			}
			//解析iq包
			String xmln = msg.substring(msg.indexOf("xmlns=") + 7, msg.length());
			xmln = xmln.substring(0, xmln.indexOf(">") - 1).replace("\"", "");
			String body = msg.substring(msg.indexOf(">") + 1, msg.indexOf("</iq>"));
			XmlHelper.dispatchXmpp(xmln, body, msg);
		} else if (msg.startsWith("<message")) {
			/*解析通知*/
			Message message = XmlHelper.fromXml(msg, Message.class);
			if (message.at == 0) {
				message.at = System.currentTimeMillis();
			}
			if (message.type.equals("system")) {
				// The database write runs on the disk executor rather than the Netty thread.
				AppExecutors.diskIO().execute(() -> saveMessage(message));
				Message receiptMsg = message.clone();
				receiptMsg.from = message.to;
				receiptMsg.to = message.from;
				receiptMsg.type = "result";
				receiptMsg.body = "";
				// Written straight to ctx, so the receipt bypasses sendRaw's connected check.
				writeLine(ctx, XmlHelper.toXml(receiptMsg));
			}
			EventBus.getDefault().post(message);
		} else if (msg.contains("sessionId is invalid")) {
			// Clearing the client's session id stops automatic reconnects while QuietLoginRunner
			// runs with the account's current id.
			IMClient.getIns().clearSessionId();
			AppExecutors.diskIO().execute(new QuietLoginRunner(Account.curSid()));
		} else if (msg.contains("<stream:stream")) {
			connected = true;
			// When a room id is recorded, the re-enter event is posted after each new stream.
			if (!TextUtils.isEmpty(MyConstants.MY_ENTER_ROOMID)) {
				EventBus.getDefault().post(MyConstants.EVENT_ENTERROOM_AGAIN);
			}
		}
	}

	private static void saveMessage(Message msg) {
		AppDatabase db = AppDatabase.getInstance(App.mContext);
		db.messageDao().insert(msg);
	}

	private void sendStreamOpen(ChannelHandlerContext ctx) {
		writeLine(ctx, "<stream:stream sessionId=\"" + sessionId + "\" xmlns:ns2=\"jabber:client\" " +
				"xmlns:stream=\"http://etherx.jabber.org/streams\"/>");
		LogService.logAndSave("连接IM服务器成功，发送开流协议");
	}

	private void sendPing(ChannelHandlerContext ctx, PingBean ping) {
		if (ping == null) {
			ping = new PingBean();
			ping.from = channelId + "@mk";
			ping.to = "ping.mk";
			ping.id = channelId;
			ping.type = "set";
		}
		writeLine(ctx, ping.toString());
	}

	private void writeLine(ChannelHandlerContext ctx, String line) {
		// Every outgoing line ends with \n, matching the line-delimited framing used for input.
		ctx.writeAndFlush(line + "\n");
	}

	/**
	 * 发送消息: 写到 channel
	 */
	boolean sendRaw(String msg) {
		// 记录是无网络还是其它情况导致的无法发送msg
		boolean ok = true;
		String log = "";
		if (!APPUtils.isNetworkAvailable(App.mContext)) {
			ToastUtils2.showToast(App.mContext,"网络不给力");
			log = "没有网络: ";
			ok = false;
		}
		// Each failed check shows a toast; if both fail, the later prefix ends up in the log. A
		// reconnect is requested only when there is no active context, not while the stream
		// handshake is pending.
		if (channelContext == null || !connected) {
			ToastUtils2.showToast(App.mContext, "服务器连接异常，尝试重连中...");
			log = "im未连接: ";
			ok = false;
			if (channelContext == null) {
				IMClient.getIns().start(Account.curSid());
			}
		}
		if (ok) {
			channelContext.writeAndFlush(msg + "\n");
			LogService.logAndSave(msg);
		} else {
			LogService.logAndSave(log + msg);
		}
		return ok;
	}

	void resetSessionId() {
		sessionId = "";
	}

}
