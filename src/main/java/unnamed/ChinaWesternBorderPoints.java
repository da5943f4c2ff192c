/*
 * Fixed list of 33 map points, built in the constructor. Each hard-coded pair of decimal
 * coordinates is converted through MapProvider.convertGeoPoint and appended in order. Every new
 * instance repeats the 33 conversions and holds its own list, which callers can change like any
 * ArrayList.
 */
package unnamed;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.callenor.sos.activity.maps.MapProvider;

import java.util.ArrayList;

public class ChinaWesternBorderPoints extends ArrayList<GeoPoint> {
	/**
	 * ArrayList is Serializable, so this fixed id keeps the serialized form of the subclass
	 * stable.
	 */
	private static final long serialVersionUID = -5914430566639545778L;

	/**
	 * Insertion order is kept, so any code that walks the list sees the points in the order
	 * written here, from the first pair to the last.
	 */
	public ChinaWesternBorderPoints() {
		// Each call passes the two numbers exactly as written, and convertGeoPoint decides what
		// each position means.
		this.add(MapProvider.convertGeoPoint(39.453161, 73.494873));
		this.add(MapProvider.convertGeoPoint(42.261049, 80.789794));
		this.add(MapProvider.convertGeoPoint(45.011419, 80.174560));
		this.add(MapProvider.convertGeoPoint(45.213004, 82.613525));
		this.add(MapProvider.convertGeoPoint(47.249407, 83.031005));
		this.add(MapProvider.convertGeoPoint(47.085085, 85.579834));
		this.add(MapProvider.convertGeoPoint(49.095452, 87.447509));
		this.add(MapProvider.convertGeoPoint(45.290347, 90.831298));
		this.add(MapProvider.convertGeoPoint(42.730874, 96.390380));
		this.add(MapProvider.convertGeoPoint(42.730874, 96.390380));
		this.add(MapProvider.convertGeoPoint(46.739861, 119.787597));
		this.add(MapProvider.convertGeoPoint(49.752880, 117.150878));
		this.add(MapProvider.convertGeoPoint(53.540307, 123.171386));
		this.add(MapProvider.convertGeoPoint(47.428087, 131.037597));
		this.add(MapProvider.convertGeoPoint(48.429201, 134.729003));
		this.add(MapProvider.convertGeoPoint(45.151053, 132.795409));
		this.add(MapProvider.convertGeoPoint(44.995883, 131.169433));
		this.add(MapProvider.convertGeoPoint(42.585444, 130.422362));
		this.add(MapProvider.convertGeoPoint(42.972502, 129.938964));
		this.add(MapProvider.convertGeoPoint(42.032974, 128.049316));
		this.add(MapProvider.convertGeoPoint(41.442726, 128.093261));
		this.add(MapProvider.convertGeoPoint(41.804078, 126.774901));
		this.add(MapProvider.convertGeoPoint(38.754083, 123.039550));
		this.add(MapProvider.convertGeoPoint(26.706360, 122.204589));
		this.add(MapProvider.convertGeoPoint(16.299051, 109.284667));
		this.add(MapProvider.convertGeoPoint(21.534847, 107.966308));
		this.add(MapProvider.convertGeoPoint(23.322080, 105.329589));
		this.add(MapProvider.convertGeoPoint(21.453069, 100.495605));
		this.add(MapProvider.convertGeoPoint(24.527135, 97.595214));
		this.add(MapProvider.convertGeoPoint(27.877928, 98.122558));
		this.add(MapProvider.convertGeoPoint(31.466154, 78.830566));
		this.add(MapProvider.convertGeoPoint(35.496456, 80.148925));
		this.add(MapProvider.convertGeoPoint(37.020098, 74.787597));
	}
}
