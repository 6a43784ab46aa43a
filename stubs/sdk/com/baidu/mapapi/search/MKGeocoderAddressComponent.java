/* Stand-in for the Baidu Map SDK's MKGeocoderAddressComponent (not served by any registry): the
 * parts of a geocoded address. */
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
    public String province;
    public String city;
    public String district;
    public String street;
    public String streetNumber;
}
