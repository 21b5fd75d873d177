package com.velrodex.easy.miaoxin.entities;

/**
 * EventBus event: type "1" removed from group groupcontent, "3" my profile changed, "4" a friend's profile changed, "5" group groupcontent dismissed.
 */
public class EventEntity {
    private String groupcontent;
    private String type;

    public EventEntity(String groupcontent, String type) {
        this.groupcontent = groupcontent;
        this.type = type;
    }

    public String getGroupcontent() {
        return groupcontent;
    }

    public void setGroupcontent(String groupcontent) {
        this.groupcontent = groupcontent;
    }

    public String getType() {
        return type;
    }
}
