package com.callenor.sos.activity.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.baidu.mapapi.map.MapView;

public class MyLocationMapView extends MapView
{
  public MyLocationMapView( Context context, AttributeSet attr, int def )
  {
    super( context, attr, def );

    // Nothing more to do
  }

  public MyLocationMapView( Context context, AttributeSet attr )
  {
    super( context, attr );

    // Nothing more to do
  }

  /**
   * Always reports the touch as consumed, so parent views never receive it.
   */
  @Override
  public boolean onTouchEvent( MotionEvent event )
  {
    super.onTouchEvent( event );

    // force to return true always
    return true;
  }
}
