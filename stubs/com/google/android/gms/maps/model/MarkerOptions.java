/* Stand-in for the Maps SDK's MarkerOptions; see MapFragment. */
package com.google.android.gms.maps.model;

public class MarkerOptions {
    LatLng position;
    boolean draggable;

    /** The stand-in draws no icon, so the anchor has nothing to place. */
    public MarkerOptions anchor(float u, float v) {
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        this.draggable = draggable;
        return this;
    }
}
