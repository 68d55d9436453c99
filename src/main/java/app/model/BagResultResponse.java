package app.model;

import com.obvonia.ssbd.common.model.GenericResp;

/**
 * A gateway reply: its function, code and unique id.
 */
public class BagResultResponse extends GenericResp {
}
