/*
 * Client-side calls to a relay server for media transfer, plus raw packet I/O, built on request
 * machinery inherited from MsgProtocolClient. upload, queryMini and download each build a
 * PacketData with the same device fields: user, operator name, network flag, OS and app version.
 * Each submits it through submitRequest and blocks on the returned Future. It then checks the
 * reply's status key and maps it to a return value or to one of three exception types. The
 * remaining methods forward either to the MessengerReceiver held here or to connection methods of
 * the superclass.
 */
package com.callenor.sos.net;

import android.graphics.Point;
import android.util.Pair;

import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ErrorCode;
import com.callenor.sos.data.HttpJobExecutor;
import com.callenor.sos.data.HttpReqData;
import com.callenor.sos.data.MediaFileInfo;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.HwManager;
import com.callenor.sos.manager.LocalUser;
import com.callenor.sos.message.MimeType;
import com.callenor.sos.receiver.NetworkConnectivityReceiver;
import com.callenor.sos.util.ImageUtils;
import com.callenor.sos.util.NotificationController;

import java.net.SocketException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public final class PacketReceiver extends MsgProtocolClient
{
	/**
	 * The same object is passed to the superclass constructor; it is kept here so receive and
	 * receiveWithTimeout can call its readBody and pollLayer directly.
	 */
	private MessengerReceiver messenger;

	public PacketReceiver(Police police, MessengerReceiver messgenger)
	{
		super(police, messgenger);

		this.messenger = messgenger;
	}

	/**
	 * Delegates to the messenger's readBody with the buffer and sizes unchanged, and returns its
	 * int result.
	 */
	public final int receive(byte[] readbuf, int packetBodyReadBufSize, int readSize) throws InterruptedException, SocketException
	{
		return this.messenger.readBody(readbuf, packetBodyReadBufSize, readSize);
	}

	/**
	 * Sends a POST describing one media file and returns the long under key o of a successful
	 * reply. An image is measured first and rejected if either side is 0; a video longer than
	 * 21495808 bytes triggers a user notification and is rejected. Both checks run before any
	 * network use. Status InvalidFile raises ConfigException, and a missing reply or status raises
	 * ReceiveException. Every other outcome, including Success without o, raises SendException.
	 */
	public final long upload(long c, long m, int type, String k, MediaFileInfo info) throws ConfigException, SendException, ReceiveException
	{
		if (info.getMimeType() == MimeType.Image)
		{
			// The first element of the pair is a Point whose x and y are copied into info, so the
			// w and h sent below come from the file itself. For types other than image, w and h
			// are whatever info already holds.
			Pair p = ImageUtils.getPathSizeAndMatrix(info.getFile().getAbsolutePath());
			info.setWidth(((Point) p.first).x);
			info.setHeight(((Point) p.first).y);
			if ((info.getWidth() == 0) || (info.getHeight() == 0))
			{
				throw new SendException("Invalid Image Resolution");
			}
		}
		else
		{
			if (info.getMimeType() == MimeType.Video)
			{
				if (info.getFile().length() > 21495808L)
				{
					// Shows a localized text formatted with 20 before the exception aborts the
					// upload.
					NotificationController.showMessageText(GlobalApplication.getGlobalApplicationContext().getString(2131296407, 20L));
					throw new SendException("Invalid Image File Size");
				}
			}    
		}
		PacketData pd = new PacketData(PacketType.POST);

		pd.put(Actions.u, LocalUser.getSharedInstance().getPch());

		pd.put(Actions.k, k);
		pd.put(Actions.t, type);
		pd.put(Actions.s, info.getSize());
		pd.put(Actions.c, c);
		pd.put(Actions.cs, info.getFileHash());
		pd.put(Actions.mid, m);
		pd.put(Actions.w, info.getWidth());
		pd.put(Actions.h, info.getHeight());

		pd.put(Actions.mm, HwManager.getInstance().getNetworkOperatorName());
		// The network flag is sent as 0 when connected and 3 otherwise; queryMini and download use
		// the same mapping.
		pd.put(Actions.nt, NetworkConnectivityReceiver.isConnected() ? 0: 3);
		pd.put(Actions.os, Actions.android);
		pd.put(Actions.av, GlobalApplication.getGlobalApplicationContext().getVersionName());

		HttpJobExecutor jobExecutor = new HttpJobExecutor(HttpReqData.forNoRequest().clearLooper());

		// Submitted at normal priority with the current connectivity timestamp; the Future is then
		// awaited with no timeout, so this method blocks the calling thread until the request
		// finishes.
		Future<ITransLayer> f = submitRequest(jobExecutor, pd.buildLayer(), ConnectionManager.getNetworkConnectivity().getTimestamp(), Priority.Normal, null);
		ITransLayer retl = null;
		// Interruption, execution failure and any other exception from get, such as cancellation,
		// are all rewrapped as ReceiveException, so callers see one type for transport failures.
		try
		{
			retl = f.get();
		}
		catch (InterruptedException e)
		{
			throw new ReceiveException(e);
		}
		catch (ExecutionException e)
		{
			throw new ReceiveException(e);
		}
		catch (Exception e)
		{
			throw new ReceiveException(e);
		}

		if (retl == null)
		{
			throw new ReceiveException("Invalid response payload for " + PacketType.UP.toString());
		}

		ConnectionInfo response = retl.getInfo();
		if ((response == null) || (response.containsKey(Actions.status) == false))
		{
			throw new ReceiveException("Invalid response for " + PacketType.UP.toString());
		}

		// InvalidFile is tested before the success check, so that status always surfaces as
		// ConfigException rather than the generic SendException at the end.
		ErrorCode err = ErrorCode.getError(response.getIntValue(Actions.status));
		if (err == ErrorCode.InvalidFile)
		{
			Logger.d(LogTag.Relay, "response status: %d", err.getCode());
			throw new ConfigException("Retry Ship");
		}

		if ((err == ErrorCode.Success) && (response.containsKey(Actions.o)))
		{
			return response.getLongValue(Actions.o);
		}

		// Reached when the status is neither InvalidFile nor Success, or when it is Success but o
		// is absent.
		throw new SendException("Error on UP result status " + response.getIntValue(Actions.status));
	}

	/**
	 * Sends a MINI request for k and o and returns the long under s. Success with s returns it,
	 * NotFoundToken raises LoadException and any other non-Success status raises SendException.
	 * Success without s falls through to -1, so callers must treat -1 as no value.
	 */
	public final long queryMini(String k, long o) throws LoadException, SendException, ReceiveException
	{
		PacketData pd = new PacketData(PacketType.MINI);

		pd.put(Actions.u, LocalUser.getSharedInstance().getPch());

		pd.put(Actions.k, k);
		pd.put(Actions.o, o);

		pd.put(Actions.mm, HwManager.getInstance().getNetworkOperatorName());
		pd.put(Actions.nt, NetworkConnectivityReceiver.isConnected() ? 0: 3);
		pd.put(Actions.os, Actions.android);
		pd.put(Actions.av, GlobalApplication.getGlobalApplicationContext().getVersionName());

		HttpJobExecutor jobExecutor = new HttpJobExecutor(HttpReqData.forNoRequest().clearLooper());

		Future<ITransLayer> f = submitRequest(jobExecutor, pd.buildLayer(), ConnectionManager.getNetworkConnectivity().getTimestamp(), Priority.Normal, null);
		ITransLayer retl = null;
		try
		{
			retl = f.get();
		}
		catch (InterruptedException e)
		{
			throw new ReceiveException(e);
		}
		catch (ExecutionException e)
		{
			throw new ReceiveException(e);
		}
		catch (Exception e)
		{
			throw new ReceiveException(e);
		}

		if (retl == null)
		{
			throw new ReceiveException("Invalid response payload for " + PacketType.MINI.toString());
		}

		ConnectionInfo response = retl.getInfo();
		if ((response == null) || (response.containsKey(Actions.status) == false))
		{
			throw new ReceiveException("Invalid response for " + PacketType.MINI.toString());
		}

		ErrorCode err = ErrorCode.getError(response.getIntValue(Actions.status));

		if ((err == ErrorCode.Success) && (response.containsKey(Actions.s)))
		{
			return response.getLongValue(Actions.s);
		}
		else
		{
			if (err == ErrorCode.NotFoundToken)
			{
				Logger.d(LogTag.Relay, "response status: %d", err.getCode());
				throw new LoadException("Not Found Token");
			}
			else
			{
				if (err != ErrorCode.Success)
				{
					Logger.d(LogTag.Relay, "response status: %d", err.getCode());
					throw new SendException("MINI Error Status");
				}
			}
		}
		// Only reached when the status is Success but s is missing.
		return -1L;
	}

	/**
	 * Sends a DOWN request, passing requestThumb as rt, and returns the pair (s, cs) from a
	 * successful reply. Failures are handled as in queryMini, except that a Success reply lacking
	 * s or cs yields null instead of -1.
	 */
	public final Pair<Long, String> download(String k, long o, boolean requestThumb) throws LoadException, SendException, ReceiveException
	{
		PacketData pd = new PacketData(PacketType.DOWN);

		pd.put(Actions.u, LocalUser.getSharedInstance().getPch());

		pd.put(Actions.k, k);
		pd.put(Actions.o, o);

		pd.put(Actions.mm, HwManager.getInstance().getNetworkOperatorName());
		pd.put(Actions.nt, NetworkConnectivityReceiver.isConnected() ? 0: 3);
		pd.put(Actions.os, Actions.android);
		pd.put(Actions.av, GlobalApplication.getGlobalApplicationContext().getVersionName());
		pd.put(Actions.rt, requestThumb);

		HttpJobExecutor jobExecutor = new HttpJobExecutor(HttpReqData.forNoRequest().clearLooper());

		Future<ITransLayer> f = submitRequest(jobExecutor, pd.buildLayer(), ConnectionManager.getNetworkConnectivity().getTimestamp(), Priority.Normal, null);

		ITransLayer retl = null;
		try
		{
			retl = f.get();
		}
		catch (InterruptedException e)
		{
			throw new ReceiveException(e);
		}
		catch (ExecutionException e)
		{
			throw new ReceiveException(e);
		}
		catch (Exception e)
		{
			throw new ReceiveException(e);
		}

		if (retl == null)
		{
			throw new ReceiveException("Invalid response payload for " + PacketType.DOWN.toString());
		}

		ConnectionInfo response = retl.getInfo();
		if ((response == null) || (response.containsKey(Actions.status) == false))
		{
			throw new ReceiveException("Invalid response for " + PacketType.DOWN.toString());
		}

		ErrorCode err = ErrorCode.getError(response.getIntValue(Actions.status));

		if ((err == ErrorCode.Success) && (response.containsKey(Actions.s)) && (response.containsKey(Actions.cs)))
		{
			return new Pair<Long, String>(response.getLongValue(Actions.s), response.getString(Actions.cs));
		}
		else
		{
			if (err == ErrorCode.NotFoundToken)
			{
				Logger.d(LogTag.Relay, "response status: %d", err.getCode());
				throw new LoadException("Not Found Token");
			}
			else
			{
				if (err != ErrorCode.Success)
				{
					Logger.d(LogTag.Relay, "response status: %d", err.getCode());
					throw new SendException("DOWN Error Status");
				}
			}
		}
		// Null only for a Success reply that lacks s or cs; callers must check for it.
		return null;
	}

	/**
	 * Waits up to the given duration through the messenger's pollLayer and returns what it yields.
	 */
	public final ConnectionInfo receiveWithTimeout(int timeoutDuration, TimeUnit timeoutUnit) throws InterruptedException
	{
		return this.messenger.pollLayer(timeoutDuration, timeoutUnit);
	}

	/**
	 * Hands the raw bytes and start offset to the inherited handlePacket and returns its result
	 * unchanged.
	 */
	public final boolean dispatch(byte[] packet, int offset)
	{
		return handlePacket(packet, offset);
	}

	/**
	 * Makes the worker pools ready for a new connection.
	 */
	public final void reset()
	{
		preparePools();
	}

	/**
	 * Checks isConnected after connectTo returns, so an attempt that returns without connecting is
	 * reported as a DisconnectionException with CONNECTION_REFUSED.
	 */
	public final void connect(String host, int port, boolean useSsl) throws DisconnectionException
	{
		connectTo(host, port, useSsl);
		if (!isConnected())
		{
			throw new DisconnectionException(DisconnectionState.CONNECTION_REFUSED);
		}
	}

	/**
	 * Delegates to the inherited disconnect.
	 */
	public final void close()
	{
		disconnect();
	}
}
