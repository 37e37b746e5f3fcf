package com.vallarex.service.store.model;

import java.io.Serializable;

/**
 * One day of a weather forecast in WeatherData (the class was missing; nothing reads its fields,
 * so it has none). Serializable because WeatherData serializes it.
 */
public class WeatherBean implements Serializable {

    private static final long serialVersionUID = 1L;
}
