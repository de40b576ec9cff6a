/*
 * Converts a GPS coordinate in two steps. wgs2gcj adds a position-dependent offset built from
 * transformLat and transformLon, and gcj2bd then applies a further polar shift and a fixed offset.
 * Both helpers take and return latitude first, and wgs2bd, the only public entry point, wraps the
 * final pair in a list.
 */
package com.torderix.yunshankeji.util.util;

import java.util.ArrayList;
import java.util.List;

/**
 * 坐标转换：GPS（WGS-84）→ 国测局（GCJ-02）→ 百度（BD-09）。
 * OBD设备上报的是GPS坐标，百度地图要用BD-09坐标才能对上位置。
 */
public class Lat_Lon {

    private static final double PI = Math.PI;
    /** 百度坐标转换用的常量 */
    private static final double X_PI = PI * 3000.0 / 180.0;
    /** 克拉索夫斯基椭球长半轴 */
    private static final double A = 6378245.0;
    /** 椭球的第一偏心率的平方 */
    private static final double EE = 0.00669342162296594323;

    /**
     * GPS坐标转百度坐标。
     *
     * @return 两个值：第0个是百度纬度，第1个是百度经度
     */
    public static List<Double> wgs2bd(double lat, double lon) {
        // The bounding-box check applies only to this first step. gcj2bd shifts every point, so a
        // coordinate outside the box still changes.
        double[] gcj = wgs2gcj(lat, lon);
        double[] bd = gcj2bd(gcj[0], gcj[1]);
        List<Double> list = new ArrayList<Double>();
        list.add(bd[0]);
        list.add(bd[1]);
        return list;
    }

    /** WGS-84 → GCJ-02，返回 {纬度, 经度}；中国以外不加偏移 */
    private static double[] wgs2gcj(double lat, double lon) {
        if (outOfChina(lat, lon)) {
            return new double[]{lat, lon};
        }
        // The offset functions are evaluated on the position relative to 105 E, 35 N. The next
        // lines scale their results to degrees.
        double dLat = transformLat(lon - 105.0, lat - 35.0);
        double dLon = transformLon(lon - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        // magic is 1 - EE*sin²(lat), and magic*sqrtMagic is its 3/2 power. This gives the meridian
        // radius of curvature A(1-EE)/magic^1.5 for latitude and the parallel radius
        // A*cos(lat)/sqrt(magic) for longitude. Dividing by radius*PI/180 turns each offset into
        // degrees.
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLon = (dLon * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{lat + dLat, lon + dLon};
    }

    /** GCJ-02 → BD-09，返回 {纬度, 经度} */
    private static double[] gcj2bd(double lat, double lon) {
        double x = lon;
        double y = lat;
        // Treats longitude and latitude as the x and y of a point, nudges its distance from the
        // origin and its angle by small position-dependent terms, then converts back and adds a
        // fixed shift.
        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * X_PI);
        double bdLon = z * Math.cos(theta) + 0.0065;
        double bdLat = z * Math.sin(theta) + 0.006;
        return new double[]{bdLat, bdLon};
    }

    private static boolean outOfChina(double lat, double lon) {
        // A plain rectangle in degrees. Points lying exactly on its edges count as inside.
        return lon < 72.004 || lon > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLon(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
