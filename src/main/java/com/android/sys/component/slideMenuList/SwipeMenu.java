package com.android.sys.component.slideMenuList;

/**
 * The buttons revealed by swiping a list row; a SwipeMenuCreator adds them.
 */
public class SwipeMenu {
}
