/*
 * Holds spelling forms and a name for one country, each starting empty.
 */
package com.ixsazo.yxchat.master.activity.country;

/**
 * 存储国家的拼音的简写
 */
public class CountrySortToken {
	/** 简拼 */
	public String simpleSpell = "";
	
	/** 全拼 */
	public String wholeSpell = "";
	
	public String chName = "";
}
