// Stand-in for the Tencent map SDK's Marker (tencent-map-vector-sdk, whose native map engine cannot load here).
package com.tencent.tencentmap.mapsdk.maps.model;

/**
 * A marker on the map, drawn as a pin with its title and snippet.
 */
public class Marker {

    private final LatLng position;
    private final String title;
    private final String snippet;
    private final Runnable onRemove;

    /** onRemove takes the marker off its map. */
    public Marker(MarkerOptions options, Runnable onRemove) {
        this.position = options.position;
        this.title = options.title;
        this.snippet = options.snippet;
        this.onRemove = onRemove;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void remove() {
        onRemove.run();
    }
}
