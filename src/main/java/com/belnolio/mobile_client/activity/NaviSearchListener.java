/*
 * Receives Baidu map search callbacks for NaviMapActivity and writes their results into that
 * activity's fields and views. A reverse-geocoded address becomes the origin, with its coordinates
 * turned from microdegrees into decimal strings, and the popup is moved there. Suggestion results
 * refill the static suggestions list behind suggestionList. Driving, transit and walking results
 * replace every map overlay with the first plan and centre on its start. A non-zero error code or
 * null result counts as failure, and most failures show a "sorry, no results found" toast. Bus and
 * share-URL callbacks are ignored, and the POI callbacks only show a toast naming themselves.
 */
package com.belnolio.mobile_client.activity;

import android.view.Gravity;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;

import java.util.HashMap;

class NaviSearchListener
  implements MKSearchListener
{
  final NaviMapActivity activity;

  NaviSearchListener(NaviMapActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void onGetAddrResult(MKAddrInfo result, int error)
  {
    // The progress dialog is dismissed before the result is checked, so a failed lookup also ends
    // the wait.
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      this.activity.progressDialog.dismiss();
    if ((error == 0) && (result != null))
    {
      this.activity.origin = result.strAddr;
      // E6 values are degrees times one million; e.g. 116404000 / 1E06F is about 116.404, which is
      // then stored as a string.
      this.activity.originLongitude = new StringBuilder().append(result.geoPt.getLongitudeE6() / 1E06F).toString();
      this.activity.originLatitude = new StringBuilder().append(result.geoPt.getLatitudeE6() / 1E06F).toString();
      this.activity.popupTitle.setText(this.activity.origin);
      if (this.activity.popupView.getVisibility() != View.VISIBLE)
        this.activity.popupView.setVisibility(View.VISIBLE);
      // Re-anchors the popup at the found point with bottom-centre gravity, so it sits above that
      // spot on the map.
      this.activity.mapView.updateViewLayout(this.activity.popupView, new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, result.geoPt, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
      this.activity.mapView.getController().animateTo(result.geoPt);
    }
  }

  @Override
  public void onGetBusDetailResult(MKBusLineResult result, int error)
  {
  }

  @Override
  public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error)
  {
    // Only the first route of the first plan is drawn. Clearing all overlays first means the new
    // route replaces any earlier route or marker overlay.
    if ((error == 0) && (result != null))
    {
      RouteOverlay routeOverlay = new RouteOverlay(this.activity, this.activity.mapView);
      routeOverlay.setData(result.getPlan(0).getRoute(0));
      this.activity.mapView.getOverlays().clear();
      this.activity.mapView.getOverlays().add(routeOverlay);
      this.activity.mapView.refresh();
      this.activity.mapView.getController().animateTo(result.getStart().pt);
    }
    else
    {
      Toast.makeText(this.activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onGetPoiDetailSearchResult(int type, int error)
  {
    // Shows only a toast naming the callback; the result is not used.
    Toast.makeText(this.activity, "onGetPoiDetailSearchResult", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onGetPoiResult(MKPoiResult result, int type, int error)
  {
    // Shows only a toast naming the callback; the result is not used.
    Toast.makeText(this.activity, "onGetPoiResult", Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onGetShareUrlResult(MKShareUrlResult result, int type, int error)
  {
  }

  @Override
  public void onGetSuggestionResult(MKSuggestionResult result, int error)
  {
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      this.activity.progressDialog.dismiss();
    if ((error == 0) && (result != null))
    {
      int i = result.getSuggestionNum();
      // The shared static list is cleared before refilling, so each result replaces the old
      // suggestions; with zero suggestions the list is shown empty.
      NaviMapActivity.suggestions.clear();
      int j = 0;
      while (j < i)
      {
        HashMap item = new HashMap();
        // Each row map uses the keys suggestion and city, which the SimpleAdapter on
        // suggestionList must list as its from-keys to display them.
        item.put("suggestion", result.getSuggestion(j).key);
        item.put("city", result.getSuggestion(j).city);
        NaviMapActivity.suggestions.add(item);
        j++;
      }
      ((SimpleAdapter)this.activity.suggestionList.getAdapter()).notifyDataSetChanged();
      if (this.activity.suggestionList.getVisibility() != View.VISIBLE)
        this.activity.suggestionList.setVisibility(View.VISIBLE);
      return;
    }
    Toast.makeText(this.activity, "抱歉，未找到结果", Toast.LENGTH_LONG).show();
  }

  @Override
  public void onGetTransitRouteResult(MKTransitRouteResult result, int error)
  {
    if ((error == 0) && (result != null))
    {
      TransitOverlay transitOverlay = new TransitOverlay(this.activity, this.activity.mapView);
      // TransitOverlay takes the whole first plan rather than a single route as in the driving
      // case.
      transitOverlay.setData(result.getPlan(0));
      this.activity.mapView.getOverlays().clear();
      this.activity.mapView.getOverlays().add(transitOverlay);
      this.activity.mapView.refresh();
      this.activity.mapView.getController().animateTo(result.getStart().pt);
    }
    else
    {
      Toast.makeText(this.activity, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error)
  {
    // A failed walking search shows no message; the map is left unchanged.
    if ((error == 0) && (result != null))
    {
      RouteOverlay routeOverlay = new RouteOverlay(this.activity, this.activity.mapView);
      routeOverlay.setData(result.getPlan(0).getRoute(0));
      this.activity.mapView.getOverlays().clear();
      this.activity.mapView.getOverlays().add(routeOverlay);
      this.activity.mapView.invalidate();
      this.activity.mapView.getController().animateTo(result.getStart().pt);
    }
  }
}
