/*
 * Maps each kind of recorded event to a short serialized name and the Payload class that carries
 * its data, with static lookups in both directions. Both lookup maps are built once from values()
 * during class initialization; from and of return null for null input or when nothing matches.
 */
package com.belnevio.uba;

import java.util.HashMap;
import java.util.Map;

enum EventType {

    SCREEN_START("ptni", ScreenStartPayload.class),
    SCREEN_END("ptno", ScreenEndPayload.class),
    APP_MINIMIZE("amp", AppMinimizePayload.class),
    APP_RESTORE("arp", AppRestorePayload.class),
    KEY_PRESS("keyp", KeypressPayload.class),
    PASTE("paste", PastePayload.class),
    AUTOFILL("autof", AutofillPayload.class),
    KEYBOARD_TYPE("keyt", KeyboardTypePayload.class),
    BUTTON_CLICK("bclk", ButtonClickPayload.class),
    SESSION("sesnm", SessionPayload.class),
    ORIENTATION("ornt", OrientationPayload.class),
    GESTURE("gstr", GesturePayload.class),
    TAP("tap", TapPayload.class),
    BIOMETRIC("bio", BiometricPayload.class),
    MOTION("mot", SensorPayload.class),
    WEB_TOKEN("wtok", WebTokenPayload.class),
    ERROR("err", ErrorPayload.class);

    /**
     * These static fields are initialized after the enum constants exist, so values() inside the
     * builders returns every constant.
     */
    private static final Map<String, EventType> SERIALIZED_TO_EVENT_TYPE = buildSerializedToEventType();
    private static final Map<Class<? extends Payload>, EventType> CLASS_TO_EVENT_TYPE = buildClassToEventType();

    private final Class<? extends Payload> payloadClass;
    private final String serialized;

    EventType(String serialized, Class<? extends Payload> clazz){
        payloadClass = clazz;
        this.serialized = serialized;
    }

    /**
     * Keyed by exact class, so a subclass of a listed payload class finds no entry; if two
     * constants shared a class, the later one would overwrite the earlier.
     */
    private static Map<Class<? extends Payload>, EventType> buildClassToEventType(){
        Map<Class<? extends Payload>, EventType> map = new HashMap<>();
        for (EventType type : values()){
            map.put(type.payloadClass, type);
        }
        return map;
    }

    /**
     * Names must stay distinct, since a repeated name would let the later constant hide the
     * earlier one.
     */
    private static Map<String, EventType> buildSerializedToEventType(){
        Map<String, EventType> map = new HashMap<>();
        for (EventType type : values()){
            map.put(type.serialized, type);
        }
        return map;
    }

    public static EventType from(Class<? extends Payload> clazz){
        if (clazz == null){
            return null;
        }
        else {
            return CLASS_TO_EVENT_TYPE.get(clazz);
        }
    }

    public static EventType of(String serialized){
        if (serialized == null){
            return null;
        }
        else {
            return SERIALIZED_TO_EVENT_TYPE.get(serialized);
        }
    }

    public Class<? extends Payload> getPayloadClass() {
        return payloadClass;
    }

    public String getSerialized() {
        return serialized;
    }
}
