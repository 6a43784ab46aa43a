package com.belnolio.mobile_client.activity;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Sorts by ascending distance, with equal distances sorted by the company's basePrice, where a
 * company without one comes after those with one. Rows equal in both compare as 0.
 */
class DistanceComparator implements Comparator {
	private float distance1;
	private float distance2;
	/**
	 * 比较距离
	 */
	public int compareByDistance(HashMap<String, String> map1,HashMap<String, String> map2) {
		// A row without a distance (no location when the drivers came) counts as 0.
		distance1 = map1.get("distance") != null ? Float.parseFloat(map1.get("distance")) : 0;
		distance2 = map2.get("distance") != null ? Float.parseFloat(map2.get("distance")) : 0;
		if (distance1 == distance2) {
			// 距离相同时比较公司起步价
			HashMap<String , String> company1= (HashMap<String, String>) BelnolioMapActivity.companyMap.get(map1.get("companyID"));
			float price1 = company1.get("basePrice") != null ? Float.parseFloat(company1.get("basePrice")) : Float.MAX_VALUE;
			
			HashMap<String ,String> company2= (HashMap<String, String>) BelnolioMapActivity.companyMap.get(map2.get("companyID"));
			float price2 = company2.get("basePrice") != null ? Float.parseFloat(company2.get("basePrice")) : Float.MAX_VALUE;
			
			if(price2 > price1)
				return -1;
			else if(price1 == price2)
				return 0;
			else
				return 1;
		} else if (distance2 > distance1) {
			return -1;
		} else {
			return 1;
		}

	}
	@Override
		public int compare(Object lhs, Object rhs) {
			return compareByDistance((HashMap<String, String>)lhs ,(HashMap<String, String>)rhs);
	}
	final DriverListActivity activity;
	DistanceComparator(DriverListActivity activity) {
		this.activity = activity;
	}
}
