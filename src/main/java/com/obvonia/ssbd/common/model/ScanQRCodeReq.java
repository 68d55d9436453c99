/*
 * Mutable request holder with function, language, QR code and unique id strings. All four are null
 * until set and are stored as given, with no check on the language or code text.
 */
package com.obvonia.ssbd.common.model;

public class ScanQRCodeReq {
    private String Function;
    private String Lang;
    private String QrCode;
    private String UniqueId;

    public String getFunction() {
        return Function;
    }

    public String getLang() {
        return Lang;
    }

    public String getQrCode() {
        return QrCode;
    }

    public String getUniqueId() {
        return UniqueId;
    }

    public void setFunction(String Function) {
        this.Function = Function;
    }

    public void setLang(String Lang) {
        this.Lang = Lang;
    }

    public void setQrCode(String QrCode) {
        this.QrCode = QrCode;
    }

    public void setUniqueId(String UniqueId) {
        this.UniqueId = UniqueId;
    }
}
