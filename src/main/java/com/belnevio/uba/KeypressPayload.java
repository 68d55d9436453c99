/*
 * Aggregates key presses for JSON upload: withKey stamps each press with the milliseconds since
 * the first recorded press, appends that offset to a per-key list, bumps a running count, and
 * tallies a per-key histogram whose bucket is the typed text's character class joined with the OR
 * of its modifier bits. All of withKey runs under one static lock shared by every instance, and
 * the shared static matchers are only used from inside it. serializeToJsonWriter writes the start
 * time, the count, the timing lists and the histograms as one object.
 */
package com.belnevio.uba;

import android.util.JsonWriter;

import java.io.IOException;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class KeypressPayload extends Payload {
    private static final String ALPHA = "A";
    private static final String ALPHA_RE = "\\p{L}|\\p{M}";
    private static final String DIGIT = "D";
    private static final String DIGIT_RE = "\\p{N}";
    private static final String OTHER = "O";
    private static final String WHITESPACE = "W";
    private static final String WHITESPACE_RE = "\\t|\\p{Z}";
    /**
     * Each matcher is reused through reset, and matches() needs the whole text to fit one
     * alternative, so a single letter or mark matches but "ab" does not.
     */
    private static final Matcher ALPHA_MATCHER = Pattern.compile(ALPHA_RE).matcher("");
    private static final Matcher DIGIT_MATCHER = Pattern.compile(DIGIT_RE).matcher("");
    private static final Object lock = new Object();
    private static final Matcher WHITESPACE_MATCHER = Pattern.compile(WHITESPACE_RE).matcher("");
    private Map<String, Map<String, Integer>> bucketCounts;
    private volatile int keyCount;
    private Map<String, Vector<Long>> keyTimings;
    private long startTime;

    public KeypressPayload() {
        this.keyTimings = new ConcurrentHashMap<>();
        this.bucketCounts = new ConcurrentHashMap<>();
    }

    // Classifies the typed text as digit, letter, whitespace or other.
    private String bucketKey(String text) {
        // Empty text gives OTHER without touching the matchers; a null text would throw here, so
        // callers must pass a string.
        if (text.isEmpty()) {
            return OTHER;
        }
        // Digits are tested first, so "7" gives D, while "12" is two code points and ends as
        // OTHER.
        if (DIGIT_MATCHER.reset(text).matches()) {
            return DIGIT;
        }
        if (ALPHA_MATCHER.reset(text).matches()) {
            return ALPHA;
        }
        // A tab or any Unicode separator such as a space gives W; a newline is neither and gives
        // O.
        return WHITESPACE_MATCHER.reset(text).matches() ? WHITESPACE : OTHER;
    }

    public long getTime() {
        return this.startTime;
    }

    @Override
    public void serializeToJsonWriter(JsonWriter jsonWriter) throws IOException {
        jsonWriter.beginObject();
        jsonWriter.name("t").value(this.startTime);
        jsonWriter.name("c").value((long) this.keyCount);
        // Both sections are omitted when empty, leaving only t and c; entry order follows
        // ConcurrentHashMap iteration, not insertion order.
        if (!(this.keyTimings == null || this.keyTimings.isEmpty())) {
            jsonWriter.name("p");
            jsonWriter.beginObject();
            for (Map.Entry<String, Vector<Long>> entry : this.keyTimings.entrySet()) {
                jsonWriter.name(entry.getKey());
                jsonWriter.beginArray();
                for (Long timing : entry.getValue()) {
                    jsonWriter.value(timing.longValue());
                }
                jsonWriter.endArray();
            }
            jsonWriter.endObject();
        }
        if (!(this.bucketCounts == null || this.bucketCounts.isEmpty())) {
            jsonWriter.name("h");
            jsonWriter.beginObject();
            for (Map.Entry<String, Map<String, Integer>> entry : this.bucketCounts.entrySet()) {
                jsonWriter.name(entry.getKey());
                jsonWriter.beginObject();
                for (Map.Entry<String, Integer> bucket : entry.getValue().entrySet()) {
                    jsonWriter.name(bucket.getKey()).value(bucket.getValue());
                }
                jsonWriter.endObject();
            }
            jsonWriter.endObject();
        }
        jsonWriter.endObject();
    }

    public void setTime(long time) {
        this.startTime = time;
    }

    // Records the key press time relative to the first press and counts the
    // typed text's class together with the modifier flags.
    public KeypressPayload withKey(String key, String text, EnumSet<KeyFlag> flags) {
        int mask = 0;
        synchronized (lock) {
            long currentTimeMillis = System.currentTimeMillis();
            // The first press on an empty payload fixes startTime, so its offset is 0 and a press
            // 250 ms later records 250; an earlier setTime or withTimestamp is overwritten at this
            // point.
            if (this.keyTimings.isEmpty()) {
                this.startTime = currentTimeMillis;
            }
            long elapsed = currentTimeMillis - this.startTime;
            Vector vector = (Vector) this.keyTimings.get(key);
            Map map = (Map) this.bucketCounts.get(key);
            if (vector == null) {
                vector = new Vector();
            }
            vector.add(Long.valueOf(elapsed));
            this.keyTimings.put(key, vector);
            this.keyCount++;
            if (map == null) {
                map = new ConcurrentHashMap();
            }
            // Flag bits are OR-ed, so SHIFT_KEY_BM (8) with ALT_KEY_BM (1) gives 9, and a letter
            // then lands in bucket "A|9"; null or empty flags give mask 0.
            if (flags != null) {
                for (KeyFlag keyFlag : flags) {
                    mask = keyFlag.flag | mask;
                }
            }
            String bucket = bucketKey(text) + "|" + mask;
            Integer num = (Integer) map.get(bucket);
            if (num == null) {
                num = Integer.valueOf(0);
            }
            map.put(bucket, Integer.valueOf(num.intValue() + 1));
            this.bucketCounts.put(key, map);
        }
        return this;
    }

    public KeypressPayload withTimestamp(long timestamp) {
        this.startTime = timestamp;
        return this;
    }

    /**
     * Each constant is a distinct power of two, so several can be OR-ed into one mask without
     * collision, and NONE adds nothing.
     */
    public enum KeyFlag {
        NONE(0),
        ALT_KEY_BM(1),
        CTRL_KEY_BM(2),
        META_KEY_BM(4),
        SHIFT_KEY_BM(8),
        REPEAT_BM(16),
        COMPOSING_BM(32);

        private int flag;

        KeyFlag(int flag) {
            this.flag = flag;
        }
    }
}
