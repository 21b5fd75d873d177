package com.velrodex.easy.miaoxin.entities;

/**
 * EventBus event of the picture viewer: code "1" with the decoded QR text, "0" for none.
 */
public class EventCode {
    private String code;
    private String text;

    public EventCode(String code, String text) {
        this.code = code;
        this.text = text;
    }

    public String getCode() {
        return code;
    }

    public String getText() {
        return text;
    }
}
