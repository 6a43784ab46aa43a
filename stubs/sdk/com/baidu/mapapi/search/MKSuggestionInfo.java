/* Stand-in for the Baidu Map SDK's MKSuggestionInfo (not served by any registry): one completion
 * of a suggestion search. */
package com.baidu.mapapi.search;

public class MKSuggestionInfo {
    public String key;
    public String city;
    public String district;
}
