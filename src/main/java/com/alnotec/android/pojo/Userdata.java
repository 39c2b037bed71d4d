/*
 * Holds one user's ID, password, balance, mobile number, SMS PIN, first name and discount as plain
 * strings. Values are set either all at once through the seven-argument constructor or one at a
 * time through setters.
 */
package com.alnotec.android.pojo;

public class Userdata {
	private String userId;
	private String password;
	/**
	 * Balance and Discount are stored as text and not parsed here, so callers must convert them
	 * before doing arithmetic.
	 */
	private String balance;
	private String Mobno;
	private String smspin;
	private String firstname;
	private String Discount;

	/**
	 * Leaves every field null until the setters run.
	 */
	public Userdata() {

	}

	
	
	/**
	 * All seven parameters are Strings, so swapping two arguments still compiles but stores values
	 * in the wrong fields; keep to this order.
	 */
	public Userdata(String userId, String password, String balance,
			String mobno, String smsPin, String firstName,String Discount) 
	{
		this.userId=userId;
		this.password=password;
		this.balance=balance;
		Mobno = mobno;
		this.smspin = smsPin;
		this.firstname=firstName;
		this.Discount=Discount;
	}



	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}

	public String getMobno() {
		return Mobno;
	}

	public void setMobno(String mobno) {
		Mobno = mobno;
	}
	
	public String getSmsPin() {
		return smspin;
	}

	public void setSmsPin(String smsPin) {
		this.smspin = smsPin;
	}
	public String getFirstName() {
		return firstname;
	}

	public void setFirstName(String firstName) {
		this.firstname = firstName;
	}
	public String getDiscount() {
		return Discount;
	}

	public void setDiscount(String Discount) {
		this.Discount = Discount;
	}
	
	

}
