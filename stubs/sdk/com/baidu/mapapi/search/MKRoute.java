/* Stand-in for the Baidu Map SDK's MKRoute (not served by any registry): one route of a route plan.
 * The stand-in MKSearch never issues route searches, so it carries no data. */
package com.baidu.mapapi.search;

public class MKRoute {
}
