package com.tv.galsalia.module.main.tv3NewsEdition.beans;

/**
 * 资讯频道标签：频道id和名称
 */
public class InformationTitleTopInFo {

	private String tid;
	private String name;

	public String getTid() {
		return tid;
	}

	public String getName() {
		return name;
	}
}
