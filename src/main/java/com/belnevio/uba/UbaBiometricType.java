/*
 * Biometric and credential kinds, each paired with a one-letter code that getType returns.
 */
package com.belnevio.uba;

public enum UbaBiometricType {
    FINGER("g"),
    FACE("f"),
    IRIS("i"),
    BIOMETRIC("b"),
    CREDENTIALS("p"),
    OTHER("o");
    
    private String type;

    private UbaBiometricType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }
}
