/*
 * Shows an SOS position and the device's own position on a Google map, and keeps the device
 * position up to date through one static location client shared by the whole process. onCreate
 * reads the target from the launching intent, binds views and listeners, places the first markers
 * and subscribes to location notifications. Later, onLocationSync and onTravelModeClick change
 * state and call refreshMap, which redraws the markers and requests a route that arrives through
 * onDirectionLoaded. myLocationChanged filters new fixes into the GlobalApplication position and
 * queues a GeocodeAddressTask, while getJSONAddress performs a blocking reverse-geocoding request.
 * A coordinate pair counts as known only when at least one value, multiplied by 100 and truncated,
 * is nonzero, so (0,0) means unknown.
 */
package com.callenor.sos.activity.maps.google;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.callenor.sos.activity.BaseFragmentActivity;
import com.callenor.sos.activity.chat.LocationSyncInfo;
import com.callenor.sos.activity.maps.EvilTransform;
import com.callenor.sos.activity.maps.google.direction.DCACallBack;
import com.callenor.sos.activity.maps.google.direction.GDirectionsApiUtils;
import com.callenor.sos.activity.maps.google.direction.model.GDirection;
import com.callenor.sos.application.GlobalApplication;
import com.callenor.sos.log.Logger;
import com.callenor.sos.manager.IOTaskQueue;
import com.callenor.sos.manager.LocalUser;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import unnamed.GoogleLocationPollHandler;
import unnamed.GoogleDisableClickListener;
import unnamed.GoogleLocationSyncHandler;
import unnamed.GoogleFilteredSyncHandler;
import unnamed.GeocodeAddressTask;
import unnamed.GooglePlayConnectionCallbacks;
import unnamed.GooglePlayConnectionFailedListener;
import unnamed.GoogleExitClickListener;
import unnamed.GoogleViewClickListener;
import unnamed.GoogleHideViewClickListener;
import unnamed.GoogleEnableClickListener;

/**
 * Acts as its own DCACallBack, so each route request made in refreshMap comes back to
 * onDirectionLoaded on this instance.
 */
public class GoogleMapActivity extends BaseFragmentActivity implements GoogleMap.OnMyLocationButtonClickListener, DCACallBack {


	public LinearLayout infoPanel = null;
	Button drivingButton = null, walkingButton = null;
	String address = "";
	//如果不是，则没有我的当前位置，否则代表现在是接受位置信息模式
	boolean hasMyLocation = true, isReceiving = true;
	String pendingMessage = "";
	private GoogleMap map; 
	private UiSettings uiSettings;
	TextView addressView, coordinatesView;
	public long sosId = 0;
	public long updateTime = 0;
	
	/**
	 * Raw WGS-84 degrees. They are converted only when placed on the map, and zero means the
	 * position is not known yet.
	 */
	double targetLatitude = 0, targetLongitude = 0, myLatitude = 0, myLongitude = 0;
	//google 地图接口
	public static final String apiKey ="YOUR_API_KEY";
	
	//-----------location
	   //client
	private static LocationClient locationClient;

	  /**
	   * Requests fixes every 20000 ms but accepts them as often as every 16 ms, at high accuracy;
	   * getLocationRequest returns this one shared instance.
	   */
	  private static final LocationRequest locationRequest = LocationRequest.create()
	            .setInterval(20000).setFastestInterval(16)
	            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
	  public static Handler mLocationSync = new  GoogleLocationPollHandler();
	  
	    
   //获得当前位置的地址信息
	public static String getJSONAddress(double latitude, double longitude,
			String language) {
		// geocoding
		String url = Uri.parse("http://maps.googleapis.com/maps/api/geocode/json").buildUpon().appendQueryParameter("latlng",
				String.format(Locale.US, "%.6f,%.6f", latitude, longitude))
				.appendQueryParameter("language", language)
				.appendQueryParameter("sensor", "false").toString();

		// Formatting with Locale.US keeps the decimal point a dot in the latlng parameter whatever
		// the device locale is. The call blocks for up to 3 s to connect and 5 s per read, so it
		// belongs on a background thread.
		HttpGet httpGet = new HttpGet(url);
		ResponseHandler<String> responseHandler = new BasicResponseHandler();
		String result = null;
		HttpParams httpParameters = new BasicHttpParams();
		// Set the timeout in milliseconds until a connection is established.
		int timeoutConnection = 3000;
		HttpConnectionParams.setConnectionTimeout(httpParameters,
				timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = 5000;
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		HttpClient client = new DefaultHttpClient(httpParameters);
		try {
			// BasicResponseHandler throws HttpResponseException, a ClientProtocolException, for
			// any status of 300 or above, so error responses end up in the first catch.
			result = client.execute(httpGet, responseHandler);
		} catch (ClientProtocolException e) {
			Logger.e(e.getMessage());
		} catch (IOException e) {
			Logger.e(e.getMessage());
		}
		// Null on a timeout, an I/O error or a non-2xx status; otherwise the raw JSON body.
		return result;
	}
	
	 public static FragmentActivity getFragmentActivity(GoogleMapActivity activity)
	    {
			// Returns the self field inherited from BaseFragmentActivity, which static helpers can
			// reach through an instance.
			return activity.self;
		  
	    }
	//----------location whole part
public static void initGoogleLocation()
	  {
	    // The client is created once with the application context, so it can outlive any single
	    // activity.
	    if (locationClient == null)
	      locationClient = new LocationClient(
	          GlobalApplication.getGlobalApplicationContext(), new GooglePlayConnectionCallbacks(),
	          new GooglePlayConnectionFailedListener());
	    // Calling this again while a connection is open or pending does nothing.
	    if (!locationClient.isConnected() && !locationClient.isConnecting())
	      locationClient.connect();
	  }
	  /**
	   * 每次该收到新的定位服务后，刷新我的地址
	   * 
	   * @param latitude
	   *          new latitude
	   * @param longitude
	   *          new longitude
	   */
	  public static void myLocationChanged(double latitude, double longitude)
	  {
	    // Only set when the new fix is stored, and it forces a new address lookup below.
	    boolean isChanged = false;
	  
	    // Skips fixes near (0,0) and fixes identical to the stored one. Example: (0.004, 0.008)
	    // truncates to (0,0) and is ignored.
	    if (((((int)(latitude * 100)) != 0 || ((int)(longitude * 100)) != 0) ) && (latitude != GlobalApplication.last_latitude || longitude != GlobalApplication.last_longitude))
	    {
	      // Spherical law of cosines on a 6371012 m radius. A 0.001° latitude step gives about 111
	      // m, so the fix is accepted; the first fix against a stored (0,0) is always far.
	      double distance = (Math.acos(Math.sin(latitude
	          * Math.PI / 180)
	          * Math.sin(GlobalApplication.last_latitude * Math.PI / 180)
	          + Math.cos(latitude * Math.PI / 180)
	          * Math.cos(GlobalApplication.last_latitude * Math.PI / 180)
	          * Math.cos((((double) longitude)
	              - ((double) GlobalApplication.last_longitude)) * Math.PI / 180)) * 6371012);
	      //一定忽略的25米等级内的误差
	      if (distance > 25)
	      {
	        GlobalApplication.last_latitude = latitude;
	        GlobalApplication.last_longitude = longitude;
	        // Stores the accepted position under SOS_latitude and SOS_longitude, between the clear
	        // and reset calls.
	        LocalUser.getSharedInstance().clearPreferences();		        
	        LocalUser.getSharedInstance().getPreferences().setFloat(
	            "SOS_latitude", (float) GlobalApplication.last_latitude);
	        LocalUser.getSharedInstance().getPreferences().setFloat(
	            "SOS_longitude", (float) GlobalApplication.last_longitude);
	        LocalUser.getSharedInstance().resetPreferences();
	        isChanged = true;
	      }
	}
	    
	    // Geocodes again when the position moved by more than 25 m or no address is known yet, but
	    // never while the position is unknown.
	    if (((((int)(GlobalApplication.last_latitude * 100)) != 0 || ((int)(GlobalApplication.last_longitude * 100)) != 0) )&& (isChanged || StringUtils.isWhitespace(GlobalApplication.mMyAddress)))
	    {
	      IOTaskQueue.submitIoTask(new GeocodeAddressTask());
	    }
	  }


	  public static LocationClient getLocationClient()
	  {
	    return locationClient;
	  }

	  public static LocationRequest getLocationRequest()
	  {
	    return locationRequest;
	  }
	
	/**
	 * getMap can return null, which leaves map null; onResume calls this again, so settings are
	 * applied on the first call that gets a map.
	 */
	private void initMap() {
		if (map == null) {
			SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(2131231989);
			
			map = fragment.getMap();
			if (map != null) {
				setupMapSettings();
			}
		}
	}

	private void setupMapSettings() {
		// The built-in my-location layer and button are turned off because this activity draws its
		// own markers for both positions.
		map.setMyLocationEnabled(false);
		
		uiSettings  = map.getUiSettings();
		uiSettings.setMyLocationButtonEnabled(false);
	}

	/**
	 * The client itself is kept, so a later initGoogleLocation reconnects the same instance.
	 */
	public static void stopGoogleLocation()
	  {
	    if (locationClient != null && (locationClient.isConnected() || locationClient.isConnecting()))
	      locationClient.disconnect();
	  }
	
	/**
	 * Converts every point placed on the map from WGS-84 to GCJ. Stored and displayed coordinates
	 * stay in WGS-84.
	 */
	LatLng toMapLatLng(double latitude, double longitude)
	{

		EvilTransform transform = EvilTransform.fromWgs84ToGcj(latitude, longitude);
		LatLng latLng = new LatLng(transform.gcjLatitude, transform.gcjLongitude);
		return latLng;
	}
	
	/**
	 * Works only when the intent carried a target and both positions are known. The two buttons
	 * toggle each other off, and tapping the selected one clears both, so refreshMap then draws
	 * markers only.
	 */
	public void onTravelModeClick(View view)
	{
		
		if(hasMyLocation)
		{
				if ((((int)(GlobalApplication.last_latitude * 100)) != 0 || ((int)(GlobalApplication.last_longitude * 100)) != 0) &&
				(((int)(targetLatitude * 100)) != 0 || ((int)(targetLongitude * 100)) != 0))
				{
					if(drivingButton.equals(view))
					{
						if(!drivingButton.isSelected())
						{
							drivingButton.setSelected(true);
							walkingButton.setSelected(false);
						}else
							drivingButton.setSelected(false);
					}
					else
						if(walkingButton.equals(view))
						{
							if(!walkingButton.isSelected())
							{
								walkingButton.setSelected(true);
								drivingButton.setSelected(false);
							}else
								walkingButton.setSelected(false);
						}
					refreshMap();
				}
		}
	}
	
	public void onLocationSync(LocationSyncInfo locationSyncInfo)
	{
		// Ignores unknown positions and moves of 25 m or less from the current target, measured
		// with the same spherical formula as myLocationChanged.
		if ((((int)(locationSyncInfo.latitude * 100)) != 0 || ((int)(locationSyncInfo.longitude * 100)) != 0)
				&& !(Math.acos(Math.sin(locationSyncInfo.latitude * Math.PI / 180) * 
				Math.sin(targetLatitude * Math.PI / 180) + Math.cos(locationSyncInfo.latitude * Math.PI / 180) * Math.cos(
				targetLatitude * Math.PI / 180) * Math.cos((((double) locationSyncInfo.longitude)
						- ((double) targetLongitude)) * Math.PI / 180)) * 6371012 <= 25))
		{
			targetLatitude = locationSyncInfo.latitude;
			targetLongitude = locationSyncInfo.longitude;
			String string1 = String.format(getResources().getString(2131296310),
					targetLatitude, targetLongitude);
			coordinatesView.setText(string1);
			// A blank address in the update keeps the previous one on screen.
			if (!StringUtils.isWhitespace(locationSyncInfo.address))
			{
				address = locationSyncInfo.address;
				addressView.setText(locationSyncInfo.address);
			}
			refreshMap();
		}
	}
	
	/**
	 * Needs a non-null map and bound buttons, which onCreate sets up only when initMap succeeded.
	 * Clearing first also removes any route drawn earlier.
	 */
	public void refreshMap()
	{

		map.clear();
		
		if ((((int)(GlobalApplication.last_latitude*100)) != 0 || ((int)(GlobalApplication.last_longitude*100)) != 0))
		{
			myLatitude = GlobalApplication.last_latitude;
			myLongitude = GlobalApplication.last_longitude;
			// When receiving, this device gets the plain blue marker and the target gets the SOS
			// icon; when sending, the roles are swapped.
			if(isReceiving)
				map.addMarker(new MarkerOptions().position(toMapLatLng(myLatitude,	         GlobalApplication.last_longitude)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
			else
				map.addMarker(new MarkerOptions().position(toMapLatLng(myLatitude,	         GlobalApplication.last_longitude)).title("SOS")
						.icon(BitmapDescriptorFactory.fromResource(2130838216))
						.infoWindowAnchor(0.5f, 0.5f));
		}
		if(isReceiving)
			map.addMarker(new MarkerOptions().position(toMapLatLng(targetLatitude, targetLongitude)).title("SOS")
					.icon(BitmapDescriptorFactory.fromResource(2130838216))
				.infoWindowAnchor(0.5f, 0.5f));
			else
			map.addMarker(new MarkerOptions().position(toMapLatLng(targetLatitude, targetLongitude)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
		// At most one route is requested, driving taking precedence. Its endpoints are converted
		// to GCJ to match the map.
		if(drivingButton.isSelected()&&
				(((int)(GlobalApplication.last_latitude * 100)) != 0 || ((int)(GlobalApplication.last_longitude * 100)) != 0) &&
				(((int)(targetLatitude * 100)) != 0 || ((int)(targetLongitude * 100)) != 0)){
			LatLng fromPosition= toMapLatLng(GlobalApplication.last_latitude, GlobalApplication.last_longitude), toPosition= toMapLatLng(targetLatitude, targetLongitude);
			GDirectionsApiUtils.getDirection(this, fromPosition,toPosition, "driving");
		}
		else if(walkingButton.isSelected()&&
				(((int)(GlobalApplication.last_latitude * 100)) != 0 || ((int)(GlobalApplication.last_longitude * 100)) != 0) &&
				(((int)(targetLatitude * 100)) != 0 || ((int)(targetLongitude * 100)) != 0)){
			LatLng fromPosition= toMapLatLng(GlobalApplication.last_latitude, GlobalApplication.last_longitude), toPosition= toMapLatLng(targetLatitude, targetLongitude);
			GDirectionsApiUtils.getDirection(this, fromPosition,toPosition, "walking");
		}
		
	}

	/**
	 * Routes arrive after refreshMap has drawn the markers, so each one is added on top of them.
	 */
	@Override
	public void onDirectionLoaded(
			List<GDirection> gDirectionList) 
	
			{
				for(GDirection gDirection:gDirectionList){
					Logger.d("GoogleMap", "onDirectionLoaded : Draw GDirections Called with path "+gDirectionList);

					GDirectionsApiUtils.drawGDirection(gDirection, map);		
				}
	}
	
	public void focusLocation(boolean isMe)
	{
		// When the flag matches isReceiving, the camera goes to the device's own position and the
		// info panel is hidden; otherwise it goes to the target and the panel is shown. An unknown
		// position leaves the camera where it is.
		if (isReceiving == isMe)
		{
			double latitude = GlobalApplication.last_latitude;
			double longitude = GlobalApplication.last_longitude;
			if (((int)(latitude * 100)) != 0 || ((int)(longitude * 100)) != 0)
			{
				infoPanel.setVisibility(View.GONE);

				map.moveCamera(CameraUpdateFactory.newLatLngZoom(toMapLatLng(
						GlobalApplication.last_latitude, GlobalApplication.last_longitude), 15));
			}
		}
		else
		{
			if (((int)(targetLatitude * 100)) != 0 || ((int)(targetLongitude * 100)) != 0)
			{
				map.moveCamera(CameraUpdateFactory.newLatLngZoom(toMapLatLng(
						targetLatitude, targetLongitude), 15));
				infoPanel.setVisibility(View.VISIBLE);
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(2130903058);
		setOnClickHandler(new GoogleExitClickListener(this));
		
		//解析发送的信息的内容
		String type = getIntent().getStringExtra("type");
		// Any type other than send keeps receiving mode.
		if (type != null && type.equals("send"))
			isReceiving = false;
		String locMsg = getIntent().getStringExtra("msg");
		if (locMsg != null)
		{
			// Expected layout is sosId|latitude|longitude|updateTime|address. Fields are assigned
			// in order and errors are swallowed, so "7|31.2|121.5" sets the id and coordinates and
			// leaves updateTime 0 and address empty.
			String[] msg = locMsg.split("\\|");
			try
			{
				sosId = Long.parseLong(msg[0]);
				targetLatitude = Double.parseDouble(msg[1]);
				targetLongitude = Double.parseDouble(msg[2]);
				updateTime = Long.parseLong(msg[3]);
				address = msg[4];
			}
			catch (Exception ex)
			{ }
		}
		else
		{   //如果缺省就是地址
			// With no message the target is this device itself, so hasMyLocation false blocks
			// route buttons, the second own marker and the notification observers.
			targetLatitude = GlobalApplication.last_latitude;
			targetLongitude = GlobalApplication.last_longitude;
			hasMyLocation = false;
		}
		myLatitude = GlobalApplication.last_latitude;
		myLongitude = GlobalApplication.last_longitude;

		initMap();
		
		addressView = (TextView) findViewById(2131231987);
		coordinatesView = (TextView) findViewById(2131231988);
		
		if (!StringUtils.isWhitespace(address))
			addressView.setText(address);
		
		// The panel, the buttons and all listeners are bound only when a map exists; otherwise
		// they stay null.
		if (map != null )
		{
			infoPanel = (LinearLayout) findViewById(2131231985);
			drivingButton = (Button) findViewById(2131231982);
			walkingButton = (Button) findViewById(2131231983);
			// The camera opens on the target at zoom 15, falling back to the device position when
			// the target is unknown.
			if (((int)(targetLatitude * 100)) != 0 || ((int)(targetLongitude * 100)) != 0)
			{

				map.moveCamera(CameraUpdateFactory.newLatLngZoom(toMapLatLng(
						targetLatitude, targetLongitude), 15));
				
				String string1 = String.format(getResources().getString(2131296310),
						targetLatitude, targetLongitude);							
				coordinatesView.setText(string1);
			}
			else
			{
				if ((((int)(GlobalApplication.last_latitude*100)) != 0 || ( ((int)(GlobalApplication.last_longitude*100)) != 0)))
				{

					map.moveCamera(CameraUpdateFactory.newLatLngZoom(toMapLatLng(
			         GlobalApplication.last_latitude, GlobalApplication.last_longitude), 15));
				}
			}
			GoogleViewClickListener viewClickListener = new  GoogleViewClickListener(this);
				drivingButton.setOnClickListener(viewClickListener);
				walkingButton.setOnClickListener(viewClickListener);
			(findViewById(2131231986)).setOnClickListener(new  GoogleHideViewClickListener(this));
			(findViewById(2131231981)).setOnClickListener(new  GoogleEnableClickListener(this));
			(findViewById(2131231984)).setOnClickListener(new  GoogleDisableClickListener(this));
			if(((int)(targetLatitude * 100)) != 0 || ((int)(targetLongitude * 100)) != 0)
				{
				if(isReceiving)
					map.addMarker(new MarkerOptions().position(toMapLatLng(targetLatitude, targetLongitude)).title("SOS")
							.icon(BitmapDescriptorFactory.fromResource(2130838216))
						.infoWindowAnchor(0.5f, 0.5f));
					else
					map.addMarker(new MarkerOptions().position(toMapLatLng(targetLatitude, targetLongitude)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
	
				}
			
			//如果我的位置有效，更新界面，将新的位置信息采集
			if(hasMyLocation)
			{
				// Uses the position copied at the start of onCreate. Later fixes appear only after
				// a refreshMap.
				if(((int)(myLatitude * 100)) != 0 || ((int)(myLongitude * 100)) != 0){
					if (isReceiving)
						map.addMarker(new MarkerOptions().position(toMapLatLng(myLatitude,	         myLongitude)).icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
					else
						map.addMarker(new MarkerOptions().position(toMapLatLng(myLatitude,	         myLongitude)).title("SOS")
								.icon(BitmapDescriptorFactory.fromResource(2130838216))
								.infoWindowAnchor(0.5f, 0.5f));
				
				}
				 //另外，设置新的位置更新情况便于更新
				     addNotificationObserver("SOS_LOCATION_POST", new GoogleLocationSyncHandler(this));
				     // Both notification names are observed only when a target came from the
				     // intent.
				     addNotificationObserver("SOS_LOCATION_SYNC", new GoogleFilteredSyncHandler(this));
				
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


	@Override
	public boolean onMyLocationButtonClick() {
		// Returning false lets the map's default camera move happen.
		return false;
	}

	
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Covers the case where onCreate got no map; a map that already exists is left as it is.
		initMap();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
