/* Stand-in for the Baidu Map SDK's MKBusLineResult (not served by any registry): the answer of a bus line search.
 * The stand-in MKSearch never issues that request, so it carries no data. */
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
