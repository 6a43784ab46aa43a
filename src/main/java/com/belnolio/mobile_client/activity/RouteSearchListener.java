/*
 * Handles results of the activity's map searches. Reverse-geocode results update the application's
 * address fields and save two of them to two preference files. While no destination has been
 * chosen, they also move the destination data and the my-location bubble to the geocoded point.
 * Driving, transit and walking results each replace every map overlay with one route from the
 * first plan and centre the map on its start. The other callbacks ignore their results.
 */
package com.belnolio.mobile_client.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.widget.Toast;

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
import com.belnolio.mobile_client.app.BelnolioMobileClientApplication;

class RouteSearchListener implements MKSearchListener {
    final BelnolioMapActivity activity;

    RouteSearchListener(BelnolioMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo mkaddrinfo, int i) {
        // Only result code 0 with non-null info is handled; any failure changes nothing.
        if (i == 0 && mkaddrinfo != null) {
            // These fields are set before the city check, so a result with an empty city still
            // overwrites them.
            BelnolioMobileClientApplication.instance.city = mkaddrinfo.addressComponents.city;
            BelnolioMobileClientApplication.instance.province = mkaddrinfo.addressComponents.district;
            BelnolioMobileClientApplication.instance.district = mkaddrinfo.addressComponents.street;
            BelnolioMobileClientApplication.instance.address = mkaddrinfo.strAddr;
            if (!TextUtils.isEmpty(mkaddrinfo.addressComponents.city)) {
                // The same two keys are written to both files, and each editor commits
                // synchronously.
                SharedPreferences prefs = activity.getSharedPreferences("belnolio", Context.MODE_APPEND);
                SharedPreferences lbsPrefs = activity.getSharedPreferences("LBS_tags", Context.MODE_APPEND);
                SharedPreferences.Editor editor = prefs.edit();
                SharedPreferences.Editor lbsEditor = lbsPrefs.edit();
                editor.putString("userCity", BelnolioMobileClientApplication.instance.city);
                editor.putString("district", BelnolioMobileClientApplication.instance.province);
                lbsEditor.putString("userCity", BelnolioMobileClientApplication.instance.city);
                lbsEditor.putString("district", BelnolioMobileClientApplication.instance.province);
                editor.commit();
                lbsEditor.commit();
            }
            // Updated on every successful result, whether or not a destination was chosen.
            BelnolioMapActivity.currentAddress = mkaddrinfo.strAddr;
            // Until the user picks a pickup point (request 34), the device's place is the pickup:
            // the bubble is shown there, replacing the previous one.
            if (!BelnolioMapActivity.destinationChosen) {
                BelnolioMapActivity.destinationPoint = mkaddrinfo.geoPt;
                BelnolioMapActivity.destinationName = mkaddrinfo.addressComponents.street;
                BelnolioMapActivity.destinationAddress = mkaddrinfo.strAddr;
                activity.mapView.removeView(activity.myLocationOverlayView);
                activity.showMyLocationOverlay();
            }
        }
    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult mkbuslineresult, int i) {
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult mkdrivingrouteresult, int i) {
        if (i == 0 && mkdrivingrouteresult != null) {
            RouteOverlay routeoverlay = new RouteOverlay(activity, activity.mapView);
            // Only the first route of the first plan is drawn.
            routeoverlay.setData(mkdrivingrouteresult.getPlan(0).getRoute(0));
            // Clearing removes every overlay, including company markers, not just an earlier
            // route.
            activity.mapView.getOverlays().clear();
            activity.mapView.getOverlays().add(routeoverlay);
            activity.mapView.invalidate();
            activity.mapView.getController().setCenter(mkdrivingrouteresult.getStart().pt);
            return;
        } else {
            // Any failure code or null result shows a short toast.
            Toast.makeText(activity, "\u62B1\u6B49\uFF0C\u672A\u627E\u5230\u7ED3\u679C", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void onGetPoiDetailSearchResult(int i, int j) {
    }

    @Override
    public void onGetPoiResult(MKPoiResult mkpoiresult, int i, int j) {
    }

    @Override
    public void onGetShareUrlResult(MKShareUrlResult mkshareurlresult, int i, int j) {
    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult mksuggestionresult, int i) {
    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult mktransitrouteresult, int i) {
        if (i == 0 && mktransitrouteresult != null) {
            TransitOverlay transitoverlay = new TransitOverlay(activity, activity.mapView);
            // The transit overlay takes the whole first plan rather than a single route.
            transitoverlay.setData(mktransitrouteresult.getPlan(0));
            activity.mapView.getOverlays().clear();
            activity.mapView.getOverlays().add(transitoverlay);
            activity.mapView.invalidate();
            activity.mapView.getController().setCenter(mktransitrouteresult.getStart().pt);
            return;
        } else {
            Toast.makeText(activity, "\u62B1\u6B49\uFF0C\u672A\u627E\u5230\u7ED3\u679C", Toast.LENGTH_SHORT).show();
            return;
        }
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult mkwalkingrouteresult, int i) {
        if (i == 0 && mkwalkingrouteresult != null) {
            RouteOverlay routeoverlay = new RouteOverlay(activity, activity.mapView);
            routeoverlay.setData(mkwalkingrouteresult.getPlan(0).getRoute(0));
            activity.mapView.getOverlays().clear();
            activity.mapView.getOverlays().add(routeoverlay);
            activity.mapView.invalidate();
            activity.mapView.getController().setCenter(mkwalkingrouteresult.getStart().pt);
            return;
        } else {
            // Unlike the driving and transit cases, a failed walking search shows no toast.
            return;
        }
    }
}
