package com.drarelio.android.utils.boxever;

/**
 * Base of every message the app sends to the customer-data service; BoxeverTransport writes the
 * subclass's public fields as JSON.
 */
public abstract class Request {
}
