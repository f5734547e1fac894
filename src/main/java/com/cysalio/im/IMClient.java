/*
 * Keeps one shared client holding a newline-framed Netty TCP connection to HOST:PORT, driven from
 * an Android HandlerThread named "im". start stores the session id and posts run(), which builds
 * the pipeline, connects and blocks that thread until the channel closes. The network receiver,
 * connect errors in run() and the close listener all reconnect through start. disconnect clears
 * the session id and detaches the close listener first, so the latter two stop reconnecting.
 */
package com.cysalio.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.cysalio.bean.account.Account;
import com.cysalio.service.LogService;
import com.cysalio.utils.APPUtils;
import com.cysalio.utils.LogUtils;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.Delimiters;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;
import io.netty.util.concurrent.Future;
import io.netty.util.concurrent.FutureListener;

import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.nio.channels.UnresolvedAddressException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class IMClient implements Runnable {
	/**
	 * Volatile so the double-checked locking in init publishes a fully built instance to other
	 * threads.
	 */
	private static volatile IMClient instance;
	private final Context appContext;
	private HandlerThread handlerThread;
	private Handler threadHandler;
	/**
	 * Null whenever no connection is up; run() and start() use it to avoid opening a second
	 * connection.
	 */
	private Channel channel;
	private ImChannelHandler channelHandler;

	private NetworkReceiver networkReceiver;
	/** The IM server, as the dispatcher names it (App.setServers). */
	public static String HOST;
	public static int PORT = 8993;


	/**
	 * Base delay for the unresolved-host backoff, in milliseconds; connectListener restores
	 * retryDelay to it after each successful connect.
	 */
	private final long initialRetryDelay = 10 * 1000;
	private long retryDelay = initialRetryDelay;
	private String sessionId;

	public static void init(Context ctx) {
		if (instance == null) {
			synchronized (IMClient.class) {
				if (instance == null) {
					instance = new IMClient(ctx.getApplicationContext());
				}
			}
		}
		instance.registerNetworkReceiver(ctx);
	}

	public static IMClient getIns() {
		return instance;
	}

	private IMClient(Context ctx) {
		appContext = ctx;
	}

	/**
	 * 注册网络变化监听器
	 */
	private void registerNetworkReceiver(Context ctx) {
		if (networkReceiver != null) {
			return;
		}
		// Registering for CONNECTIVITY_ACTION delivers the current sticky broadcast at once; a
		// ContextMarker context makes the receiver skip that delivery.
		final boolean ignoreFirst = ctx instanceof ContextMarker;
		networkReceiver = new NetworkReceiver(ignoreFirst);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		appContext.registerReceiver(networkReceiver, intentFilter);
	}

	public void unregister() {
		if (networkReceiver != null) {
			appContext.unregisterReceiver(networkReceiver);
			networkReceiver = null;
		}
	}

	/**
	 * 网络变化时触发, 网络连通后重连
	 */
	private class NetworkReceiver extends BroadcastReceiver {
		//       当使用ContextMarker时忽略第一次广播
		private boolean ignoreFirst;

		public NetworkReceiver(boolean ignorefirst) {
			ignoreFirst = ignorefirst;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			LogUtils.log("im BroadcastReceiver onReceive");
			if (ignoreFirst) {
				ignoreFirst = false;
				return;
			}
			String action = intent.getAction();

			if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo netInfo = null;
				if (connectivityManager != null) {
					netInfo = connectivityManager.getActiveNetworkInfo();
				}
				if (netInfo != null && netInfo.isConnected()) {
					LogUtils.log("断网重连im");
					// Uses the account's current session id rather than the stored one, so this
					// path does not depend on the field that disconnect clears.
					IMClient.this.start(Account.curSid());
				}
			}
		}
	}

	/**
	 * 启动连接服务器线程
	 */
	public void start(String sessionId) {
		start(sessionId, 0);
	}

	public synchronized void start(String sessionId,long delay) {

		// An empty id means no reconnect is wanted; disconnect and clearSessionId rely on this to
		// stop reconnectAfter.
		if (TextUtils.isEmpty(sessionId)) {
			return;
		}
		this.sessionId = sessionId;
		if (handlerThread != null) {
			System.out.println("HT state:" + handlerThread.getState().name());
		}
		// A terminated HandlerThread cannot be restarted, so a new one is made; its first run() is
		// posted at once, ignoring delay.
		if (handlerThread == null || Thread.State.TERMINATED.equals(handlerThread.getState())) {
			handlerThread = new HandlerThread("im");
			handlerThread.start();
			threadHandler = new Handler(handlerThread.getLooper());
			threadHandler.post(this);
		} else if (channel == null) {
			threadHandler.postDelayed(this, delay);
		}
	}

	/**
	 * 强制断开重连服务器
	 */
	public void restart(String sessionId) {
		disconnect();
		start(sessionId);
	}
	public void checkState(){
		System.out.println("the Thread state "+handlerThread.getState().name());
	}

	/**
	 * 发送消息
	 */
	public boolean sendMessage(String msg) {
		if(channelHandler!=null) return channelHandler.sendRaw(msg);
		else return false;
	}

	/**
	 * 基于XML注解的对象发送消息
	 */
	public boolean sendObject(Object obj) {
		if(channelHandler!=null) return channelHandler.sendRaw(XmlHelper.toXml(obj));
		else return false;
	}

	/**
	 * 线程执行体
	 */
	@Override
	public void run() {

		boolean isNetworkAvailable = APPUtils.isNetworkAvailable(appContext);
		// Returns without scheduling a retry; the network receiver restarts the connection when
		// connectivity comes back.
		if(!isNetworkAvailable)return ;//没网络时不连接

		if (channel != null) {
			return;
		}
		Bootstrap boot = new Bootstrap();
		NioEventLoopGroup group = new NioEventLoopGroup();
		boot.group(group)
				.channel(NioSocketChannel.class)
				.option(ChannelOption.TCP_NODELAY, true)
				.option(ChannelOption.SO_KEEPALIVE, true)
				.option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 15000);
		{
			channelHandler = new ImChannelHandler(sessionId);
			boot.handler(new ChannelInitializer() {
				@Override
				protected void initChannel(Channel ch) throws Exception {
					initPipeline((SocketChannel) ch);
				}

				protected void initPipeline(SocketChannel ch) throws Exception {
					// Add the text line codec combination first,
					ChannelPipeline pipeline = ch.pipeline();
					// Splits input at \n or \r\n; a line over 8192 bytes without a delimiter fails
					// decoding.
					pipeline.addLast(new DelimiterBasedFrameDecoder(8192, Delimiters.lineDelimiter()));
					pipeline.addLast(new StringDecoder());
					pipeline.addLast(new StringEncoder());
					// After 60 s with no traffic the handler pings; after 70 s with nothing read
					// it closes the channel, which reconnects.
					pipeline		// ReaderIdle, write idle, all idle
							.addLast("ping", new IdleStateHandler(70, 70, 60, TimeUnit.SECONDS));
					// add the handler
					pipeline.addLast(channelHandler);
				}
			});
		}
		LogService.writeLog(appContext, "开始连接到服务器" + IMClient.HOST );
		LogUtils.log("channel 开始连接到服务器" );
			try {
				channel = boot.connect(
						new InetSocketAddress(IMClient.HOST, IMClient.PORT))
						.addListener(connectListener)
						.sync()
						.channel();
				// Blocks this thread until the channel closes, so later posts to threadHandler
				// wait until then.
				channel.closeFuture().addListener(closeListener).sync();
				} catch (Exception e) {
					if (e instanceof UnresolvedAddressException) {
						// Backoff grows by 10 s per unresolved host: the first wait is 20 s, then
						// 30 s, and so on until a connect succeeds.
						retryDelay += 10 * 1000;
						reconnectAfter(retryDelay);
						LogUtils.log("UnresolvedAddressException*************");
					} else if (e instanceof ConnectException) {
						// ConnectException failures retry after a fixed 3 s; other exceptions
						// schedule no retry here.
						reconnectAfter(3000);
					}
			e.printStackTrace();
			}finally{
			group.shutdownGracefully(0, 1, TimeUnit.SECONDS);
			LogUtils.log("channel 关闭group" );
		}

	}

	FutureListener connectListener = new FutureListener() {
		@Override
		public void operationComplete(Future future) throws Exception {
			if (future.isSuccess()) {
				retryDelay = initialRetryDelay;
				LogUtils.log("channel success to connect "+HOST);
			} else {
				LogUtils.log("channel fail to connect "+HOST);
			}
		}
	};

	private void reconnectAfter(long delay) {
		channel = null;
			start(sessionId, delay);
	}

	FutureListener closeListener = new FutureListener() {
		@Override
		public void operationComplete(Future future) throws Exception {
			// Runs on the Netty thread when the channel closes; the new run() is queued and starts
			// once the blocked run() returns.
			reconnectAfter(0);
			if (future.isSuccess()) {
				LogUtils.log("channel close success" );
			} else {
				LogUtils.log("channel close fail" );
			}
		}
	};

	/**
	 * start ignores empty ids, so reconnectAfter stops reconnecting until start is called with a
	 * real id.
	 */
	void clearSessionId() {
		sessionId = "";
	}

	public synchronized void disconnect() {
		if (channel == null) {
			return;
		}
		sessionId = "";			//线程中出错会导致自动重连, 应避免
		// Without the close listener, closing this channel does not call reconnectAfter.
		channel.closeFuture()
				.removeListener(closeListener);
		final Channel channelReleased = channel;
		channel = null;
		// The handler then drops every further incoming line, since handleIncoming returns on an
		// empty session id.
		channelHandler.resetSessionId();

		// The executor's thread ends once the channel is closed.
		ExecutorService closer = Executors.newSingleThreadExecutor();
		// Closes on a separate thread so this synchronized method need not wait; shutdown lets
		// that thread end after its one task.
		closer.submit(new Runnable() {
			@Override
			public void run() {
				if (channelReleased != null) {
					channelReleased.disconnect();
					channelReleased.close();
					System.out.println("断开连接");
				}
			}
		});
		closer.shutdown();
	}
}
