/*
 * Holds the device details reported for a session: screen width and height plus manufacturer,
 * model, brand, operating system, its version, security patch and build id, each reachable through
 * a getter, a setter and a chainable with-method. serializeToJsonWriter always writes sw and sh,
 * and writes each string field under its own short key only when it is non-null, so absent details
 * are left out rather than sent as null.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;

class SessionPayload extends Payload {
    private String br;
    private String bid;
    private String md;
    private String mn;
    private String os;
    private String osv;
    private int sh;
    private String sp;
    private int sw;

    /**
     * Leaves both dimensions at 0 and every string null, so serializing at once yields just sw and
     * sh, both 0.
     */
    public SessionPayload() {
    }

    /**
     * Arguments come in the same order as SessionEvents.sessionEvent's, minus its leading time, so
     * a handler can forward them one to one.
     */
    public SessionPayload(int sw, int sh, String mn, String md, String br, String os, String osv, String sp, String bid) {
        this.sw = sw;
        this.sh = sh;
        this.mn = mn;
        this.md = md;
        this.br = br;
        this.os = os;
        this.osv = osv;
        this.sp = sp;
        this.bid = bid;
    }

    public String getBrand() {
        return this.br;
    }

    public String getBuildId() {
        return this.bid;
    }

    public String getManufacturer() {
        return this.mn;
    }

    public String getModel() {
        return this.md;
    }

    public String getOperatingSystem() {
        return this.os;
    }

    public String getOperatingSystemVersion() {
        return this.osv;
    }

    public int getScreenHeight() {
        return this.sh;
    }

    public int getScreenWidth() {
        return this.sw;
    }

    public String getSecurityPatch() {
        return this.sp;
    }

    @Override
    public void serializeToJsonWriter(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        // Width and height are widened to long for JsonWriter.value; an unset size still appears
        // as 0, unlike the string fields.
        jsonWriter.name("sw").value((long) this.sw);
        jsonWriter.name("sh").value((long) this.sh);
        // Each string key is written only when set; an empty string is non-null and is sent as "".
        if (this.mn != null) {
            jsonWriter.name("mn").value(this.mn);
        }
        if (this.md != null) {
            jsonWriter.name("md").value(this.md);
        }
        if (this.br != null) {
            jsonWriter.name("br").value(this.br);
        }
        if (this.os != null) {
            jsonWriter.name("os").value(this.os);
        }
        if (this.osv != null) {
            jsonWriter.name("osv").value(this.osv);
        }
        if (this.sp != null) {
            jsonWriter.name("sp").value(this.sp);
        }
        if (this.bid != null) {
            jsonWriter.name("bid").value(this.bid);
        }
        jsonWriter.endObject();
    }

    public void setBrand(String br) {
        this.br = br;
    }

    public void setBuildId(String bid) {
        this.bid = bid;
    }

    public void setManufacturer(String mn) {
        this.mn = mn;
    }

    public void setModel(String md) {
        this.md = md;
    }

    public void setOperatingSystem(String os) {
        this.os = os;
    }

    public void setOperatingSystemVersion(String osv) {
        this.osv = osv;
    }

    public void setScreenHeight(int sh) {
        this.sh = sh;
    }

    public void setScreenWidth(int sw) {
        this.sw = sw;
    }

    public void setSecurityPatch(String sp) {
        this.sp = sp;
    }

    /**
     * The with-methods assign exactly as the matching setters do but return this, so a payload can
     * be built in one chained expression.
     */
    public SessionPayload withBrand(String br) {
        this.br = br;
        return this;
    }

    public SessionPayload withBuildId(String bid) {
        this.bid = bid;
        return this;
    }

    public SessionPayload withManufacturer(String mn) {
        this.mn = mn;
        return this;
    }

    public SessionPayload withModel(String md) {
        this.md = md;
        return this;
    }

    public SessionPayload withOperatingSystem(String os) {
        this.os = os;
        return this;
    }

    public SessionPayload withOperatingSystemVersion(String osv) {
        this.osv = osv;
        return this;
    }

    public SessionPayload withScreenHeight(int sh) {
        this.sh = sh;
        return this;
    }

    public SessionPayload withScreenWidth(int sw) {
        this.sw = sw;
        return this;
    }

    public SessionPayload withSecurityPatch(String sp) {
        this.sp = sp;
        return this;
    }
}
