package com.vallarex.app.service.model;

import com.luck.picture.lib.entity.LocalMedia;
import java.io.Serializable;

/**
 * 预约市场项目.
 * Written from its callers' getters and setters (the class was missing).
 */
public class MarketInfoBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer id;
    private String name;
    private String pic;
    private Integer price;
    private String showPrice;
    private String unit;
    private LocalMedia localMedia;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public Integer getPrice() {
        return price;
    }

    public void setPrice(Integer price) {
        this.price = price;
    }

    public String getShowPrice() {
        return showPrice;
    }

    public void setShowPrice(String showPrice) {
        this.showPrice = showPrice;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public LocalMedia getLocalMedia() {
        return localMedia;
    }

    public void setLocalMedia(LocalMedia localMedia) {
        this.localMedia = localMedia;
    }
}
