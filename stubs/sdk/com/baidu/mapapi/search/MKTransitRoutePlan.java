/* Stand-in for the Baidu Map SDK's MKTransitRoutePlan (not served by any registry): one plan of a transit route search.
 * The stand-in MKSearch never issues route searches, so it carries no data. */
package com.baidu.mapapi.search;

public class MKTransitRoutePlan {
}
