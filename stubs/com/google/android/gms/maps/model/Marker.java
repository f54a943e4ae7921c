// Stand-in for Google Maps' Marker: keeps its position, title and whether its info window shows.
package com.google.android.gms.maps.model;

public final class Marker {
    public final LatLng position;
    public final String title;
    public boolean infoWindowShown;

    public Marker(LatLng position, String title) {
        this.position = position;
        this.title = title;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
