package app.booking.utils

import com.pritarel.tma.base.repository.StationRepository

/**
 * True when the text names no station that can be flown from: neither the displayed name of a
 * station with routes nor its code.
 */
fun StationRepository.isStationUnavailable(text: String): Boolean =
    stations.none { getDisplayedStation(it.code) == text || it.code == text }
