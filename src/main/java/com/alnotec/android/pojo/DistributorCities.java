package com.alnotec.android.pojo;

/**
 * A city of the GetCities list; toString gives the name that the city field shows.
 */
public class DistributorCities {
	private String CityID;
	private String CityName;

	public String getCityID() {
		return CityID;
	}
	public void setCityID(String cityID) {
		CityID = cityID;
	}
	public String getCityName() {
		return CityName;
	}
	public void setCityName(String cityName) {
		CityName = cityName;
	}

	public String toString() {
		return CityName;
	}
}
