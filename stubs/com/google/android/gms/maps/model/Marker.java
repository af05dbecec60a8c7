/* Stand-in for the Maps SDK's Marker (see MapFragment): a drag moves it and tells the map's listener. */
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

public class Marker {
    private final GoogleMap map;
    private final boolean draggable;
    private LatLng position;

    public Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.draggable = options.draggable;
    }

    public LatLng getPosition() {
        return position;
    }

    /** What a person's drag of the marker does; a marker that isn't draggable stays. */
    public void drag(LatLng to) {
        GoogleMap.OnMarkerDragListener listener = map.getOnMarkerDragListener();
        if (!draggable) return;
        if (listener != null) listener.onMarkerDragStart(this);
        position = to;
        if (listener != null) {
            listener.onMarkerDrag(this);
            listener.onMarkerDragEnd(this);
        }
    }
}
