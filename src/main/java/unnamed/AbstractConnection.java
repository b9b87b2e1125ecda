/*
 * Holds one client connection built on a Netty ClientBootstrap and channel, and writes requests
 * over it. connect resolves the host, hands the bootstrap and address to a LegyConnectTask, waits
 * for the result and reports Connected to the session status notifier. writeObject joins a pending
 * connector or uses a connected channel, calling connect otherwise, then prepares and writes the
 * request and retries as Request.shouldRetry allows. close reports Closed, clears the channel and
 * state under channelLock, then disconnects the old channel and shuts down the bootstrap on the
 * callback executor. channelLock guards channel and connector, senderLock guards the lazily built
 * bootstrap, and the instance monitor guards open.
 */
package unnamed;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.Channels;

public abstract class AbstractConnection {

	/**
	 * connectionType
	 */
	final ConnectionType connectionType;

	/**
	 * open
	 */
	private boolean open;

	/**
	 * buffer
	 */
	private byte[] buffer;

	/**
	 * sender
	 */
	private volatile ClientBootstrap sender;

	/**
	 * senderLock
	 */
	private final Object senderLock = new Object();

	/**
	 * connector
	 */
	LegyConnectTask connector;

	/**
	 * channel
	 */
	Channel channel;

	/**
	 * channelLock
	 */
	final Object channelLock = new Object();

	/**
	 * timeout
	 */
	private long timeout = 0L;
	/**
	 * Starts at 0, so when the session-timeout check in writeObject is active, the first request
	 * always counts as expired and resets it.
	 */
	private long lastActivity = 0L;

	static int counter = 0;

	/**
	 * 构造方法
	 */
	protected AbstractConnection(ConnectionType connectionType) {
		this.connectionType = connectionType;
	}

	public final ConnectionType getConnectionType() {
		return connectionType;
	}

	public final void setTimeout(long l) {
		this.timeout = l;
	}

	public final boolean isOpen() {
		synchronized (this) {
			return open;
		}
	}

	/**
	 * Runs under the instance monitor. Closing also drops the buffer, so a reopened connection
	 * starts without stale bytes; getBuffer and setBuffer take no lock.
	 */
	public final void setOpen(boolean open) {
		synchronized (this) {
			this.open = open;
			if (!open) {
				buffer = null;
			}
		}
	}

	public final byte[] getBuffer() {
		return buffer;
	}

	public final void setBuffer(byte[] buffer) {
		this.buffer = buffer;
	}

	public abstract void setBufferSize(int bufferSize);

	/**
	 * getSender
	 */
	private final ClientBootstrap getSender() {
		// Double-checked creation: the volatile read skips locking once the bootstrap exists, and
		// the second check under senderLock keeps two racing callers from both calling
		// createSender.
		if (sender == null) {
			synchronized (senderLock) {
				if (sender == null) {
					// 创建
					sender = createSender(connectionType);
				}
			}
		}
		return sender;
	}

	/**
	 * Called from getSender under senderLock. After releaseSender clears the field, the next
	 * getSender builds a fresh bootstrap through this method.
	 */
	public abstract ClientBootstrap createSender(ConnectionType connectionType);

	/**
	 * isConnected
	 */
	public final boolean isConnected() {
		boolean isConnected = false;

		// The unlocked null check is a fast path. The field is then re-read under channelLock into
		// a local, so a concurrent close that clears it cannot cause a null dereference before
		// isConnected() is called.
		if (channel != null) {
			Channel channel = null;

			synchronized (channelLock) {
				channel = this.channel;
			}
			if (channel != null) {
				isConnected = channel.isConnected();
			}
		}

		return isConnected;
	}

	/**
	 * Returns true at once if already connected. Otherwise it joins the in-flight connector or
	 * starts a new one, blocks in awaitResult and reports that connector's outcome.
	 */
	public final boolean connect() {
		// 连接
		boolean success = true;
		boolean isConnected = isConnected();
		if (!isConnected) {
			LegyConnectTask connector;

			synchronized (channelLock) {
				// Another thread's attempt is in progress, so this caller only waits on the same
				// task instead of opening a second channel.
				if (this.connector != null) {
					// 获得连接分发器
					connector = this.connector;
				} else {
					// Rechecked under the lock, because another thread may have finished
					// connecting after the unlocked isConnected() above.
					if (this.channel != null && this.channel.isConnected()) {
						return success;
					}

					// With no network, returns false without creating a connector.
					if (!NetworkUtils.isNetworkAvailable()) {
						isConnected = false;
						return isConnected;
					}
					// A fresh attempt starts from a closed, reset state: timeout cleared, open
					// false (which also drops the buffer) and subclass state reset through
					// resetState.
					timeout = 0L;
					setOpen(false);
					resetState();

					// 新的连接分发器
					connector = new LegyConnectTask(this);
					// Published under channelLock, so concurrent connect and writeObject calls
					// find this task and wait on it.
					this.connector = connector;
				}
			}
			// 尚未开始连接
			if (!connector.isStarted()) {
				// 连接
				InetSocketAddress address = null;

				// 域名解析
				InetAddress inetAddress = HostResolver.getInstance().resolve(connectionType.getHost());
				// Uses the resolver's address when it gives one; otherwise InetSocketAddress is
				// built from the host name and resolves it itself.
				if (inetAddress != null) {
					address = new InetSocketAddress(inetAddress, connectionType.getPort());
				} else {
					// 根据原始的域名获取
					address = new InetSocketAddress(connectionType.getHost(), connectionType.getPort());
				}

				// 连接
				connector.connect(getSender(), address);
			}

			// waiting
			connector.awaitResult();

			// Success comes from the connector after awaitResult returns, not from reading
			// this.channel.
			isConnected = connector.isConnected();
			success = isConnected;

			// Only a successful attempt fires the Connected status; a failure just returns false.
			if (success) {
				HostResolver.getInstance();
				// fire
				RequestManager.getInstance().getScheduler().onSessionStatusChanged(this, SessionStatus.Connected);
			}
		}

		return success;
	}

	/**
	 * Closed is reported first, while channel and connector are still set.
	 */
	public final void close() {
		notifyClosed();

		LegyConnectTask connectTask = null;
		Channel oldChannel = null;

		// The channel, timeout, open flag and subclass state are cleared together under
		// channelLock, so connect and writeObject never see a half-closed connection. The old
		// channel is kept in a local for teardown outside the lock.
		synchronized (channelLock) {
			connectTask = this.connector;
			oldChannel = this.channel;
			this.channel = null;
			this.timeout = 0L;
			setOpen(false);
			resetState();
		}

		if (connectTask != null) {
			connectTask.isOpen();
		}

		// Disconnect and close run on the callback executor, so close() does not wait for network
		// teardown. Disconnect is attempted only while the channel still reports connected.
		if (oldChannel != null) {
			// 异步执行
			final Channel channel = oldChannel;
			class ChannelDisconnectRunnable implements Runnable {
				@Override
				public void run() {
					if (channel.isConnected()) {
						// 断开连接
						channel.disconnect();
					}
					channel.close();
				}
			}
			// 执行
			ExecutorManager.getInstance().executeOnCallback(new ChannelDisconnectRunnable());
		}

		// The bootstrap is discarded as well, so the next connect builds a new one through
		// createSender.
		releaseSender();
	}

	/**
	 * releaseSender
	 */
	protected final void releaseSender() {
		ClientBootstrap oldSender = null;

		// Same double-checked pattern as getSender: only the thread that swaps the field to null
		// gets the old bootstrap, so at most one shutdown is scheduled for it.
		if (sender != null) {
			synchronized (senderLock) {
				if (sender != null) {
					oldSender = sender;
					sender = null;
				}
			}
			if (oldSender != null) {
				final ClientBootstrap sender = oldSender;
				class SenderReleaseRunnable implements Runnable {

					/**
					 * @see java.lang.Runnable#run()
					 */
					@Override
					public final void run() {
						sender.shutdown();
					}
				}

				// 异步执行
				ExecutorManager.getInstance().executeOnCallback(new SenderReleaseRunnable());
			}
		}
	}

	/**
	 * notifyClosed
	 */
	protected void notifyClosed() {
		// 通知连接关闭
		RequestManager.getInstance().getScheduler().onSessionStatusChanged(this, SessionStatus.Closed);
	}

	/**
	 * buildHeaders
	 */
	public Map buildHeaders(Request request) {
		// Headers go through LegyCryptoFacade.encode only when validateFlags accepts the request's
		// active flag, the connection type's encryption setting and whether the method carries a
		// body; otherwise the request's own header map object is returned.
		boolean encode = LegyCryptoFacade.validateFlags(request.isActive(), connectionType.isEncrypted(),
				request.hasBody());

		if (encode) {
			return LegyCryptoFacade.encode(request, this);
		}

		return request.getHeaderFields();
	}

	/**
	 * HTTP carries one response at a time on a connection, so dropping one stream means closing
	 * the connection.
	 */
	public void cancelStream(int streamId) {
		close();
	}

	/**
	 * resetState
	 */
	protected abstract void resetState();

	/**
	 * prepareRequest
	 */
	protected abstract void prepareRequest(Request request);

	public final void writeRequest(Request request) throws LegyNetworkException {
		writeObject((Object) request);
	}

	/**
	 * writeObject
	 */
	public final void writeObject(Object message) throws LegyNetworkException {
		// Each pass finds a channel, writes once and returns. The loop repeats only when
		// shouldRetry accepts a Request failure, so a request is tried at most three times
		// (retryCount 0, then 1, then 2). A non-Request object is never retried.
		Channel ch = null;

		Object obj = message;

		while (obj != null) {
			ch = null;
			// 请求
			LegyConnectTask connector = null;
			synchronized (channelLock) {
				// A pending connector takes priority: the write waits for it and then uses
				// whatever this.channel holds, which may be null.
				if (this.connector != null) {
					connector = this.connector;
				} else {
					if (this.channel != null && this.channel.isConnected()) {
						ch = this.channel;
					}
				}
			}

			if (connector != null) {
				connector.awaitResult();
				ch = this.channel;
			} else {
				// With no connector and no connected channel, this thread connects itself; if
				// connect fails, ch stays null.
				if (ch == null) {
					if (connect()) {
						ch = this.channel;
					}
				}
			}

			try {
				// A missing channel is thrown inside the try, so a Request can still be retried,
				// since LegyNetworkException is a retryable cause.
				if (ch == null) {
					throw new LegyNetworkException("channel is null.");
				}

				if (obj instanceof Request) {
					Request request = (Request) obj;
					
					long currentTime = System.currentTimeMillis();
					// The session-timeout check runs only when the configured timeout is at least
					// 1800 seconds (1800000 ms). For example, with 1800 s and 31 minutes since
					// lastActivity, open is set false and lastActivity restarts at now.
					long sessionTimeoutMs = AppConfig.getInstance().settings.sessionTimeoutSeconds * 1000;

					if (sessionTimeoutMs >= 1800000
							&& currentTime - lastActivity > sessionTimeoutMs) {
						// 关闭链接
						setOpen(false);
						lastActivity = currentTime;
					}

					// 准备一些关于链接的参数
					prepareRequest(request);
					// 指定协议
					request.setConnectionType(connectionType);
					// 设置长轮询链接
					request.reportConnection(this);
					// 写
					Channels.write(ch, request);
				} else {
					Channels.write(ch, obj);
				}
				return;
			} catch (Exception e) {
				// obj keeps the same request, so continue rewrites it after its retry count has
				// been raised.
				if (obj instanceof Request) {
					Request request = (Request) obj;
					obj = request;
					if (request.shouldRetry(e)) {
						// 增加重试次数
						request.incrementRetryCount();
						continue;
					}
				}
				// A LegyNetworkException that is not retried is rethrown without closing the
				// connection.
				if (e instanceof LegyNetworkException) {
					throw (LegyNetworkException) e;
				}
				// Any failure other than LegyNetworkException closes the whole connection before it
				// is wrapped and thrown.
				close();
				throw new LegyNetworkException("failed Channles.write()", e);
			}
		}

		// Reached only when message is null, because every pass with a non-null obj returns,
		// continues with obj unchanged, or throws.
		throw new IllegalStateException("request");
	}
}
