package com.vallarex.app.util;

/**
 * Written for the missing util.DistanceCalculator, from its callers (the order map follows the
 * driver after a move of more than 200, the centre map shows "my address" within 2000 of the
 * area): the distance in metres between two points, arguments longitude first, then latitude.
 */
public class DistanceCalculator {
    private static final double EARTH_RADIUS = 6371000d;
    private static final DistanceCalculator INSTANCE = new DistanceCalculator();

    public static DistanceCalculator getInstance() {
        return INSTANCE;
    }

    /**
     * 两点间距离(米), 等距矩形投影近似
     */
    public double equirectangularDistance(double lng1, double lat1, double lng2, double lat2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2));
        double y = Math.toRadians(lat2 - lat1);
        return Math.sqrt(x * x + y * y) * EARTH_RADIUS;
    }
}
