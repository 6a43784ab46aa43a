package com.belnolio.mobile_client.activity;

import java.util.Comparator;
import java.util.HashMap;

/**
 * Sorts by ascending basePrice, with equal prices sorted by ascending distance. A row without a
 * basePrice sorts after the rows that have one. Rows equal in both compare as 0.
 */
class PriceComparator implements Comparator {
	private float price1;
	private float price2;
	/**
	 * 比较价格
	 */
	public int compareByPrice(HashMap<String, String> map1,HashMap<String, String> map2) {
		price1 = map1.get("basePrice") != null ? Float.parseFloat(map1.get("basePrice")) : Float.MAX_VALUE;
		price2 = map2.get("basePrice") != null ? Float.parseFloat(map2.get("basePrice")) : Float.MAX_VALUE;
		// Equal prices fall back to distance, which must then be present. For example,
		// distances 1.2 and 3.5 give -1.
		if (price1 == price2) {
			float distance1 = Float.parseFloat(map1.get("distance"));
			float distance2 = Float.parseFloat(map2.get("distance"));
			if(distance2 > distance1)
				return -1;
			else if(distance1 == distance2)
				return 0;
			else
				return 1;
		}
		if (price2 > price1) {
			return -1;
		} else {
			return 1;
		}

	}
	@Override
		public int compare(Object lhs, Object rhs) {
			return compareByPrice((HashMap<String, String>)lhs ,(HashMap<String, String>)rhs);
	}
	final DriverListActivity activity;
	PriceComparator(DriverListActivity activity) {
		this.activity = activity;
	}
}
