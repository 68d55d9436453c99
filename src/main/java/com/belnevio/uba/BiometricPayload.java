/*
 * Records one biometric attempt: its type, whether it succeeded and a timestamp given through
 * withTimestamp, written as JSON keys t, m and s. A null type becomes OTHER both in the
 * constructor and in withBiometricType, so serialization can call getType without a null check.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;

public class BiometricPayload extends PayloadWithInternalTimestamp {

    /**
     * Stays 0 until withTimestamp sets it; the constructor does not set it.
     */
    private long timestamp;
    private UbaBiometricType biometricType;
    private boolean didSucceed;

    public BiometricPayload(UbaBiometricType type, boolean didSucceed){
        this.biometricType = type;
        this.didSucceed = didSucceed;

        if (type == null){
            this.biometricType = UbaBiometricType.OTHER;
        }

    }

    public UbaBiometricType getBiometricType() {
        return biometricType;
    }

    public boolean getDidSucceed() {
        return didSucceed;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public void serializeToJsonWriter(JsonWriter writer) throws IOException {
        writer.beginObject();

        writer.name("t").value(timestamp);
        // m holds the value from the type's getType, not the enum constant's name.
        writer.name("m").value(biometricType.getType());
        writer.name("s").value(didSucceed);


        writer.endObject();
    }

    public BiometricPayload withBiometricType(UbaBiometricType type){
        this.biometricType = type;
        if (type == null){
            this.biometricType = UbaBiometricType.OTHER;
        }

        return this;
    }

    public BiometricPayload withSuccessState(boolean success){
        this.didSucceed = success;
        return this;
    }

    @Override
    public BiometricPayload withTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }
}
