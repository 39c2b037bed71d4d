package com.alnotec.android.pojo;

/**
 * A city of the remittance service's GetAllCity list.
 */
public class RemittanceBankCityUserData {
	private String CityID;
	private String CityName;

	public String getCityID() {
		return CityID;
	}
	public void setCityID(String value) {
		CityID = value;
	}

	public String getCityName() {
		return CityName;
	}
	public void setCityName(String value) {
		CityName = value;
	}
}
