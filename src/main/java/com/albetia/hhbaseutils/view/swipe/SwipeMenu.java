package com.albetia.hhbaseutils.view.swipe;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表一行的侧滑菜单
 */
public class SwipeMenu {
	private List<SwipeMenuItem> menuItems = new ArrayList<SwipeMenuItem>();

	public void addMenuItem(SwipeMenuItem item) {
		menuItems.add(item);
	}

	public List<SwipeMenuItem> getMenuItems() {
		return menuItems;
	}
}
