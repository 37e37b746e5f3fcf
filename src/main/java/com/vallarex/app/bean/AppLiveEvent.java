/*
 * Mutable payload carried on LiveEventBus channels and read by observers such as
 * AdInfoListFragment. A receiver casts busObject to the type its channel carries, such as a user,
 * a phone string, share data, a complaint ID, an image list, a merchant or a goods bean. It
 * compares fromAction with its own tag so that only the intended listener reacts. position gives
 * the starting index for an image preview.
 */
package com.vallarex.app.bean;

import com.jeremyliao.liveeventbus.core.LiveEvent;

public class AppLiveEvent implements LiveEvent {
    private Object busObject;
    private Object towObject;
    private String fromAction;
    private Integer areaId;
    private Integer type;
    private Integer position;
    private Integer groupPosition;

    public Integer getAreaId() {
        return areaId;
    }

    public void setAreaId(Integer areaId) {
        this.areaId = areaId;
    }

    public Object getBusObject() {
        return busObject;
    }

    public Object getTowObject() {
        return towObject;
    }

    public void setTowObject(Object towObject) {
        this.towObject = towObject;
    }

    public void setBusObject(Object busObject) {
        this.busObject = busObject;
    }

    public String getFromAction() {
        return fromAction;
    }

    public void setFromAction(String fromAction) {
        this.fromAction = fromAction;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPosition() {
        return position;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public Integer getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(Integer groupPosition) {
        this.groupPosition = groupPosition;
    }
}
