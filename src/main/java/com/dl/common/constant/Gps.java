/*
 * Holds mutable, process-wide location values whose defaults stay until other code assigns new
 * ones.
 */
package com.dl.common.constant;

public class Gps {
    public static double LATITUDE = 0.0D;
    public static double LONGITUDE = 0.0D;
    public static String COUNTRY = "中国";
    public static String CITY = "杭州市";
    public static String AREA = "";
    public static String STREET = "";
    public static String ADDRESS = "";
    public static String POI = "正在定位...";
}
