package com.velrodex.easy.miaoxin.entities;

/**
 * EventBus event: a tapped link or number in a chat text.
 */
public class ShowBean {
    private String text;

    public ShowBean(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
