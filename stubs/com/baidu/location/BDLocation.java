// Stand-in for Baidu's BDLocation: a position fix with the city it lies in (null when unknown).
package com.baidu.location;

public class BDLocation {

	private final String city;

	BDLocation(String city) {
		this.city = city;
	}

	public String getCity() {
		return city;
	}
}
