/*
 * Stores, reads and clears an ExternalRate on a BookingSession's priceFormatter, and picks the
 * currency to show from it. A rate only counts as selected while it is present and valid, and
 * getSelectedCurrency falls back to the caller's currency otherwise.
 */
package com.drarelio.android.booking.helper.mcp;

import com.drarelio.android.booking.helper.price.PriceFormatter;
import com.drarelio.android.dao.ArbitraryDAO;
import com.drarelio.android.dependencies.sessions.BookingSession;
import com.drarelio.android.models.json.ExternalRate;

public class MCPHelper {
    public static final String PAYMENT_FIELD_MCP_EXCRTA = "ExchgRt";

    public static boolean isMCPDisabled() {
        return ArbitraryDAO.isMCPDisabled();
    }

    public static boolean isMCPSelected(BookingSession session) {
        // False for a null session, no stored rate, or a stored rate whose isValid() is false.
        return session != null
                && session.priceFormatter.getExternalRate() != null
                && session.priceFormatter.getExternalRate().isValid();
    }

    public static void resetMCP(BookingSession session) {
        if (session != null) {
            session.priceFormatter.resetExternalRate();
        }
    }

    public static void handleMCP(ExternalRate selectedExternalRate, BookingSession session)
            throws McpNotAvailableException {
        // The session's existing rate stays unchanged when the exception is thrown.
        if (selectedExternalRate == null || !selectedExternalRate.isValid() || session == null) {
            throw new McpNotAvailableException();
        }
        session.priceFormatter.setExternalRate(selectedExternalRate);
    }

    public static String getMCPCurrency(BookingSession session) {
        // Has no null checks, so callers must confirm isMCPSelected first, as getSelectedCurrency
        // does.
        return session.priceFormatter.getExternalRate().getCollectedCurrency();
    }

    public static String getSelectedCurrency(BookingSession session, String fallbackCurrency) {
        return isMCPSelected(session)
                ? getMCPCurrency(session)
                : fallbackCurrency;
    }

    public static String getExchangeRateString(ExternalRate externalRate) {
        // Arguments go in the order quoted currency, rate, then collected currency.
        return PriceFormatter.Companion.formatExchangeRate(
                externalRate.getQuotedCurrency(),
                externalRate.getExchangeRate(),
                externalRate.getCollectedCurrency());
    }
}
