/*
 * Runs one client connection over a socket and matches outgoing requests to their replies by
 * packet id. connect() registers a RequestFuture in pendingRequests and queues a NetworkTask on
 * the priority send queue. trySend() then starts that request's header timer, writes its body and
 * reports it. onReceive() stops the timer, and onResponse() removes the future and hands delivery
 * to the parse pool. preparePools() must have run before sending or delivering, because both pools
 * are created only there; disconnect() interrupts the two worker threads and clears the send queue
 * and reader.
 */
package com.callenor.sos.net;

import android.util.Log;

import com.callenor.sos.compatibility.APICompatibility;
import com.callenor.sos.data.DataManager;
import com.callenor.sos.data.LayerData;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.util.ExecutorHelper;
import com.callenor.sos.util.IExecutor;
import com.callenor.sos.util.LocoThread;

import java.net.ConnectException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocket;

import unnamed.CanceledRequestNotifier;
import unnamed.HeaderTimeoutTask;
import unnamed.LocNotificationDispatcher;
import unnamed.Packet;
import unnamed.PrioritySendQueue;
import unnamed.ProtocolClientTask;
import unnamed.ReceiveLoopThread;
import unnamed.ResponseDeliveryTask;
import unnamed.ResponseReaderThread;

public abstract class LocProtocolClient implements BaseConnect, TransLayerHolder, ResponseListener {
	private String host;
	private HttpSocket socket;

	/**
	 * Supplies the SSL mode choice, the TCP no-delay flag and the header-timer pool size, read in
	 * connectTo() and preparePools().
	 */
	private final Police policy;
	/**
	 * Reads replies from the current socket; the constructor makes this client its listener, and
	 * connectTo() hands it each new socket.
	 */
	private final MessageReader reader;

	private List notifications = null;
	private PrioritySendQueue writer = null;
	private ExecutorService executorService = null;
	/**
	 * Stored only through setLastSessionId() and returned by getTimeout(); -1 until first set.
	 */
	private long lastSessionId = -1;
	private final ILocNotification notification = new LocNotificationDispatcher(this);
	/**
	 * Passed to the parse pool when preparePools() creates it.
	 */
	private IExecutor executorCallback = new ProtocolClientTask(this);

	private int port;
	private SslType sslType;

	// pending requests by packet id
	private Map<Integer, RequestFuture> pendingRequests = new ConcurrentHashMap<Integer, RequestFuture>();
	// session
	private long sessionCounter = 0;
	/**
	 * Hold the ReceiveLoopThread and the ResponseReaderThread started by connectTo(); disconnect()
	 * interrupts and nulls both.
	 */
	private Thread receiveThread;
	private Thread sendThread = null;
	/**
	 * Runs HeaderTimeoutTask instances; null until preparePools() and again after release().
	 */
	private ScheduledExecutorService scheduledExecutorService = null;

	/**
	 * The reader must be non-null, since its listener is set first; the writer and notification
	 * list are created once here and no shown code replaces them.
	 */
	public LocProtocolClient(Police policy, MessageReader reader) {
		this.policy = policy;
		this.reader = reader;

		// set default protocol-specific reader listener
		this.reader.setListener(this);

		// create send queue
		writer = new PrioritySendQueue();

		// notification
		notifications = new ArrayList();
	}

	@Override
	public final SslType getSslType() {
		return sslType;
	}

	@Override
	public final Future connect(ResultCallback result, Packet packet, long timeout,
			Priority priority, String tag) {

		synchronized (this) {
			// A null packet or a closed socket yields an empty future at once, and nothing is
			// queued.
			if (packet == null || !isConnected()) {
				return DataManager.newEmptyFuture();
			}

			// 요청 넣기전에 동일한 타입의 요청이 있는 경우 한번 스킵한다.
			// sendQueue + in sending
			RequestFuture future = new RequestFuture(result, new CanceledRequestNotifier(this, packet));
			// A packet that matches the layer of any request still in pendingRequests, whether
			// queued or being sent, is dropped. The future returned then was never put into
			// pendingRequests, so no response, timeout or status from this class reaches it.
			for (Map.Entry<Integer, RequestFuture> entry : pendingRequests.entrySet()) {
				if (packet.matches(entry.getValue().getRequest().getLayer())) {
					Logger.v(LogTag.LOCO, "should Skip : %s", packet);
					return future;
				}
			}

			NetworkTask send = new NetworkTask(packet, timeout, priority, tag);
			future.setRequest(send);
			// Keyed by the task's layer id, so a second request with the same id replaces the
			// earlier future in the map; trySend() finds the request only while this entry
			// remains.
			pendingRequests.put(send.getLayerId(), future);
			writer.offer(send);
			return future;
		}

	}

	public abstract void dispatch(long sessionId, ITransLayer layer, Packet packet,
			ResultCallback callback);

	// notification
	@Override
	public final void addNotification(ILocNotification notification) {
		notifications.add(notification);
	}

	// ResponseListener
	@Override
	public final void onReceive(ReceiveLayer receive) {
		// A reply header for this id has arrived, so the timer started in trySend() is stopped;
		// the future stays in pendingRequests until onResponse() removes it.
		final int PID = receive.getPacketId();
		RequestFuture future = pendingRequests.get(PID);
		if (future != null) {
			future.stopTimer();
		}
	}

	@Override
	public final void onResponse(final TransLayerProvider layer) {
		final int PID = layer.getReceiveLayer().getPacketId();
		// A null future is passed on when the id is unknown or already timed out. Delivery runs on
		// executorService, so preparePools() must have created that pool first, or this throws
		// NullPointerException.
		RequestFuture future = pendingRequests.remove(PID);
		// The task gets sessionCounter as read now, which is the number of connectTo() attempts
		// made so far.
		executorService.execute(new ResponseDeliveryTask(this, layer, future,
				sessionCounter));
	}

	@Override
	public final void connectTo(String hostName, int port, boolean useSsl) {
		synchronized (this) {

			this.host = hostName;
			this.port = port;

			// The connect timeout is taken from getSignalLevel() and passed unchanged to
			// socket.connect().
			int timeout = ConnectionManager.getNetworkConnectivity().getSignalLevel();

			try {

				// A null reader ends the call before any socket is touched; the exception is
				// caught just below, and the method only returns.
				if (reader == null) {
					throw new IllegalStateException("MessageReader is unset.");
				}
			} catch (Throwable ex) {
				if (ex instanceof ConnectException) {
					Logger.w(LogTag.LOCO, "exception on connecting as blocking connection");
					Logger.w(LogTag.LOCO, ex);
				}
				return;
			}

			try {

				// Any previous socket is closed first; the old worker threads are not interrupted
				// here.
				if (socket != null) {
					socket.close();
				}

				// Without SSL a plain socket is wrapped; with SSL the policy picks either a
				// client-mode SSLSocket or a V2slSocket over a plain socket, and sslType records
				// which one getSslType() reports.
				if (!useSsl) {
					socket = new HttpSocket(new Socket());
					sslType = SslType.NO_SSL;
				} else {

					if (!policy.isUseV2()) {

						final SSLSocket sslSocket = APICompatibility
								.getInstance().createSslSocket();
						sslSocket.setUseClientMode(true);
						socket = new HttpSocket(sslSocket);

						sslType = SslType.SSL;
					} else {

						socket = new V2slSocket(new Socket());
						sslType = SslType.V2SL;
					}
				}

				// Options and the reader's socket are set before connecting, so both are in place
				// when the worker threads start.
				socket.setNoDelay(policy.isUseTcpNoDelay());

				// set new connected stream
				reader.setSocket(socket);

				// Counted before connecting, so a failed attempt still uses a session number:
				// after a failed attempt and a successful one, sessionCounter is 2.
				sessionCounter++;
				Logger.dev(LogTag.LOCO, "Try Connecting...%s:%d(%d)", hostName,
						port, sessionCounter);
				Logger.v(LogTag.LOCO,
						"connection policy : (%s), useSsl : %s, tcpNoDelay : %s, sessionId : %d",
						policy, useSsl, policy.isUseTcpNoDelay(),
						sessionCounter);

				// On success both worker threads start before listeners receive onConnected().
				if (socket.connect(hostName, port, timeout)) {
					Logger.i(LogTag.LOCO, "connected to %s:%d(%d)", hostName,
							port, sessionCounter);
					receiveThread = new ReceiveLoopThread(this);
					receiveThread.start();
					sendThread = new ResponseReaderThread(this);
					sendThread.start();
					notification.onConnected(this);
				} else {
					Logger.w(LogTag.LOCO, "Failed to connect as blocking connection");
					// This exception and any socket error are caught by the empty block below, so
					// a failed connect returns normally and callers learn the result only from
					// isConnected().
					throw new DisconnectionException(DisconnectionState.DISCONNECTED);
				}
			} catch (Exception ex) {
			}
		}
	}

	protected final boolean writeBytes(byte[] bytes, int length) {

		// The socket must already exist, so calling this before the first connectTo() throws
		// NullPointerException; write errors are logged and turn into false.
		if (socket.isOpen()) {
			try {
				socket.write(bytes, length);
				return true;
			} catch (Exception e) {
				Logger.w(e);
			}
		}

		return false;
	}

	@Override
	public final boolean isConnected() {
		return socket != null && socket.isOpen();
	}

	@Override
	public final void preparePools() {

		// Each pool is created only when null, so repeated calls reuse the same pools and a call
		// after release() builds both again.
		if (scheduledExecutorService == null) {

			scheduledExecutorService = ExecutorHelper.newScheduledThreadPool(
					policy.getThreadPoolSize(), new LocoThread(
							"recvHeaderTimer"));
		}

		if (executorService == null) {

			executorService = ExecutorHelper.newFixedThreadPoolWithExecutor(
					new LocoThread("protocolParsePool"), executorCallback);
		}
	}

	@Override
	public final boolean disconnect() {

		// Tears the connection down. It returns true only when an open
		// socket closed cleanly. Every branch notifies, interrupts the threads, fails pending
		// requests and clears the queue and reader.
		synchronized (this) {

			boolean b = false;

			if (!isConnected()) {

				notification.onDisconnected(this);

				if (receiveThread != null) {
					receiveThread.interrupt();
					receiveThread = null;
				}

				// In all three branches failAllRequests() sits inside this check, so pending
				// requests are marked DISCONNECTED and cleared only when a reader thread was still
				// recorded.
				if (sendThread != null) {
					sendThread.interrupt();
					sendThread = null;
					failAllRequests(NetworkStatus.DISCONNECTED);
				}

				writer.clear();
				reader.reset();

			} else {

				try {

					// If close() throws, the catch branch below performs the same cleanup, but the
					// result stays false.
					socket.close();

					notification.onDisconnected(this);

					if (receiveThread != null) {
						receiveThread.interrupt();
						receiveThread = null;
					}

					if (sendThread != null) {
						sendThread.interrupt();
						sendThread = null;
						failAllRequests(NetworkStatus.DISCONNECTED);
					}

					writer.clear();
					reader.reset();
					b = true;
				} catch (Exception ex) {
					notification.onDisconnected(this);

					if (receiveThread != null) {
						receiveThread.interrupt();
						receiveThread = null;
					}

					if (sendThread != null) {
						sendThread.interrupt();
						sendThread = null;
						failAllRequests(NetworkStatus.DISCONNECTED);
					}

					writer.clear();
					reader.reset();
				}
			}

			return b;
		}
	}

	@Override
	public final String getHost() {
		return host;
	}

	@Override
	public final long getTimeout() {
		// Returns lastSessionId, which is the value last stored by setLastSessionId(), or -1
		// before that.
		return lastSessionId;
	}

	@Override
	public final int getPort() {
		return port;
	}

	@Override
	public final void release() {
		// Throws NullPointerException if preparePools() never created the pools. Both are nulled so
		// a later preparePools() can create them again.
		scheduledExecutorService.shutdown();
		scheduledExecutorService = null;

		executorService.shutdown();
		executorService = null;
	}

	/**
	 * A null future, one already removed or never registered, is passed through unchanged.
	 */
	private static RequestFuture applyStatus(RequestFuture future2,
			NetworkStatus status) {
		RequestFuture future = future2;
		if (future != null) {
			future.setStatus(status);
		}

		return future;
	}

	/**
	 * Marks every pending future with the status, then empties the map with one clear() call
	 * rather than removing entries one by one.
	 */
	private void failAllRequests(NetworkStatus status) {
		Iterator i = pendingRequests.values().iterator();

		while (true) {
			if (!i.hasNext()) {
				pendingRequests.clear();
				return;
			}

			RequestFuture future = (RequestFuture) i.next();
			future.setStatus(status);
		}
	}

	/**
	 * The static accessors below let tasks outside this class reach private state; this one
	 * returns the value it stores.
	 */
	public static long setLastSessionId(LocProtocolClient client, long sessionId) {
		return client.lastSessionId = sessionId;
	}

	public static ILocNotification getNotification(LocProtocolClient client) {
		return client.notification;
	}

	public static List getNotifications(LocProtocolClient client) {
		return client.notifications;
	}

	public static MessageReader getReader(LocProtocolClient client) {
		return client.reader;
	}

	public static ILocNotification getLocNotification(LocProtocolClient client) {
		return client.notification;
	}

	public static PrioritySendQueue getWriter(LocProtocolClient client) {
		return client.writer;
	}

	/**
	 * Removes the request for this packet id and marks it; the result is null when none was
	 * pending, for example after a response or an earlier timeout removed it.
	 */
	public static RequestFuture markRequestWithStatus(LocProtocolClient client, int packetId,
			NetworkStatus status) {
		return client.removePendingRequest(packetId, status);
	}

	private RequestFuture removePendingRequest(int PID, NetworkStatus status) {
		RequestFuture future = pendingRequests.remove(PID);
		applyStatus(future, status);
		return future;
	}

	/**
	 * Null-safe, like applyStatus(): a missing future is returned as null and nothing is set.
	 */
	public static RequestFuture attachResponseLayer(RequestFuture future, ITransLayer layer) {
		if (future != null) {
			future.setResponse(layer);
		}

		return future;
	}

	public static RequestFuture updateJobWithStatus(RequestFuture future, NetworkStatus status) {
		applyStatus(future, status);
		return future;
	}

	public static boolean sendRequest(LocProtocolClient client, NetworkTask task) {
		return client.trySend(task);
	}

	/**
	 * Returns true only after the body was written. A null task, a closed socket, a failed write
	 * or a request no longer in pendingRequests gives false; a closed socket or a failed write
	 * also marks the request and drops the connection.
	 */
	private boolean trySend(NetworkTask pendingPacket) {
		if (pendingPacket == null) {
			return false;
		}

		if (!isConnected()) {
			removePendingRequest(pendingPacket.getLayerId(), NetworkStatus.DISCONNECTED);
			disconnect();
			return false;
		}

		final int layerId;
		final RequestFuture header;
		try {
			layerId = pendingPacket.getLayerId();
			header = pendingRequests.get(layerId);
		} catch (RejectedExecutionException ex) {
			removePendingRequest(pendingPacket.getLayerId(), NetworkStatus.DISCONNECTED);
			disconnect();
			return false;
		}

		// The timeout counts from this send, not from when connect() queued the task. With a 5000
		// ms request timeout, HeaderTimeoutTask fires 5000 ms from here unless onReceive() stops
		// it first. This needs preparePools() to have run.
		if (header != null) {
			// 요청이 등록되었다면, 이번 요청시간부터 타이머 등록
			ScheduledFuture future = scheduledExecutorService.schedule(new HeaderTimeoutTask(this, layerId),
					header.getRequest().getTimeout(), TimeUnit.MILLISECONDS);
			header.setTimer(future);
		}

		if (header != null) {
			Logger.it("Session requested with timeout: %d ms", header.getRequest().getTimeout());
			// The listener receives onFailure() with the outgoing layer and a null second value
			// before any bytes go out.
			if (header.getListener() != null) {
				header.getListener().onFailure(new LayerData(pendingPacket.getLayer(), null), pendingPacket.getName());
			}

			byte[] bytes = pendingPacket.getLayer().getBody();
			int len = bytes.length;

			// A failed write removes the request as FAILD_TO_WRITE and then calls disconnect(),
			// which fails the other pending requests only if a reader thread is recorded.
			if (!writeBytes(bytes, len)) {
				removePendingRequest(pendingPacket.getLayerId(), NetworkStatus.FAILD_TO_WRITE);
				disconnect();
				return false;
			}

			Log.w("SEND", pendingPacket.getLayer().toString());
			notification.onRequest(pendingPacket.getLayer());
			Logger.dev(LogTag.LOCO, "Request. Data:%s", pendingPacket.getLayer());
			// Looked up again because a timeout or a response on another thread may have removed
			// the entry since the write.
			RequestFuture future2 = pendingRequests.get(pendingPacket.getLayerId());
			if (future2 != null) {
				future2.logRequest();
			}

			return true;
		}

		// No pending entry means the request was already answered, timed out or failed, so nothing
		// is written.
		return false;
	}
}
