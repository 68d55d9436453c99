/*
 * Static seat-map checks on a SeatInfo: its group number, whether infants or children may take the
 * seat, and aisle and exit-row flags from its equipment properties, plus a child test on a
 * passenger. Property checks compare type code and value strings exactly, including the value
 * "True".
 */
package com.drarelio.android.booking.helper.addons;

import com.pritarel.navitaire.booking.EquipmentProperty;
import com.pritarel.navitaire.booking.Passenger;
import com.pritarel.navitaire.booking.SeatInfo;

import com.pritarel.tma.navitaire.helper.NVPassengerHelper;

import java.util.List;

public class SeatMapHelper {

    /**
     * Returns the seat group (1, 2 or 3); any other value or a missing seat gives -1.
     */
    public static int getSeatGroup(SeatInfo seatInfo) {
        if (seatInfo == null) {
            return -1;
        }

        int seatGroup = seatInfo.getSeatGroup();
        if (seatGroup == 1) {
            return 1;
        } else if (seatGroup == 2) {
            return 2;
        } else if (seatGroup == 3) {
            return 3;
        } else {
            return -1;
        }
    }

    /**
     * Rejects seats with an ELECTCNX or EXITROW property set to "True", then any seat whose seat
     * set already appears in occupiedInfantSeatSetList; both lists must be non-null.
     */
    public static boolean isInfantAllowed(SeatInfo seatInfo, List<Integer> occupiedInfantSeatSetList) {
        // Check equipment properties
        List<EquipmentProperty> equipmentPropertyList = seatInfo.getPropertyList();
        for (EquipmentProperty equipmentProperty : equipmentPropertyList) {
            if (equipmentProperty.getTypeCode().equals("ELECTCNX")
                    && equipmentProperty.getValue().equals("True")) {
                return false;
            }

            if (equipmentProperty.getTypeCode().equals("EXITROW")
                    && equipmentProperty.getValue().equals("True")) {
                return false;
            }
        }

        // Check whether an infant is already seated in the same seat set
        for (Integer seatSet : occupiedInfantSeatSetList) {
            // Compared by intValue, so equal Integer objects match regardless of identity; a null
            // seat set on either side throws.
            if (seatSet.intValue() == seatInfo.getSeatSet().intValue()) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same property test as isInfantAllowed with NCHILD added, but without any seat set check.
     */
    public static boolean isChildAllowed(SeatInfo seatInfo) {
        // Check equipment properties
        List<EquipmentProperty> equipmentPropertyList = seatInfo.getPropertyList();
        for (EquipmentProperty equipmentProperty : equipmentPropertyList) {
            if (equipmentProperty.getTypeCode().equals("NCHILD")
                    && equipmentProperty.getValue().equals("True")) {
                return false;
            }

            if (equipmentProperty.getTypeCode().equals("ELECTCNX")
                    && equipmentProperty.getValue().equals("True")) {
                return false;
            }

            if (equipmentProperty.getTypeCode().equals("EXITROW")
                    && equipmentProperty.getValue().equals("True")) {
                return false;
            }
        }

        return true;
    }

    public static boolean isAisleSeat(SeatInfo seatInfo) {
        List<EquipmentProperty> equipmentPropertyList = seatInfo.getPropertyList();
        for (EquipmentProperty equipmentProperty : equipmentPropertyList) {
            // Any AISLE property counts whatever its value, unlike the exit-row test below.
            if (equipmentProperty.getTypeCode().equals("AISLE")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when an EXITROW property has the exact value "True"; another casing such as "true"
     * gives false.
     */
    public static boolean isExitRow(SeatInfo seatInfo) {
        List<EquipmentProperty> equipmentPropertyList = seatInfo.getPropertyList();
        for (EquipmentProperty equipmentProperty : equipmentPropertyList) {
            if (equipmentProperty.getTypeCode().equals("EXITROW")
                    && equipmentProperty.getValue().equals("True")) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPassengerChild(Passenger passenger) {
        // Comparing from the constant side means a null pax type gives false instead of throwing.
        return "CHD".equals(NVPassengerHelper.getPaxType(passenger));
    }
}
