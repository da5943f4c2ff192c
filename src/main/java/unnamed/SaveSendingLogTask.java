/*
 * Writes one pending entry's state to the chat_sending_logs table as a callable. call returns true
 * on success and false after logging any exception. A Sent status deletes the entry's row; any
 * other status stores an entry that has values.
 */
package unnamed;

import com.callenor.sos.db.DatabaseAdapter;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.TraceableCallable;
import com.callenor.sos.message.upack1.upack2.SendingLog;
import com.callenor.sos.message.upack1.upack2.SendingLogDao;
import com.callenor.sos.message.upack1.upack2.SendingLogManager;
import com.callenor.sos.message.upack1.upack2.SendingStatus;

public final class SaveSendingLogTask extends TraceableCallable {
    final SendingLogManager manager;
    final SendingLog log;
    final SendingStatus status;

    public SaveSendingLogTask(SendingLogManager manager, SendingStatus status, SendingLog log) {
        super();
        this.manager = manager;
        this.status = status;
        this.log = log;
    }

    private final Boolean saveSendingLog() {
        boolean saved = false;
        try {
            // For a Sent entry only the row is removed; an id of 0 or less skips the delete.
            if (status == SendingStatus.Sent) {
                if (log.getId() > 0) {
                    long tmpLogId = log.getId();
                    DatabaseAdapter database = DatabaseAdapter.getShareInstance();
                    database.getDatabase().delete("chat_sending_logs",
                            "_id=" + tmpLogId, null);
                }
            } else if (log.hasValues()) {
                // An entry that needs saving and already has an id updates its row; one without an
                // id is inserted and takes the new row id.
                if (log.getId() > 0) {
                    SendingLogDao.update(log);
                } else {
                    // Writing the new row id back makes a later save of the same entry update that
                    // row rather than insert again.
                    long logId = SendingLogDao.insert(log);
                    log.setId(logId);
                }
            }

            saved = true;
        } catch (Exception e) {
            Logger.e(e);
            saved = false;
        }
        return saved;
    }

    @Override
    public final Object call() {
        return saveSendingLog();
    }
}
