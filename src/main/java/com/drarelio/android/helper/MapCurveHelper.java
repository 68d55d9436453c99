package com.drarelio.android.helper;

import android.app.Activity;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.drarelio.android.R;
import com.drarelio.android.dao.content.RoutesDAO;
import com.drarelio.android.models.json.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the route map's lines: one curve from a station to each destination its routes serve.
 * The lines drawn for the station tapped before on the same map are removed first.
 */
public class MapCurveHelper {

    /** Straight pieces per curve. */
    static final int CURVE_POINTS = 32;
    /** How far the control point lies off the middle of the straight line, per unit of its length. */
    static final double CURVE_BEND = 0.2;
    static final float LINE_WIDTH = 5f;

    private static GoogleMap sMap;
    private static final List<Polyline> sLines = new ArrayList<>();

    public static void placeLinesFor(Activity activity, String stationCode, GoogleMap map) {
        if (map == sMap) {
            for (Polyline line : sLines) {
                line.remove();
            }
        }
        sLines.clear();
        sMap = map;

        LatLng from = RoutesDAO.getCoordFor(stationCode);
        List<Route> routes = RoutesDAO.getAllRoutes();
        if (activity == null || from == null || routes == null) return;

        int color = ContextCompat.getColor(activity, R.color.hk_purple);
        for (String destination : destinationsOf(stationCode, routes)) {
            LatLng to = RoutesDAO.getCoordFor(destination);
            if (to == null) continue;
            PolylineOptions options = new PolylineOptions().width(LINE_WIDTH).color(color);
            for (double[] point : curve(from.latitude, from.longitude, to.latitude, to.longitude)) {
                options.add(new LatLng(point[0], point[1]));
            }
            sLines.add(map.addPolyline(options));
        }
    }

    /**
     * The destinations of the routes that leave stationCode, each once, in the routes' order.
     */
    public static List<String> destinationsOf(String stationCode, List<Route> routes) {
        List<String> destinations = new ArrayList<>();
        for (Route route : routes) {
            if (route != null && route.origin != null && route.origin.equalsIgnoreCase(stationCode)
                    && route.destination != null && !destinations.contains(route.destination)) {
                destinations.add(route.destination);
            }
        }
        return destinations;
    }

    /**
     * Points {latitude, longitude} of a quadratic Bezier curve from the first position to the
     * second, bowed to the left of the straight line. The curve takes the short way across the
     * 180th meridian, where its longitudes run past +-180 (the map wraps them).
     */
    public static double[][] curve(double lat1, double lng1, double lat2, double lng2) {
        if (lng2 - lng1 > 180) {
            lng2 -= 360;
        } else if (lng1 - lng2 > 180) {
            lng2 += 360;
        }
        double controlLat = (lat1 + lat2) / 2 + (lng2 - lng1) * CURVE_BEND;
        double controlLng = (lng1 + lng2) / 2 - (lat2 - lat1) * CURVE_BEND;
        double[][] points = new double[CURVE_POINTS + 1][];
        for (int i = 0; i <= CURVE_POINTS; i++) {
            double t = (double) i / CURVE_POINTS;
            double u = 1 - t;
            points[i] = new double[]{
                    u * u * lat1 + 2 * u * t * controlLat + t * t * lat2,
                    u * u * lng1 + 2 * u * t * controlLng + t * t * lng2};
        }
        return points;
    }
}
