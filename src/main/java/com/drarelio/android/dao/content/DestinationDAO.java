/*
 * Loads the destinations for the app's language from a JSON file through S3FileProvider, sorts
 * them by station name and keeps them in static fields shared by all instances. After each
 * successful load, loadData computes the station nearest the location given to the constructor.
 * Several static lookups load on demand through a new location-less instance when the list is
 * null. When that load succeeds it also resets the closest station to the fallback code, because
 * there is no location to measure from.
 */
package com.drarelio.android.dao.content;

import android.location.Location;

import com.google.gson.reflect.TypeToken;
import com.drarelio.android.HKApplication;
import com.drarelio.android.dao.LoadableDAO;
import com.drarelio.android.dao.StationDAO;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.json.Coordinate;
import com.drarelio.android.models.json.Destination;
import com.drarelio.android.models.json.Station;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;

import logging.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Type;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DestinationDAO implements LoadableDAO {

    private static List<Destination> sDestinations;
    /**
     * Closest station to current device location
     */
    private static String sClosestStation;

    /**
     * Null when built with the no-argument constructor; read only by setClosestStation.
     */
    private Location mLoc;

    public DestinationDAO(Location loc) {
        mLoc = loc;
    }

    public DestinationDAO() {

    }

    /**
     * Never triggers a load, so callers get null before the first one.
     */
    public static List<Destination> getAllDestinations() {
        return sDestinations;
    }

    /**
     * @return all destination that are within the
     * given country.
     */
    public static List<Destination> getAllDestinationsForCountry(String countryCode) {
        List<Destination> destinations = new ArrayList<>();
        for (Destination destination : sDestinations) {
            if (destination.countryCode.equals(countryCode)) {
                destinations.add(destination);
            }
        }
        return destinations;
    }

    /**
     * Same fixed fallback code that setClosestStation starts from, returned until a result is
     * stored.
     */
    public static String getClosestStation() {
        if (sClosestStation != null) {
            return sClosestStation;
        }
        return "ATL";
    }

    public static Destination getDestinationByCode(String stationCode) {
        if (sDestinations == null) {
            new DestinationDAO().loadData();
        }
        // Checked again because the load can fail or parse to null; the first match in name order
        // wins.
        if (sDestinations != null) {
            for (Destination l : sDestinations) {
                if (l.stationCode.equals(stationCode)) {
                    return l;
                }
            }
        }
        return null;
    }

    public static Destination getDestinationFromIndex(int index) {
        if (sDestinations == null) {
            new DestinationDAO().loadData();
        }
        // -1 is the not-found value of the position lookups, so it maps to null here.
        if (index == -1) {
            return null;
        }
        return sDestinations.get(index);
    }

    public static int getDestinationPositionByCode(String stationCode) {
        int i = 0;
        if (sDestinations != null) {
            for (Destination l : sDestinations) {
                if (l.stationCode.equals(stationCode)) {
                    return i;
                }
                i++;
            }
        }
        return -1;
    }

    public static int getIndexForDestination(Destination currentDestination) {
        return sDestinations.indexOf(currentDestination);
    }

    public static int getIndexForDestination(String stationCode) {
        if (sDestinations == null) {
            new DestinationDAO().loadData();
        }
        for (Destination l : sDestinations) {
            // indexOf finds the first element equal to l, normally the position currently being
            // iterated.
            if (l.stationCode.equals(stationCode)) return sDestinations.indexOf(l);
        }
        return -1;
    }

    /**
     * Linear scan for the station with the smallest straight-line distance in metres from mLoc. A
     * closestDistance of 0 means no candidate yet, so the first station with coordinates is always
     * taken. Example: distances 500, 300 and 800 give 500 first, then 300 because it is smaller,
     * and 800 is skipped, so the second station's code is stored.
     */
    private void setClosestStation() {
        String closest = "ATL";
        Float closestDistance = 0f;
        List<Station> stations = StationDAO.getStations();
        if (mLoc != null && stations != null) {
            for (Station station : stations) {
                Location loc = new Location("none");
                Station found = StationDAO.getStation(station.code);
                if (found == null || found.coordinate == null) {
                    continue;
                }
                Coordinate stationCoord = found.coordinate;
                loc.setLatitude(stationCoord.latitude);
                loc.setLongitude(stationCoord.longitude);
                Float distance = mLoc.distanceTo(loc);
                if (distance < closestDistance || closestDistance == 0) {
                    closestDistance = distance;
                    closest = station.code;
                }
            }
        } else {
            AppLogger.log("location is null");
        }
        sClosestStation = closest;
    }

    @Override
    public void loadData() {
        InputStream is = null;
        try {
            is = S3FileProvider.openFile("json/city_guides_" + Helper.getLanguageCode() + ".json", HKApplication.getAppContext());
            Type type = new TypeToken<List<Destination>>() {
            }.getType();
            sDestinations = ((List<Destination>) new GsonParser().toObject(is, type));
            if (sDestinations == null) {
                return;
            }
            // Sorts ascending by the station name StationDAO returns for each code, compared with
            // the default-locale Collator at TERTIARY strength so accent and case differences
            // still affect the order.
            Collections.sort(sDestinations, new Comparator<Destination>() {
                @Override
                public int compare(Destination rhs, Destination lhs) {
                    Collator collator = Collator.getInstance();
                    collator.setStrength(Collator.TERTIARY);
                    return collator.compare(StationDAO.getName(rhs.stationCode), StationDAO.getName(lhs.stationCode));
                }
            });
            // Runs only when parsing produced a list; an IOException while opening skips it and
            // keeps the previous list.
            setClosestStation();
        } catch (IOException e) {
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
