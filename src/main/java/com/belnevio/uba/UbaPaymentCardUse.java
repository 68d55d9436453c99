/*
 * Card-use kinds, each mapped to the one-letter code returned by getType.
 */
package com.belnevio.uba;

enum UbaPaymentCardUse {
    STORE("s"),//store
    USE("u"),//use
    OTHER("o");

    private String type;

    UbaPaymentCardUse(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
