/*
 * Fixed list of six map points, converted by MapProvider.convertGeoPoint and added in the order
 * written; each instance builds its own list.
 */
package unnamed;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callenor.sos.activity.maps.MapProvider;

import java.util.ArrayList;

public class SouthwestBorderPoints extends ArrayList<GeoPoint> {
	private static final long serialVersionUID = -7533986034656021069L;

	public SouthwestBorderPoints() {
		this.add(MapProvider.convertGeoPoint(24.846565, 97.631834));
		// This point equals the third point of XinjiangBorderPoints, and the next one equals the
		// first of NortheastBorderPoints.
		this.add(MapProvider.convertGeoPoint(41.376809, 104.663084));
		this.add(MapProvider.convertGeoPoint(46.619261, 120.219725));
		this.add(MapProvider.convertGeoPoint(39.842286, 124.075927));
		this.add(MapProvider.convertGeoPoint(30.145127, 124.797362));
		this.add(MapProvider.convertGeoPoint(20.797201, 116.264647));
	}
}
