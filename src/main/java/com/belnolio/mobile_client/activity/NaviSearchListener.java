package com.belnolio.mobile_client.activity;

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

  NaviSearchListener(NaviMapActivity paramNaviMapActivity)
  {
    this.activity = paramNaviMapActivity;
  }

  @Override
  public void onGetAddrResult(MKAddrInfo paramMKAddrInfo, int paramInt)
  {
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      this.activity.progressDialog.dismiss();
    if ((paramInt == 0) && (paramMKAddrInfo != null))
    {
      this.activity.origin = paramMKAddrInfo.strAddr;
      this.activity.originLongitude = new StringBuilder().append(paramMKAddrInfo.geoPt.getLongitudeE6() / 1E06F).toString();
      this.activity.originLatitude = new StringBuilder().append(paramMKAddrInfo.geoPt.getLatitudeE6() / 1E06F).toString();
      this.activity.popupTitle.setText(this.activity.origin);
      if (this.activity.popupView.getVisibility() != 0)
        this.activity.popupView.setVisibility(0);
      this.activity.mapView.updateViewLayout(this.activity.popupView, new MapView.LayoutParams(-2, -2, paramMKAddrInfo.geoPt, 81));
      this.activity.mapView.getController().animateTo(paramMKAddrInfo.geoPt);
    }
  }

  @Override
  public void onGetBusDetailResult(MKBusLineResult paramMKBusLineResult, int paramInt)
  {
  }

  @Override
  public void onGetDrivingRouteResult(MKDrivingRouteResult paramMKDrivingRouteResult, int paramInt)
  {
    if ((paramInt == 0) && (paramMKDrivingRouteResult != null))
    {
      RouteOverlay localRouteOverlay = new RouteOverlay(this.activity, this.activity.mapView);
      localRouteOverlay.setData(paramMKDrivingRouteResult.getPlan(0).getRoute(0));
      this.activity.mapView.getOverlays().clear();
      this.activity.mapView.getOverlays().add(localRouteOverlay);
      this.activity.mapView.refresh();
      this.activity.mapView.getController().animateTo(paramMKDrivingRouteResult.getStart().pt);
    }
    else
    {
      Toast.makeText(this.activity, "抱歉，未找到结果", 0).show();
    }
  }

  @Override
  public void onGetPoiDetailSearchResult(int paramInt1, int paramInt2)
  {
    Toast.makeText(this.activity, "onGetPoiDetailSearchResult", 0).show();
  }

  @Override
  public void onGetPoiResult(MKPoiResult paramMKPoiResult, int paramInt1, int paramInt2)
  {
    Toast.makeText(this.activity, "onGetPoiResult", 0).show();
  }

  @Override
  public void onGetShareUrlResult(MKShareUrlResult paramMKShareUrlResult, int paramInt1, int paramInt2)
  {
  }

  @Override
  public void onGetSuggestionResult(MKSuggestionResult paramMKSuggestionResult, int paramInt)
  {
    if ((this.activity.progressDialog != null) && (this.activity.progressDialog.isShowing()))
      this.activity.progressDialog.dismiss();
    if ((paramInt == 0) && (paramMKSuggestionResult != null))
    {
      int i = paramMKSuggestionResult.getSuggestionNum();
      NaviMapActivity.suggestions.clear();
      int j = 0;
      while (j < i)
      {
        HashMap localHashMap = new HashMap();
        localHashMap.put("suggestion", paramMKSuggestionResult.getSuggestion(j).key);
        localHashMap.put("city", paramMKSuggestionResult.getSuggestion(j).city);
        NaviMapActivity.suggestions.add(localHashMap);
        j++;
      }
      ((SimpleAdapter)this.activity.suggestionList.getAdapter()).notifyDataSetChanged();
      if (this.activity.suggestionList.getVisibility() != 0)
        this.activity.suggestionList.setVisibility(0);
      return;
    }
    Toast.makeText(this.activity, "抱歉，未找到结果", 1).show();
  }

  @Override
  public void onGetTransitRouteResult(MKTransitRouteResult paramMKTransitRouteResult, int paramInt)
  {
    if ((paramInt == 0) && (paramMKTransitRouteResult != null))
    {
      TransitOverlay localTransitOverlay = new TransitOverlay(this.activity, this.activity.mapView);
      localTransitOverlay.setData(paramMKTransitRouteResult.getPlan(0));
      this.activity.mapView.getOverlays().clear();
      this.activity.mapView.getOverlays().add(localTransitOverlay);
      this.activity.mapView.refresh();
      this.activity.mapView.getController().animateTo(paramMKTransitRouteResult.getStart().pt);
    }
    else
    {
      Toast.makeText(this.activity, "抱歉，未找到结果", 0).show();
    }
  }

  @Override
  public void onGetWalkingRouteResult(MKWalkingRouteResult paramMKWalkingRouteResult, int paramInt)
  {
    if ((paramInt == 0) && (paramMKWalkingRouteResult != null))
    {
      RouteOverlay localRouteOverlay = new RouteOverlay(this.activity, this.activity.mapView);
      localRouteOverlay.setData(paramMKWalkingRouteResult.getPlan(0).getRoute(0));
      this.activity.mapView.getOverlays().clear();
      this.activity.mapView.getOverlays().add(localRouteOverlay);
      this.activity.mapView.invalidate();
      this.activity.mapView.getController().animateTo(paramMKWalkingRouteResult.getStart().pt);
    }
  }
}
