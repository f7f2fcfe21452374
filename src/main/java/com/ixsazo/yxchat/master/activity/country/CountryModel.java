/*
 * Data holder for one country entry: its name, number, sort key and an optional photo drawable.
 */
package com.ixsazo.yxchat.master.activity.country;

import android.graphics.drawable.Drawable;

public class CountryModel {
	public CountryModel(String contactName, String phoneNumber, String sortKey) {
		this.countryName = contactName;
		this.countryNumber = phoneNumber;
		this.countrySortKey = sortKey;
		
		// Every hyphen and whitespace character is removed, so "+1 234-5" becomes "+12345"; a null
		// number leaves this null too.
		this.simpleCountryNumber = phoneNumber != null? phoneNumber.replaceAll("\\-|\\s", ""): null;
	}

	/** 国家名字 */
	public String countryName;
	/** 国家的手机号 */
	public String countryNumber;

	/** 手机号纯数字 */
	public String simpleCountryNumber;
	/** 国家排序首字母 */
	public String countrySortKey;
	
	
	/**
	 * The constructor does not set this, so it stays null until assigned.
	 */
	public Drawable contactPhoto;

}
