package com.alnotec.android.pojo;

/**
 * A state of the remittance service's GetAllBankState list.
 */
public class RemittanceBankStateUserData {
	private String StateID;
	private String StateName;

	public String getStateID() {
		return StateID;
	}
	public void setStateID(String value) {
		StateID = value;
	}

	public String getStateName() {
		return StateName;
	}
	public void setStateName(String value) {
		StateName = value;
	}
}
