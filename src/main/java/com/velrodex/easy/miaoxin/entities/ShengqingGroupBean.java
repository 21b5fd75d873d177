/*
 * Holds a group application's content. states and fromId have setters, so an application can be
 * updated in place once it has been handled.
 */
package com.velrodex.easy.miaoxin.entities;

/**
 * Content of a group application (type 13): the group, the applicant and states (0 waiting).
 */
public class ShengqingGroupBean {
    private String groupName;
    private String name;
    private String headUrl;
    /**
     * states is an int that defaults to 0, which is the waiting value, so an application with no
     * states field reads as still waiting.
     */
    private int states;
    private String fromId;

    public String getGroupName() {
        return groupName;
    }

    public String getName() {
        return name;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

    public String getFromId() {
        return fromId;
    }

    public void setFromId(String fromId) {
        this.fromId = fromId;
    }
}
