package com.vallarex.app.framework.model.map;

import java.io.Serializable;
import java.util.List;

/**
 * 逆地址解析结果.
 * Written from its callers' getters and setters (the class was missing).
 */
public class MapAddressInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private MapAdInfo ad_info;
    private MapAddressReference address_reference;
    private List<MapSuggestionBean> pois;

    public MapAdInfo getAd_info() {
        return ad_info;
    }

    public void setAd_info(MapAdInfo ad_info) {
        this.ad_info = ad_info;
    }

    public MapAddressReference getAddress_reference() {
        return address_reference;
    }

    public void setAddress_reference(MapAddressReference address_reference) {
        this.address_reference = address_reference;
    }

    public List<MapSuggestionBean> getPois() {
        return pois;
    }

    public void setPois(List<MapSuggestionBean> pois) {
        this.pois = pois;
    }
}
