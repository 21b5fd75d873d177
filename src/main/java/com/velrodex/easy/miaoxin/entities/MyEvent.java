package com.velrodex.easy.miaoxin.entities;

/**
 * EventBus event of a payment result: its code and text.
 */
public class MyEvent {
    private int code;
    private String content;

    public MyEvent(int code, String content) {
        this.code = code;
        this.content = content;
    }

    public int getCode() {
        return code;
    }

    public String getContent() {
        return content;
    }
}
