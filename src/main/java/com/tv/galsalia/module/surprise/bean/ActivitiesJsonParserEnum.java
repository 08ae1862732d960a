/*
 * Maps each activity JSON field to its key string; getValue returns that exact key, for example
 * "m" for MONTH and "y" for YEAR.
 */
package com.tv.galsalia.module.surprise.bean;

public enum ActivitiesJsonParserEnum {
	IMG("img"),
	IMAGE("image"),
	NAME("name"),
	URL("url"),
	IDX("idx"),
	ISHOT("ishot"),
	ISAWARD("isaward"),
	AID("aid"),
	ISON("ison"),
	NMSG("nmsg"),
	COINS("coins"),
	MONTH("m"),
	YEAR("y"),
	ID("id");
	
	private final String value;
	
	private ActivitiesJsonParserEnum(String value){
		this.value = value;
	}
	
	public String getValue(){
		return value;
	}
}
