package com.tv.galsalia.module.main.tv2.topAD;

import com.tv.galsalia.module.main.tv2.menu.MenuItem;

/**
 * 首页顶部焦点广告项:与菜单轮播广告(MenuItem.AdMenuItem)字段和跳转规则相同
 */
public class TopAdItem extends MenuItem.AdMenuItem {
	private static final long serialVersionUID = 1L;

	public TopAdItem() {
		new MenuItem().super();
	}
}
