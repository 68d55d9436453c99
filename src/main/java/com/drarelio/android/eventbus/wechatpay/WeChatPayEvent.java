/*
 * Event carrying an integer error code, fixed at construction and read through getErrorCode.
 */
package com.drarelio.android.eventbus.wechatpay;

public class WeChatPayEvent {

    private int errorCode;

    public WeChatPayEvent(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
