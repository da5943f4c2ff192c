/*
 * Fixed list of four map points, converted by MapProvider.convertGeoPoint and added in the order
 * written; each new instance builds its own list.
 */
package unnamed;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callenor.sos.activity.maps.MapProvider;

import java.util.ArrayList;

public class XinjiangBorderPoints extends ArrayList<GeoPoint> {
	private static final long serialVersionUID = 4981314065997235551L;

	public XinjiangBorderPoints() {
		this.add(MapProvider.convertGeoPoint(38.61687, 73.908691));
		this.add(MapProvider.convertGeoPoint(48.341646, 87.707519));
		this.add(MapProvider.convertGeoPoint(41.376809, 104.663084));
		this.add(MapProvider.convertGeoPoint(26.588527, 98.862303));
	}
}
