/*
 * Turns each server push into a QueuedTask chosen by its packet type. The push is wrapped as
 * TransInfo with its session id, the client and the layer. The task then goes to the protocol IO
 * queue inside a DispatchRunnable, so the code that calls dispatch does not run the work itself.
 */
package com.callenor.sos.net;

import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;

import unnamed.ChatMessageTask;
import unnamed.DispatchRunnable;
import unnamed.IdleDispatchTask;
import unnamed.LocationSyncTask;
import unnamed.NoopDispatchTask;
import unnamed.PushMessageTask;
import unnamed.QueuedTask;
import unnamed.RestoreLastTokenTask;
import unnamed.SendMessageTask;
import unnamed.StopServiceTask;
import unnamed.SyncLocationTask;

/**
 * Routes server pushes by method to their task, run in order on the protocol IO queue: MSG is a
 * message (an SOS) from a friend, POST a friend's location answer to our SOS, CHECKIN a request for
 * our location, SYNCMSG the last token, DELMEM/LEFT a member leaving, HINT a push notice and LOGIN
 * a login elsewhere, which stops the service.
 */
public final class MessageDispatcher {

    public void dispatch(long sessionId, TransLayerHolder client, ITransLayer layer) {
        // Built once before the switch; CHECKIN, LOGIN, PING and unknown types do not use it.
        PacketInfo message = new TransInfo(sessionId, client, layer);
        QueuedTask task;
        switch (layer.getPacketType()) {
            case MESSAGE:
                task = new SendMessageTask(this, message);
                break;
            case POST:
                task = new LocationSyncTask(this, message);
                break;
            case CHECKIN:
                task = new SyncLocationTask(this);
                break;
            case SYNC_MESSAGE:
                task = new RestoreLastTokenTask(this, message);
                break;
            // Both kinds of member departure are handled by the same task.
            case DELETE_MEMBER:
            case LEFT:
                task = new ChatMessageTask(this, message);
                break;
            case HINT:
                task = new PushMessageTask(this, message);
                break;
            // LOGIN gets a task that stops the service and does not read the packet.
            case LOGIN:
                task = new StopServiceTask(this);
                break;
            // PING is queued as an idle task, so even keep-alives pass through the queue.
            case PING:
                task = new IdleDispatchTask(this);
                break;
            // Any other type still gets a task, so every push is logged and queued the same way.
            default:
                task = new NoopDispatchTask(this);
                break;
        }
        // Logged on the caller's thread, before the task is queued.
        Logger.dev(LogTag.LOCO, "Push:%s", layer);
        IOTaskQueue.executeLocoIoTask(new DispatchRunnable(this, task));
    }
}
