/*
 * Holds a carrier's code, name and the set of SSR codes it lists.
 */
package com.drarelio.android.models.json;

import java.util.Set;

public class Carrier {
    public String code;
    public String name;
    public Set<String> SSRCodes;
}
