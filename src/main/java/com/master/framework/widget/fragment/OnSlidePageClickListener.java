package com.master.framework.widget.fragment;

import android.view.View;

/**
 * Click callback for carousel pages; position is the index into the slide list.
 */
public interface OnSlidePageClickListener {
    /**
     *
     * @param v
     * @param position 点击的是第几个
     */
    void onClick(View v, int position);
}
