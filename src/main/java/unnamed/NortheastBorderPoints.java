/*
 * Fixed list of four map points, converted by MapProvider.convertGeoPoint and added in the order
 * written; each instance builds its own list.
 */
package unnamed;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callenor.sos.activity.maps.MapProvider;

import java.util.ArrayList;

public class NortheastBorderPoints extends ArrayList<GeoPoint> {
	private static final long serialVersionUID = 3161911015102902607L;

	public NortheastBorderPoints() {
		// This first point equals the fourth point of SouthwestBorderPoints.
		this.add(MapProvider.convertGeoPoint(39.842286, 124.075927));
		this.add(MapProvider.convertGeoPoint(49.382373, 117.495115));
		this.add(MapProvider.convertGeoPoint(53.383328, 122.41699));
		this.add(MapProvider.convertGeoPoint(46.860191, 133.674316));
	}
}
