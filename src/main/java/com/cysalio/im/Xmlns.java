/*
 * Namespace strings marking stanza kinds; PING is matched in raw incoming lines, and the rest name
 * live-room notice namespaces.
 */
package com.cysalio.im;

public class Xmlns {
	public static String PING = "urn:xmpp:ping";
	public static String LIVE_CLOSE = "jabber:iq:notice:live:close";//直播结束
	public static String LIVE_FORBIDDEN = "jabber:iq:notice:audience:forbidden";//禁言
	public static String LIVE_DAZZLE = "jabber:iq:notice:all:dazzle";//炫光消息
	public static String LIVE_OTHER_ENTER = "jabber:iq:liveshow:notice:otherEnter";//进入直播间
	public static String LIVE_OTHER_OUT = "jabber:iq:liveshow:notice:otherOut";//离开直播间
}
