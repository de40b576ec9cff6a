/*
 * Stand-in for the Baidu location SDK (not served by any registry): the address parts of a fix,
 * as BDLocation.getAddress() hands them out.
 */
package com.baidu.location;

public class Address {

    public final String address;
    public final String province;
    public final String city;
    public final String district;
    public final String street;
    public final String streetNumber;

    Address(String province, String city, String district, String street, String streetNumber) {
        this.province = province;
        this.city = city;
        this.district = district;
        this.street = street;
        this.streetNumber = streetNumber;
        this.address = province + city + district + street + streetNumber;
    }
}
