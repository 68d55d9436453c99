/*
 * Callback for reporting one error as an integer code and a message.
 */
package com.belnevio.uba;

interface ErrorEvents {

    void errorEvent(int code, String message);
}
