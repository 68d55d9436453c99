package com.drarelio.android.utils.boxever;

import java.io.Serializable;

/**
 * Base of every answer of the customer-data service; BoxeverTransport reads the subclass that the
 * message type names.
 */
public class Response implements Serializable {
}
