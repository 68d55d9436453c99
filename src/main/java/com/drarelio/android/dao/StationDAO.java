/*
 * Holds the station list and a code-to-station map read from stations.json, and answers lookups,
 * name formatting and destination queries from them. getStation and getStations load lazily
 * through loadStations, which passes the stream to parseStations; addToList then builds both
 * collections and swaps them in. The market methods walk a station's markets and resolve each
 * market code back to a station through getStation, optionally keeping only those DestinationDAO
 * knows and sorting them by localized name. Names fall back from the current language to "en-HK"
 * and then to the station code.
 */
package com.drarelio.android.dao;

import android.text.TextUtils;

import com.drarelio.android.HKApplication;
import com.drarelio.android.dao.content.DestinationDAO;
import com.drarelio.android.helper.Helper;
import com.drarelio.android.models.json.Market;
import com.drarelio.android.models.json.Station;
import com.drarelio.android.parser.GsonParser;
import com.drarelio.android.utils.s3.S3FileProvider;
import com.pritarel.navitaire.booking.Journey;

import logging.AppLogger;
import vendor.shared.lib.booking.journey.JourneyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class StationDAO {

	/**
	 * The station list
	 */
	private static List<Station> sStationList;

	/**
	 * A map from station code to station object
	 */
	private static Map<String, Station> sStationMap;

	/**
	 * Both collections come from one pass and are published as unmodifiable views; 250 is only an
	 * initial capacity. A duplicate code keeps both stations in the list, but the map points to
	 * the later one.
	 */
	private static void addToList(List<Station> list) {
		List<Station> newList = new ArrayList<Station>(250);
		Map<String, Station> newMap = new HashMap<String, Station>(250);

		for (Station station : list) {
			newList.add(station);
			newMap.put(station.code, station);
		}

		sStationList = Collections.unmodifiableList(newList);
		sStationMap = Collections.unmodifiableMap(newMap);
	}

	/**
	 * Returns an empty set, never null, when the station or its markets are missing; codes are
	 * deduplicated and null codes skipped.
	 */
	public static Set<String> getAvailableMarketCodes(Station station) {
		Set<String> marketCodes = new HashSet<String>();
		if(station!=null) {
			if(station.markets!=null) {
				
				for(Market market:station.markets) {
					if(market.code!=null) {
						marketCodes.add(market.code);
					}
				}
			}
		}
		return marketCodes;
	}
	
	/**
	 * Market codes with no known station are dropped; order follows the station's market list, and
	 * a repeated code gives a repeated station.
	 */
	public static List<Station> getAvailableMarkets(Station currentDepartureStation) {
		List<Station> availableDestinations = new ArrayList<Station>();
		if (currentDepartureStation != null) {
			if (currentDepartureStation.markets != null) {
				for (Market market : currentDepartureStation.markets) {
					Station arrivalStation = getStation(market.code);
					if (arrivalStation != null) {
						availableDestinations.add(arrivalStation);
					}
				}
			}
		}
		return availableDestinations;
	}

    public static List<Station> getAvailableMarketsWithDestinations(Station departureStation) {
        List<Station> availableDestinations = new ArrayList<Station>();
        if (departureStation != null) {
            if (departureStation.markets != null) {
                for (Market market : departureStation.markets) {
                    Station arrivalStation = getStation(market.code);
                    // Keeps a station only if DestinationDAO has a destination for its code.
                    if (arrivalStation != null && DestinationDAO.getDestinationByCode(arrivalStation.code) != null) {
                        availableDestinations.add(arrivalStation);
                    }
                }
            }

            // Sorts case-insensitively by localized name, looking both names up again on each
            // comparison; a null departure skips this and returns the empty list.
            Collections.sort(availableDestinations, new Comparator<Station>(){
                @Override
                public int compare(Station lhs, Station rhs) {
                    return getName(lhs.code).compareToIgnoreCase(getName(rhs.code));
                }
            });
        }

        return availableDestinations;
    }
	
	/**
	 * Gives null for a null code, an unknown station, or a station without a country code.
	 */
	public static String getCountryCode(String stationCode) {
		if (stationCode != null) {
			Station station = getStation(stationCode);
			
			if(station!=null) {
				return station.countryCode;
			}
		}
		
		return null;
	}

    public static String getDisplayStationCode(Station station) {
        if (station == null) {
            return "";
        }

        String codeToShow;

        if (!TextUtils.isEmpty(station.displayCode)) {
            codeToShow = station.displayCode;
        } else {
            codeToShow = station.code;
        }

        // Checked after displayCode or code is chosen and ignores case: an empty displayCode with
        // code "hk_" shows as "HKG".
        if (codeToShow.equalsIgnoreCase("HK_")) {
            codeToShow = "HKG";
        }

        return codeToShow;
    }

	/**
	 * Null when the journey's arrival code matches no loaded station.
	 */
	public static Station getJourneyArrivalStation(Journey input) {
		return getStation(JourneyInfo.getArrivalCode(input));
	}

	public static Station getJourneyDepartureStation(Journey input) {
		return getStation(JourneyInfo.getDepartureCode(input));
	}

	/**
	 * Retrieve the localized name of the given station
	 */
	public static String getName(Station station) {
		String name = null;
		if (station != null) {
			if (station.localization != null) {
				String loc = Helper.getLanguageCode();
				if (station.localization.containsKey(loc)) {
					name = station.localization.get(loc);
				} else {
					// When the current language is missing, this may still give null, and the code
					// below then becomes the name.
					name = station.localization.get("en-HK");
				}
			}
			if (name == null) {
				// Localization not found on station, use its code as name
				name = station.code;
			}
			
		}
		if (name == null)
			name = "";

		return name;
	}
	
	
	/**
	 * Retrieve the localized name of the given station
	 */
	public static String getName(String stationCode) {
		return getName(getStation(stationCode));
	}

	/**
	 * When the map is not yet built this loads it; if loading fails, each lookup returns null and
	 * the next call tries again.
	 */
	public static Station getStation(String code) {
		if (sStationMap == null) {
			loadStations();
		}
		if (sStationMap != null) {
			return sStationMap.get(code);
		}
		return null;
	}
	
	/**
	 * @return Station in format Name (Code)
	 */
	public static String getStationString(Station station) {
		if (station != null) {
			String name = getName(station);
			// Example: name "Central" with display code "CEN" gives "Central (CEN)".
			return name + " (" + StationDAO.getDisplayStationCode(station) + ")";
		}
		return "";
	}

	/**
	 * Returns the unmodifiable list, or null if loading failed.
	 */
	public static synchronized List<Station> getStations() {
		if (sStationList == null) {
			loadStations();
		}
		return sStationList;
	}

	public static void loadStations() {
		InputStream is = null;
		try {
			is = S3FileProvider.openFile("json/stations.json", HKApplication.getAppContext());

			parseStations(is);
		} catch (Exception e) {
			AppLogger.logException(e);
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
	}

	/**
	 * A null list from the parser leaves the previously loaded collections in place; parse errors
	 * are logged, not thrown.
	 */
	public static synchronized void parseStations(InputStream openFileInput) {
		try {
			List<Station> list = new GsonParser().toList(openFileInput, Station[].class);
			if (list != null) {
				addToList(list);
			}
		} catch (Exception e) {
			AppLogger.logException(e);
		}
	}
}
