/*
 * Mutable holder for a location message's content. lat and lut are primitive doubles, so an entity
 * never given coordinates reports 0.0 for both rather than null, and a caller cannot tell an unset
 * position from a real zero.
 */
package com.velrodex.easy.miaoxin.entities.model;

/**
 * Content of a location message (type 29): map picture, address, latitude lat and longitude lut.
 */
public class LocationEntivity {
    private String url;
    private String addr;
    private double lat;
    private double lut;

    public LocationEntivity() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLut() {
        return lut;
    }

    public void setLut(double lut) {
        this.lut = lut;
    }
}
