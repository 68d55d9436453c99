/*
 * Holds the route list parsed from a language-independent JSON file and builds station-coordinate
 * lookups from StationDAO's data for both the Google Maps and the Huawei map LatLng types. Routes
 * are loaded at most once: after a successful parse, loadData returns immediately. The coordinate
 * helpers do not depend on the loaded routes.
 */
package com.drarelio.android.dao.content;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.drarelio.android.HKApplication;
import com.drarelio.android.dao.LoadableDAO;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.models.json.Route;
import com.drarelio.android.models.json.Station;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;

import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoutesDAO implements LoadableDAO {

    private static List<Route> sRoutes;
    /**
     * Overwritten from StationDAO on every coordinate-map call and used only inside those methods.
     */
    private static List<Station> sStations;

    public RoutesDAO() {
    }

    /**
     * Keys each non-null station by code, so a repeated code keeps the last station's position;
     * every station is expected to carry a coordinate.
     */
    public static Map<String, LatLng> getAllCoords() {
        Map<String, LatLng> coords = new HashMap<String, LatLng>();
        sStations = StationDAO.getStations();
        for (Station station : sStations) {
            if (station != null) {
                coords.put(station.code, new LatLng(station.coordinate.latitude, station.coordinate.longitude));
            }
        }
        return coords;
    }

    public static Map<String, com.huawei.hms.maps.model.LatLng> getAllHuaweiCoords() {
        Map<String, com.huawei.hms.maps.model.LatLng> coords = new HashMap<String, com.huawei.hms.maps.model.LatLng>();
        sStations = StationDAO.getStations();
        for (Station station : sStations) {
            if (station != null) {
                coords.put(station.code, new com.huawei.hms.maps.model.LatLng(station.coordinate.latitude, station.coordinate.longitude));
            }
        }
        return coords;
    }

    public static List<Route> getAllRoutes() {
        return sRoutes;
    }

    /**
     * Returns null for an unknown code; the station is looked up again for each coordinate part.
     */
    public static LatLng getCoordFor(String stationCode) {
        if (StationDAO.getStation(stationCode) == null) return null;
        return new LatLng(StationDAO.getStation(stationCode).coordinate.latitude, StationDAO.getStation(stationCode).coordinate.longitude);
    }

    public static com.huawei.hms.maps.model.LatLng getHuaweiCoordFor(String stationCode) {
        if (StationDAO.getStation(stationCode) == null) return null;
        return new com.huawei.hms.maps.model.LatLng(StationDAO.getStation(stationCode).coordinate.latitude, StationDAO.getStation(stationCode).coordinate.longitude);
    }

    @Override
    public void loadData() {
        // Makes loading one-shot; a failed or null parse leaves sRoutes null, so the next call
        // tries again.
        if (sRoutes != null) return;
        InputStream is = null;
        try {
            is = S3FileProvider.openFile("json/routes.json", HKApplication.getAppContext());
            Type type = new TypeToken<List<Route>>() {
            }.getType();
            sRoutes = (List<Route>) new GsonParser().toObject(is, type);
        } catch (Exception e) {
            AppLogger.log(e);
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
