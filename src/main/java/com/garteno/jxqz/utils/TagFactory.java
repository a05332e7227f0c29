package com.garteno.jxqz.utils;

/**
 * Links two tag groups: a pick in one yields the ClickStatus for the other.
 */
public abstract class TagFactory<T> {
	
	public enum ClickStatus {
		BAN, CLICK, UNCLICK;
	}
	
	/**
	 * 根据尺寸的所选的点， 确定颜色的ClickStatus
	 * @param i
	 * @return
	 */
	public abstract ClickStatus onSizeTagClick(int i);
	
	/**
	 * 根据颜色所选的点， 确定尺寸的ClickStatus
	 * @param i
	 * @return
	 */
	public abstract ClickStatus onColorTagClick(int i);
	
	/**
	 * 获取点中的属性对象
	 * @return
	 */
	public abstract T getClickObject();

}
