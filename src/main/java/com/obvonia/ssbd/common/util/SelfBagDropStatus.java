/*
 * Holds integer codes as public static fields, the *_VIEW names for views and the others for bag
 * steps. The fields are not final, so an assignment anywhere changes them for every reader. The
 * values 10, 20, 30, 40 and 50 each belong to two names; for example, PAIRING_VIEW and
 * ADD_ANOTHER_BAG are both 10.
 */
package com.obvonia.ssbd.common.util;

public class SelfBagDropStatus {
    public static int PLACE_BAG_TUTORIAL_VIEW = 1;
    public static int PAIRING_VIEW = 10;
    public static int FLIGHT_SELECTION_VIEW = 20;
    public static int ADD_ANOTHER_BAG = 10;
    public static int VERIFY_BAG = 20;
    public static int MOVE_TO_BELT_TWO = 30;
    public static int BAG_DISPATCH = 40;
    public static int ATTACH_BAG_TAG = 50;
    public static int FACE_IDENT_VIEW = 30;
    public static int SCAN_PASSPORT_VIEW = 40;
    public static int SCAN_BAG_TAG_VIEW = 100;
    public static int SELF_BAG_DROP_VIEW = 50;
    public static int PRINT_BAG_TAG_VIEW = 70;
    public static int SECRITY_CONSENT_VIEW = 60;
    public static int PRINT_HEAVY_TAG_VIEW = 80;
    public static int ATTACH_BAG_TAG_VIEW = 90;
    public static int BAG_MOVE_VIEW = 110;
    public static int SHOW_RESULT_VIEW = 120;
    public static int SHOW_CLAIM_TAG_VIEW = 130;
    public static int PRINT_CLAIM_TAG_VIEW = 140;
}
