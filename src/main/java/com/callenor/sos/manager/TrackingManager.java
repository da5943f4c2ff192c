/*
 * Records tracking events as SQL insert statements queued in memory, which flush hands to
 * QueueFlushTask on the IO task queue. Each event first passes through pushPage, which keeps the
 * last five distinct page ids. An INCLUSION event is stored under the path of recent pages, ending
 * with its own page, while other subsets use the entry's category. Rows are keyed by a GMT+09:00
 * day, page, action code and metadata string, and each insert sets the count to the matching row's
 * count plus one.
 */
package com.callenor.sos.manager;

import android.net.Uri;
import android.text.format.DateFormat;

import com.callenor.sos.api.Labeled;
import com.callenor.sos.constant.Actions;
import com.callenor.sos.log.LogTag;
import com.callenor.sos.log.Logger;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.lang.StringUtils;

import unnamed.LogEntry;
import unnamed.QueueFlushTask;

public final class TrackingManager implements MyDisposable {

	private static final String TRACK_LOGS_TABLE = Actions.track_logs;
	private static final String DATE_COLUMN = Actions.date;
	private static final String PAGE_ID_COLUMN = Actions.page_id;
	private static final String ACTION_ID_COLUMN = Actions.action_id;
	private static final String COUNT_COLUMN = Actions.count;
	private static final String METADATA_COLUMN = Actions.metadata;
	private static final String TID_PARAM = Actions._tid_;
	private long sessionStart = 0;
	/**
	 * Bounded to five page ids; pushPage drops the oldest when the queue is full.
	 */
	private BlockingQueue<String> recentPages = new ArrayBlockingQueue<String>(5);
	/**
	 * SQL strings waiting for flush; getPendingQueries exposes this same queue.
	 */
	private Queue<String> pendingQueries = new LinkedBlockingQueue<String>();
	/**
	 * Used only to skip a page repeated back to back; clearPages does not reset it.
	 */
	private String lastPageId;

	private TrackingManager() {

	}

	public String getRecentPagePath() {
		String pagePath;
		if (recentPages.isEmpty()) {
			pagePath = null;
		} else {
			// Pages A, B and C yield "A/B/C": each id gets a trailing slash, and the last slash is
			// cut off below.
			final StringBuilder sb = new StringBuilder();
			for (String path : recentPages) {
				sb.append(path).append('/');
			}
			int lastSlashIndex = sb.length() - 1;
			if (sb.charAt(lastSlashIndex) == '/') {
				pagePath = sb.substring(0, lastSlashIndex);
			} else {
				pagePath = sb.toString();
			}
			Logger.d(LogTag.TRACK, pagePath);
		}

		return pagePath;
	}

	public void trackActivity(Labeled label) {
		if (label == null) {
			Logger.e(LogTag.TRACK, "Activity is null.");
		} else {
			pushPage(label.getLabel());
		}
	}

	public void trackPageEvent(Labeled page, int eventCode, String key, String value, SubsetType subset) {
		// page must not be null here, unlike the label in trackActivity.
		trackEvent(page.getLabel(), eventCode, key, value, subset);
	}
	
	public void trackReferral(Labeled page, String referral) {
		if (!StringUtils.isWhitespace(referral)) {
			try {
				// Only referrals carrying the tid parameter are recorded; all others are ignored
				// without logging.
				if (referral.contains(TID_PARAM)) {
					final Uri uri = Uri.parse(referral);
					final String tid = uri.getQueryParameter(TID_PARAM);
					final Map<String, String> details = new HashMap<String, String>();
					details.put("p", page.getLabel());
					details.put("id", tid);
					// OMISSION makes this event use the entry's category rather than the path of
					// recent pages.
					trackEventWithMap("A098", 1, details, SubsetType.OMISSION);
				}
			} catch (Exception e) {
				Logger.w(e);
			}
		}
	}

	public void pushPage(String pageId) {
		if (StringUtils.isBlank(pageId)) {
			Logger.w(LogTag.TRACK, "pageId is empty.");
		} else if (lastPageId != null && lastPageId.contentEquals(pageId)) {
			// Do nothing.
		} else {
			lastPageId = pageId;
			// Example: with A, B, C, D, E held, pushing F polls A and leaves B, C, D, E, F.
			if (recentPages.remainingCapacity() <= 0) {
				recentPages.poll();
			}
			recentPages.offer(pageId);
			Logger.d(LogTag.TRACK, "offered into the queue:" + pageId + ", " + recentPages.toString());
		}
	}

	public void trackEvent(String pageId, int eventCode, String key, String value, SubsetType subset) {
		if (StringUtils.isBlank(pageId)) {
			Logger.w(LogTag.TRACK, "pageId is blank");
		} else {
			final LogEntry log = new LogEntry(this, pageId, eventCode);
			Logger.d(LogTag.TRACK, "pageId: %s, actionId: %s, key: %s, value: %s", pageId, eventCode, key, value);
			// A detail is added only when both key and value are non-blank.
			if (!StringUtils.isBlank(key) && !StringUtils.isBlank(value)) {
				log.putDetail(key, value);
			}
			// Pushing before enqueueInsert puts this page at the end of the path used for
			// INCLUSION.
			pushPage(pageId);
			enqueueInsert(log, subset);
		}
	}
	
	public void trackEventWithMap(String pageId, int eventCode, Map<String, String> details, SubsetType subset) {
		if (StringUtils.isBlank(pageId)) {
			Logger.w(LogTag.TRACK, "pageId is blank");
		} else {
			final LogEntry log = new LogEntry(this, pageId, eventCode);
			if (details != null && details.size() > 0) {
				// Null or empty details add nothing, which leaves the metadata an empty string.
				log.details.putAll(details);
			}
			pushPage(pageId);
			enqueueInsert(log, subset);
		}
	}

	private void enqueueInsert(LogEntry log, SubsetType subset) {
		final Calendar calendar = Calendar.getInstance();
		// The stored date is the calendar day in GMT+09:00, as eight digits for year, month and
		// day.
		calendar.setTimeZone(TimeZone.getTimeZone("GMT+09:00"));
		final String yyyymmdd = (String) DateFormat.format("yyyyMMdd", calendar);
		String pageId;
		// INCLUSION stores the joined recent path, and every other subset stores the entry's
		// category.
		if (subset == SubsetType.INCLUSION) {
			pageId = getRecentPagePath();
		} else {
			pageId = log.category;
		}

		final StringBuilder detailBuilder = new StringBuilder();
		if (log.details.size() > 0) {
			for (Map.Entry<String, String> entry : log.details.entrySet()) {
				detailBuilder.append(entry.getKey()).append('=').append(entry.getValue()).append(',');
			}
			// Drops the trailing comma, so details a=1 and b=2 become "a=1,b=2", in map iteration
			// order.
			detailBuilder.deleteCharAt(detailBuilder.length() - 1);
		}
		final String metaData = detailBuilder.toString();

		final StringBuilder sb = new StringBuilder();
		// INSERT OR REPLACE lets a conflicting row be overwritten by the row with the incremented
		// count.
		sb.append("INSERT OR REPLACE INTO ").append(TRACK_LOGS_TABLE);
		sb.append('(').append(DATE_COLUMN).append(',');
		sb.append(PAGE_ID_COLUMN).append(',');
		sb.append(ACTION_ID_COLUMN).append(',');
		sb.append(METADATA_COLUMN).append(',');
		sb.append(COUNT_COLUMN).append(')');
		sb.append(" VALUES('").append(yyyymmdd).append("',");
		// Text values are quoted through escapeSqlLiteral, while the numeric action code is
		// written bare.
		sb.append("'").append(escapeSqlLiteral(pageId)).append("',");
		sb.append(log.code).append(',');
		sb.append("'").append(escapeSqlLiteral(metaData)).append("',");
		// The subquery reads the count of the row with the same date, page, action and metadata,
		// and the new row stores that count plus one.
		sb.append("(select ").append(COUNT_COLUMN);
		sb.append(" from ").append(TRACK_LOGS_TABLE);
		sb.append(" where ").append(DATE_COLUMN).append("='").append(yyyymmdd).append("' and ")
		  .append(PAGE_ID_COLUMN).append("='").append(escapeSqlLiteral(pageId)).append("' and ")
		  .append(ACTION_ID_COLUMN).append('=').append(log.code).append(" and ");
		sb.append(METADATA_COLUMN).append("='").append(escapeSqlLiteral(metaData)).append("') + 1);");

		final String query = sb.toString();
		Logger.d(LogTag.TRACK, "pageId:%s, entry:%s, metaData:%s", pageId, log, metaData);
		// Nothing is written to the database here; the statement waits until flush submits
		// QueueFlushTask.
		pendingQueries.add(query);
	}

	// Doubles single quotes so the value stays inside its SQL string literal.
	private static String escapeSqlLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public static Queue<String> getPendingQueries(TrackingManager manager) {
		return manager.pendingQueries;
	}

	public static final TrackingManager getInstance() {
		return Managers.getInstance(TrackingManager.class);
	}

	/**
	 * Empties the page path but keeps lastPageId, so pushing that same page next is still skipped.
	 */
	public void clearPages() {
		Logger.d(LogTag.TRACK, "clear the queue");
		recentPages.clear();
	}

	@Override public void dispose() {

	}

	public void flush() {
		// No task is submitted when the queue is empty.
		if (!pendingQueries.isEmpty()) {
			IOTaskQueue.submitIoTask(new QueueFlushTask(this));
		}
	}
}
