/*
 * Extends CountryModel with the sortLetters that CountryComparator reads, plus a spelling token
 * created empty for each instance.
 */
package com.ixsazo.yxchat.master.activity.country;

public class CountrySortModel  extends CountryModel {

	/**
	 * sortLetter is stored as countrySortKey, not sortLetters. sortLetters stays null until it is
	 * set, and CountryComparator needs it set.
	 */
	public CountrySortModel(String name, String phone, String sortLetter) {
		super(name, phone, sortLetter);
	}

	/** 国家首字母 */
	public String sortLetters; 
	/** 国家 显示数据拼音的简写 串 */
	public CountrySortToken sortToken = new CountrySortToken();
}
