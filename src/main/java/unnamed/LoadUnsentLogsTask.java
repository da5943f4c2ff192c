/*
 * Loads every stored sending log ordered by id, marks each as failed and canceled, and groups them
 * into the manager's per-room sets. Run through call, it returns true once all logs are grouped.
 * If any exception occurs, it logs it and returns false, and the sets may then hold only the logs
 * handled before it.
 */
package unnamed;

import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.message.upack1.upack2.SendingLogDao;
import com.callenor.sos.message.upack1.upack2.SendingLogManager;
import com.callenor.sos.message.upack1.upack2.SendingStatus;
import com.callenor.sos.util.SynchronizedSet;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public final class LoadUnsentLogsTask extends TraceableCallable {
    final SendingLogManager queueManager;
    
    public LoadUnsentLogsTask(SendingLogManager manager) {
        this.queueManager = manager;
    }

    private final Boolean loadUnsentLogs() {
        boolean loaded = false;
        try {
            List<SendingLog> unsentLogs =
                    SendingLogDao.loadByQuery("_id ASC");
            for (SendingLog log: unsentLogs) {
                log.setStatus(SendingStatus.Failed);
                log.setCanceled(true);

                // A room's set is created on first use as a synchronized sorted set keyed by the
                // log's chat room id; later logs for that room join it, and logs that compare
                // equal are kept once.
                Set<SendingLog> roomQueue = (Set<SendingLog>) SendingLogManager.getLogsByChatRoom(queueManager).get(
                    log.getChatRoomId());
                if (roomQueue == null) {
                    roomQueue = new SynchronizedSet<SendingLog>(new TreeSet<SendingLog>());
                    SendingLogManager.getLogsByChatRoom(queueManager).put(
                        log.getChatRoomId(), roomQueue);
                }
                roomQueue.add(log);
            }

            loaded = true;
        } catch (Exception e) {
            Logger.e(e);
            loaded = false;
        }
        return loaded;
    }

    @Override
    public final Object call() {
        return loadUnsentLogs();
    }
}
