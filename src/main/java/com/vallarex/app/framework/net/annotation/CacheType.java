/*
 * Source-only annotation numbering four cache modes: network only, cache only, and the two orders
 * of trying network and cache.
 */
package com.vallarex.app.framework.net.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 缓存的模型
 */
@Retention(RetentionPolicy.SOURCE)
public @interface CacheType {
    int FORCE_NETWORK = 1;
    int FORCE_CACHE = 2;
    int NETWORK_THEN_CACHE = 3;
    int CACHE_THEN_NETWORK = 4;
}
