package com.pritarel.navitaire.operation.datacontracts;

import com.pritarel.navitaire.NavitaireEnums;
import com.pritarel.navitaire.common.InventoryLegKey;
import com.pritarel.navitaire.common.Name;

/**
 * One passenger checked in (or undone) on one flight, as a single-passenger check-in request
 * carries it: the flight, the name, the flags of the check-in and its status and channel.
 */
public class CheckInPassenger {
    public InventoryLegKey flight;
    public Name passengerName;
    public boolean sendEmail;
    public boolean printBoardingPass;
    public String remark;
    public boolean isInfant;
    public boolean isSeniorCitizen;
    public boolean isDeniedBoarding;
    public boolean isPriority;
    public boolean isAutoCheckIn;
    public boolean isCancelled;
    public boolean isReturn;
    public boolean isStandby;
    public NavitaireEnums.LiftStatus status;
    public String channel;
    public String arrivalStation;
}
