/*
 * Appends pending log entries to rotating text files in a debuglogs directory. Under the file lock
 * it reads the current file index and moves to the next index once the current file reaches 5MB.
 * Under the pending lock it writes each entry's toString as one line.
 */
package unnamed;

import com.callenor.sos.application.ApplicationHelper;
import com.callenor.sos.log.LogInfo;
import com.callenor.sos.log.LogLevel;
import com.callenor.sos.manager.BaseRunnable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.util.Iterator;
import java.util.List;

public final class DebugLogWriter extends BaseRunnable {
	final LogInfo info;
	final List logs;

	public DebugLogWriter(LogInfo logInfo, List logList) {
		info = logInfo;
		logs = logList;
	}

	@Override
	public final void run() {
		try {
			ApplicationHelper.getSharedInstance();
			File logDir = new File(ApplicationHelper.getKakaoTalkDir(), "debuglogs");
			if (!logDir.exists())
				logDir.mkdirs();
			File logFile;
			synchronized (LogInfo.getFileLock(info)) {
				int i = LogInfo.readCount(info, logDir);
				logFile = new File(logDir, "logs_" + i + ".txt");
				// 5MB를 넘으면 다음 파일로 넘기고 다섯 번째 이전 파일은 삭제
				if ((logFile.exists()) && (logFile.length() >= 5242880L)) {
					i++;
					LogInfo.writeCount(info, logDir, i);
					logFile = new File(logDir, "logs_" + i + ".txt");
					// Keeps five files: moving to index 7 deletes logs_2.txt, while any new index
					// below 5 deletes nothing.
					int j = i - 5;
					if (j >= 0) {
						File oldFile = new File(logDir, "logs_" + j + ".txt");
						if (oldFile.exists())
							oldFile.delete();
					}
				}
			}
			synchronized (LogInfo.getPendingLock(info)) {
				// Opened in append mode, so new entries are added to the end of an existing file.
				PrintWriter writer = new PrintWriter(new FileOutputStream(logFile, true));
				Iterator iterator = logs.iterator();
				while (iterator.hasNext()) {
					LogLevel level = (LogLevel) iterator.next();
					writer.println(level.toString());
				}
				writer.flush();
				writer.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}
}
