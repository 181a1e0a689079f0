package org.telegram.messenger;

import android.content.Context;

// A maps implementation: creates map views and the option/update objects they take.
public interface IMapsProvider {
    void initializeMaps(Context context);

    re onCreateMapView(Context context);

    se onCreateMarkerOptions();

    ne onCreateCircleOptions();

    pe onCreateLatLngBoundsBuilder();

    me newCameraUpdateLatLng(ue latLng);

    /**
     * Like newCameraUpdateLatLng, with a zoom level as well.
     */
    me newCameraUpdateLatLngZoom(ue latLng, float zoom);

    me newCameraUpdateLatLngBounds(oe bounds, int padding);

    /**
     * Reads a map style from the raw resource resId.
     */
    qe loadRawResourceStyle(Context context, int resId);

    String getMapsAppPackageName();

    boolean isShowInfoText();

    CharSequence getInfoText();

    boolean isShowMapTypeButton();

    /**
     * Returns an int, not the text itself.
     */
    int getInstallMapsString();
}
