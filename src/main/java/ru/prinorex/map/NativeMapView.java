/*
 * Google Maps MapView whose touch listener only observes events: the listener is kept in its own
 * field instead of being handed to View, and dispatchTouchEvent calls it after the map has handled
 * each event.
 */
package ru.prinorex.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;

public class NativeMapView extends MapView {

    private View.OnTouchListener onTouchListener;

    public NativeMapView(Context context) {
        super(context);
    }

    public NativeMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NativeMapView(Context context, GoogleMapOptions options) {
        super(context, options);
    }


    @Override
    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The map sees the event first; the listener's return value is ignored, so the result is
        // always the map's own answer.
        boolean dispatched = super.dispatchTouchEvent(event);
        if (onTouchListener != null) {
            onTouchListener.onTouch(this, event);
        }
        return dispatched;
    }
}
