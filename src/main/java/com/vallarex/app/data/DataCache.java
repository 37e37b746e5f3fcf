package com.vallarex.app.data;

/**
 * Written for the missing data.DataCache (other app version): PicInfoPagerActivity declares a field
 * of this type and never uses it, so the class has no members.
 */
public class DataCache {
}
