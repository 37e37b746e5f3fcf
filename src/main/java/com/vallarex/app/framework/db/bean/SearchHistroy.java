package com.vallarex.app.framework.db.bean;

/**
 * greenDAO entity (written by hand as greenDAO's generator would make it; the class was missing).
 * One searched keyword and when it was last searched (milliseconds).
 */
public class SearchHistroy {

    private Long id;
    private String key;
    private Long searchTime;

    public SearchHistroy() {
    }

    public SearchHistroy(Long id, String key, Long searchTime) {
        this.id = id;
        this.key = key;
        this.searchTime = searchTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(Long searchTime) {
        this.searchTime = searchTime;
    }
}
