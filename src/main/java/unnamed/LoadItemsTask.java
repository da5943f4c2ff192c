package unnamed;

import com.callenor.sos.db.model.RecentEmoticon;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.EmoticonManager;
import com.callenor.sos.manager.EmoticonUsage;
import com.callenor.sos.manager.TraceableCallable;

/**
 * 保存してあった絵文字一覧を読み込むタスクです。
 */
public final class LoadItemsTask extends TraceableCallable {

	/**
	 * 絵文字管理を行う {@code EmoticonManager} です。
	 */
	final EmoticonManager itemList;

	/**
	 * 指定された {@code EmoticonManager} を操作対象とする {@code LoadItemsTask} を生成します。
	 * @param emoticonManager 操作対象とする {@code EmoticonManager}
	 */
	public LoadItemsTask(EmoticonManager emoticonManager) {
		this.itemList = emoticonManager;
	}

	/**
	 * 保存してある絵文字一覧をデータベースから読み込み、使用済み絵文字に追加します。
	 * @return 正常に読み込みができた場合は {@code true}、失敗した場合は {@code false}
	 */
	private Boolean loadItems() {
		// Stays FALSE unless every row is read without an exception.
		Boolean success = Boolean.FALSE;

		try {
			for (final RecentEmoticon entry : RecentEmoticon.findAll()) {
				final EmoticonUsage item =
					new EmoticonUsage((int) entry.getIdValue(), entry.getLastUsedAt(), entry.getCountUsed());
				// Rows are appended to the existing list, which is not cleared first; after a
				// failure part-way, rows already added remain.
				EmoticonManager.getSavedEmoticons(this.itemList).add(item);
			}

			success = Boolean.TRUE;
		} catch (final Exception e) {
			Logger.e(e);
		}

		return success;
	}

	/**
	 * 絵文字一覧を読み込みます。
	 * @return 読み込みに成功した場合は {@code true}、失敗した場合は {@code false}
	 */
	@Override
	public final Object call() {
		return this.loadItems();
	}
}
