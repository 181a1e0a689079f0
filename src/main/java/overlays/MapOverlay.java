package overlays;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;

// The overlay the maps provider adds to each map view; delegate is the map it belongs to.
public class MapOverlay extends Overlay {
    /**
     * The map view this overlay was created for.
     */
    public final MapView delegate;

    public MapOverlay(MapView mapView) {
        this.delegate = mapView;
    }
}
