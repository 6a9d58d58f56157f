/* Stand-in for the Baidu location SDK (not served): a fix as reported by Android's LocationManager
 * (WGS84 degrees; no bd09ll shift), with the Geocoder's city and address when it has them. A failed
 * request reports latitude/longitude 4.9E-324 and no address. */
package com.baidu.location;

public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final String city;
    private final String addrStr;

    BDLocation(double latitude, double longitude, String city, String addrStr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
        this.addrStr = addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }

    public String getAddrStr() {
        return addrStr;
    }
}
