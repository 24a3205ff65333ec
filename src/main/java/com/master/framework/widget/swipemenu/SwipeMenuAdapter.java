package com.master.framework.widget.swipemenu;

/**
 * Only its nested BaseData is used: the root of every response bean.
 */
public class SwipeMenuAdapter {

    public static class BaseData {
    }
}
