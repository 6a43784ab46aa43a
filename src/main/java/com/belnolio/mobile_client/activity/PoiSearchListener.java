/*
 * Receives Baidu map search callbacks for MyLocation_search. Only the POI result is acted on: each
 * POI's point, name and address becomes a map appended to activity.resultList. The list is then
 * bound to searchResultList or suggestionList depending on the static searching flag. Every other
 * callback only logs its result.
 */
package com.belnolio.mobile_client.activity;

import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

import java.util.ArrayList;
import java.util.HashMap;

class PoiSearchListener implements MKSearchListener {
	final MyLocation_search activity;

	 PoiSearchListener(MyLocation_search activity)
    {
        super();
        this.activity = activity;
    }

	public void onGetAddrResult(MKAddrInfo mkaddrinfo, int i) {
		Log.d("显示搜索信息9", mkaddrinfo.toString());
	}

	public void onGetBusDetailResult(MKBusLineResult mkbuslineresult, int i) {
		Log.d("显示搜索信息8", mkbuslineresult.toString());
	}

	public void onGetDrivingRouteResult(MKDrivingRouteResult mkdrivingrouteresult, int i) {
		Log.d("显示搜索信息7", mkdrivingrouteresult.toString());
	}

	public void onGetPoiDetailSearchResult(int i, int j) {
		Log.d("显示搜索信息6", (new StringBuilder()).append(i).toString());
	}

	public void onGetPoiResult(MKPoiResult mkpoiresult, int i, int j) {
		String address = "";
		Object point = null;
		// A null result is ignored entirely: no toast, no list change, and any progress dialog
		// stays open.
		if (mkpoiresult != null) {
			ArrayList pois = mkpoiresult.getAllPoi();
			if (pois == null) {
				// A result without a POI list shows a toast and leaves both lists and the progress
				// dialog as they were.
				Toast.makeText(activity, "您搜索的结果为空,请更换目的地", Toast.LENGTH_SHORT).show();
			} else {
				if (pois.size() > 0) {
					// Maps are appended and resultList is never cleared here, so each callback
					// adds to whatever earlier searches left in it.
					for (int k = 0; k < pois.size(); k++) {
						HashMap hashmap = new HashMap();
						MKPoiInfo mkpoiinfo = (MKPoiInfo) pois.get(k);
						address = mkpoiinfo.address;
						point = mkpoiinfo.pt;
						String name = mkpoiinfo.name;					
						hashmap.put("pt", point);
						hashmap.put("name", name);
						hashmap.put("address", address);
						activity.resultList.add(hashmap);
					}
				}
				// When searching is false, the results go to searchResultList and any progress
				// dialog is cancelled. When it is true, as SearchTextWatcher sets it on each text
				// change, they go to suggestionList.
				if (!MyLocation_search.searching) {
					// A new adapter is built on every callback, always over the same resultList
					// object.
					SearchResultAdapter searchresultadapter = new SearchResultAdapter(activity, activity,
							activity.resultList);
					activity.searchResultList.setAdapter(searchresultadapter);
					if (activity.progressDialog != null) {
						activity.progressDialog.cancel();
					}
				} else {
					PoiAdapter poiadapter = new PoiAdapter(activity, activity,
							activity.resultList);
					activity.suggestionList.setAdapter(poiadapter);
				}
			}
		}
	}

	public void onGetShareUrlResult(MKShareUrlResult mkshareurlresult, int i, int j) {
		Log.d("显示搜索信息4", mkshareurlresult.toString());
	}

	public void onGetSuggestionResult(MKSuggestionResult mksuggestionresult, int i) {
		Log.d("显示搜索信息3", mksuggestionresult.toString());
	}

	public void onGetTransitRouteResult(MKTransitRouteResult mktransitrouteresult, int i) {
		Log.d("显示搜索信息2", mktransitrouteresult.toString());
	}

	public void onGetWalkingRouteResult(MKWalkingRouteResult mkwalkingrouteresult, int i) {
		Log.d("显示搜索信息1", mkwalkingrouteresult.toString());
	}
}
