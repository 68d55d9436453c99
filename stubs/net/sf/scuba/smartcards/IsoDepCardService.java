/*
 * Stand-in for scuba-sc-android's IsoDepCardService (not served by a registry): the card service
 * that CardService.getInstance picks for an NFC IsoDep tag. It exchanges APDUs with the passport
 * chip through IsoDep.transceive.
 */
package net.sf.scuba.smartcards;

import android.nfc.tech.IsoDep;

import java.io.IOException;

public class IsoDepCardService extends CardService {

    private final IsoDep isoDep;

    public IsoDepCardService(IsoDep isoDep) {
        this.isoDep = isoDep;
    }

    @Override
    public void open() throws CardServiceException {
        if (isOpen()) {
            return;
        }
        try {
            isoDep.connect();
            state = SESSION_STARTED_STATE;
        } catch (IOException e) {
            throw new CardServiceException(e.toString());
        }
    }

    @Override
    public boolean isOpen() {
        return isoDep.isConnected();
    }

    /**
     * Unlike scuba's own IsoDepCardService, this stub sends no APDU event to the listeners
     * registered on the CardService and does not reject a null or short response before building
     * the ResponseAPDU.
     */
    @Override
    public ResponseAPDU transmit(CommandAPDU command) throws CardServiceException {
        try {
            ResponseAPDU response = new ResponseAPDU(isoDep.transceive(command.getBytes()));
            return response;
        } catch (IOException e) {
            throw new CardServiceException(e.toString());
        }
    }

    @Override
    public byte[] getATR() {
        byte[] bytes = isoDep.getHistoricalBytes();
        return bytes != null ? bytes : isoDep.getHiLayerResponse();
    }

    @Override
    public boolean isExtendedAPDULengthSupported() {
        return isoDep.isExtendedLengthApduSupported();
    }

    @Override
    public void close() {
        try {
            isoDep.close();
        } catch (IOException e) {
            // already closed
        }
        state = SESSION_STOPPED_STATE;
    }

    @Override
    public boolean isConnectionLost(Exception e) {
        return !isoDep.isConnected();
    }
}
