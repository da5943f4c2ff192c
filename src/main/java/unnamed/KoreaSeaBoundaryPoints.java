/*
 * Fixed list of six map points, each converted from a hard-coded coordinate pair by
 * MapProvider.convertGeoPoint and added in the order written.
 */
package unnamed;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callenor.sos.activity.maps.MapProvider;

import java.util.ArrayList;

public class KoreaSeaBoundaryPoints extends ArrayList<GeoPoint> {
	private static final long serialVersionUID = -7294063508875636275L;

	/**
	 * Each new instance repeats the conversions and owns its own list.
	 */
	public KoreaSeaBoundaryPoints() {
		this.add(MapProvider.convertGeoPoint(37.354095, 124.305229));
		this.add(MapProvider.convertGeoPoint(38.545967, 128.385076));
		this.add(MapProvider.convertGeoPoint(37.313182, 132.135611));
		this.add(MapProvider.convertGeoPoint(34.412660, 129.095928));
		this.add(MapProvider.convertGeoPoint(31.483258, 125.023793));
		this.add(MapProvider.convertGeoPoint(34.031211, 124.250624));
	}
}
