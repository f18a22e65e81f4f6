package com.albetia.hhbaseutils.view.swipe;

/**
 * 为列表的每一行创建侧滑菜单
 */
public interface SwipeMenuCreator {
	/**
	 * @param menu 往其中添加菜单项
	 * @param position 数据的位置(不含HeaderView)
	 * @return 这一行是否有菜单
	 */
	boolean create(SwipeMenu menu, int position);
}
