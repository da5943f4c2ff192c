/*
 * ConnectionProvider view over a plain Java list from a parsed response. Elements are read by
 * index as ConnectionInfo or long values. The whole list can also be rebuilt as a JSONArray, with
 * nested lists handled by this class and nested maps by MapConnectionInfo, recursively.
 */
package unnamed;

import com.callenor.sos.data.CommonReadableException;
import com.callenor.sos.data.ConnectionInfo;
import com.callenor.sos.data.ConnectionInfoException;
import com.callenor.sos.data.ConnectionProvider;
import com.callenor.sos.data.ResponseConverter;
import com.callenor.sos.log.Logger;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public final class ListConnectionArray implements ConnectionProvider {
	private final List<?> m;

	public ListConnectionArray(List<?> array) {
		m = array;
	}

	@Override
	public final ConnectionInfo getConnectionInfo(int index) {
		// The label handed to the converter names the index, for example "3 of index".
		return ResponseConverter.asConnectionInfo(index + " of index",
				m.get(index));
	}

	// ConnectionArray 순서대로 json 객체에 넣기
	// list를 JSONArray로 변환한다.
	@Override
	public final JSONArray getConnectionArray() {
		try {
			JSONArray json = new JSONArray();
			// Only Long, Integer, Boolean, Double, String, List and Map elements are copied. Any
			// other element, including null, is skipped, so the array can be shorter than the list
			// and later positions shift. Any exception during the copy is logged and yields null.
			for (int i = 0; i < m.size(); i++) {
				Object object = m.get(i);
				if (object instanceof Long) {
					json.put((Long) object);
				} else if (object instanceof Integer) {
					json.put((Integer) object);
				} else if (object instanceof Boolean) {
					json.put((Boolean) object);
				} else if (object instanceof Double) {
					json.put((Double) object);
				} else if (object instanceof String) {
					json.put((String) object);
				} else if (object instanceof List<?>) {
					List<?> lo = (List<?>) object;
					ListConnectionArray la = new ListConnectionArray(lo);
					json.put(la.getConnectionArray());
				} else if (object instanceof Map<?, ?>) {
					Map<String, ?> m = (Map<String, ?>) object;
					MapConnectionInfo c = new MapConnectionInfo(m);
					json.put(c.getJson());
				}
			}
			return json;
		} catch (Exception e) {
			Logger.e(e);
			return null;
		}
	}

	@Override
	public final int getCount() {
		return m.size();
	}

	@Override
	public final long getSizeAt(int index) throws CommonReadableException,
			ConnectionInfoException {
		Object data = m.get(index);
		long value;
		// Integer and Long both widen to long, so Integer 7 gives 7L. A null element throws
		// CommonReadableException, and any other type, such as a Double, throws
		// ConnectionInfoException; both carry the index.
		if (data instanceof java.lang.Integer) {
			value = ((Integer) data).longValue();
		} else if (data instanceof java.lang.Long) {
			value = (Long) data;
		} else {
			if (data == null) { // 값이 없다.
				throw new CommonReadableException(index);
			} else {
				throw new ConnectionInfoException(index);
			}
		}
		return value;
	}

	@Override
	public final String toString() {
		return getConnectionArray().toString();
	}
}
