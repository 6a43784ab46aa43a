/* Stand-in for the Baidu Map SDK's MKShareUrlResult (not served by any registry): the answer of a share-URL request.
 * The stand-in MKSearch never issues that request, so it carries no data. */
package com.baidu.mapapi.search;

public class MKShareUrlResult {
}
