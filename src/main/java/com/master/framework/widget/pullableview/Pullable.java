package com.master.framework.widget.pullableview;

/**
 * A view that PullToRefreshLayout can pull: it tells whether its content is at the top or the end.
 */
public interface Pullable {
    /** True when the content shows its top, so a pull down refreshes. */
    boolean canPullDown();

    /** True when the content shows its end, so a pull up loads more. */
    boolean canPullUp();
}
