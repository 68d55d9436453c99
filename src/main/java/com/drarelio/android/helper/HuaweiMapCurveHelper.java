/*
 * Keeps the polylines of the last station drawn, together with the map they were drawn on, in
 * static state. A new call clears them first, and removes them from the map when it is the same
 * one. It then draws one 33-point curve per destination, reusing MapCurveHelper's route lookup and
 * curve math.
 */
package com.drarelio.android.helper;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.drarelio.android.R;
import com.drarelio.android.dao.content.RoutesDAO;
import com.drarelio.android.models.json.Route;
import com.huawei.hms.maps.HuaweiMap;
import com.huawei.hms.maps.model.LatLng;
import com.huawei.hms.maps.model.Polyline;
import com.huawei.hms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The Huawei map's counterpart of {@link MapCurveHelper}: the same curves from a station to each
 * destination its routes serve, replacing the lines of the station tapped before on the same map.
 */
public class HuaweiMapCurveHelper {

    /**
     * The map the lines in sLines were drawn on.
     */
    private static HuaweiMap sMap;
    private static final List<Polyline> sLines = new ArrayList<>();

    public static void placeLinesFor(Activity activity, String stationCode, HuaweiMap map) {
        // Lines are removed from the map only when it is the same map; for another map, the list
        // is simply emptied.
        if (map == sMap) {
            for (Polyline line : sLines) {
                line.remove();
            }
        }
        sLines.clear();
        sMap = map;

        LatLng from = RoutesDAO.getHuaweiCoordFor(stationCode);
        List<Route> routes = RoutesDAO.getAllRoutes();
        // The earlier lines are already cleared, so an unknown station or missing routes leave the
        // map without lines.
        if (activity == null || from == null || routes == null) return;

        int color = ContextCompat.getColor(activity, R.color.hk_purple);
        for (String destination : MapCurveHelper.destinationsOf(stationCode, routes)) {
            LatLng to = RoutesDAO.getHuaweiCoordFor(destination);
            // Destinations without coordinates get no line.
            if (to == null) continue;
            PolylineOptions options = new PolylineOptions().width(MapCurveHelper.LINE_WIDTH).color(color);
            for (double[] point : MapCurveHelper.curve(from.latitude, from.longitude, to.latitude, to.longitude)) {
                options.add(new LatLng(point[0], point[1]));
            }
            sLines.add(map.addPolyline(options));
        }
    }
}
