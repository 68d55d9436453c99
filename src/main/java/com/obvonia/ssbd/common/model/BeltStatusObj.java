/*
 * Mutable set of nine boolean flags, each with an is-getter and a setter and no logic between
 * them. The flags are independent: setting one never changes another, so any combination can be
 * stored.
 */
package com.obvonia.ssbd.common.model;

public class BeltStatusObj {
    /**
     * Every flag starts false, so a flag that a Gson-parsed reply leaves out reads as false, the
     * same as an explicit false; the initializers only restate the boolean default.
     */
    private boolean DeskOn = false;
    private boolean DeskAvailable = false;
    private boolean Label = false;
    private boolean Transfer = false;
    private boolean Stop = false;
    private boolean CollectorStop = false;
    private boolean Despatch = false;
    private boolean HeightSensor = false;
    private boolean OverWeight = false;

    /**
     * Each getter returns the stored flag directly; reading a flag never resets or recomputes it.
     */
    public boolean isCollectorStop() {
        return CollectorStop;
    }

    public boolean isDeskAvailable() {
        return DeskAvailable;
    }

    public boolean isDeskOn() {
        return DeskOn;
    }

    public boolean isDespatch() {
        return Despatch;
    }

    public boolean isHeightSensor() {
        return HeightSensor;
    }

    public boolean isLabel() {
        return Label;
    }

    public boolean isOverWeight() {
        return OverWeight;
    }

    public boolean isStop() {
        return Stop;
    }

    public boolean isTransfer() {
        return Transfer;
    }

    public void setCollectorStop(boolean collectorStop) {
        CollectorStop = collectorStop;
    }

    public void setDeskAvailable(boolean deskAvailable) {
        DeskAvailable = deskAvailable;
    }

    public void setDeskOn(boolean deskOn) {
        DeskOn = deskOn;
    }

    public void setDespatch(boolean despatch) {
        Despatch = despatch;
    }

    public void setHeightSensor(boolean heightSensor) {
        HeightSensor = heightSensor;
    }

    public void setLabel(boolean label) {
        Label = label;
    }

    public void setOverWeight(boolean overWeight) {
        OverWeight = overWeight;
    }

    public void setStop(boolean stop) {
        Stop = stop;
    }

    public void setTransfer(boolean transfer) {
        Transfer = transfer;
    }
}
