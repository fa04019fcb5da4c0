/*
 * Moves its head, content and footer children as one column by pullDownY plus pullUpY, which
 * dispatchTouchEvent updates during a drag and onLayout applies. A drag counts only in state INIT,
 * with a listener set and the content unable to scroll further that way. On release the pull
 * either snaps to the head or footer height and calls onRefresh or onLoadMore, or it collapses.
 * State then stays REFRESHING or LOADING, ignoring drags, until the caller calls refreshFinish or
 * loadmoreFinish.
 */
package com.brabelia.client.customview.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * 下拉刷新、上拉加载布局。子控件依次为head_view、内容控件(ListView、GridView等)、loadmore_view。
 * 内容在顶部时下拉超过头部高度触发onRefresh,在底部时上拉超过底部高度触发onLoadMore。
 */
public class PullToRefreshLayout extends RelativeLayout {

    /**
     * INIT accepts drags; REFRESHING and LOADING block further pulls until refreshFinish resets
     * the state.
     */
    private static final int INIT = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING = 2;

    private int state = INIT;
    private boolean canRefresh = true;
    private boolean canLoadMore = true;
    private OnRefreshListener mListener;
    private float lastY;
    /** 下拉距离(>=0) */
    private float pullDownY;
    /** 上拉距离(<=0) */
    private float pullUpY;

    public PullToRefreshLayout(Context context) {
        super(context);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** 是否允许下拉刷新 */
    public void setOnRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /** 是否允许上拉加载 */
    public void setOnLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * 完成刷新(或加载),收起头部和底部
     *
     * @param refreshResult 0为成功
     */
    public void refreshFinish(int refreshResult) {
        // Both distances return to zero, so onLayout puts the head just above the top and the
        // content back at 0.
        state = INIT;
        pullDownY = 0;
        pullUpY = 0;
        requestLayout();
    }

    /** 收起后回调onFinish */
    public void refreshFinish(int refreshResult, OnRefresFinish onFinish) {
        refreshFinish(refreshResult);
        onFinish.onFinish();
    }

    public void loadmoreFinish(int refreshResult) {
        refreshFinish(refreshResult);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Child 1 is the content view; the layout relies on children 0, 1 and 2 being the head,
        // the content and the footer.
        View content = getChildAt(1);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Halving the finger movement makes the layout trail the finger: a 100-pixel drag
                // moves it 50 pixels.
                float dy = (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                if (state != INIT || mListener == null) {
                    break;
                }
                // At most one distance is non-zero at a time. A downward pull starts only while
                // pullUpY is 0, and once pullDownY is positive every move goes to it until it
                // clamps back to 0.
                if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && canRefresh && !content.canScrollVertically(-1))) {
                    pullDownY = Math.max(0, pullDownY + dy);
                } else if (pullUpY < 0 || (dy < 0 && canLoadMore && !content.canScrollVertically(1))) {
                    pullUpY = Math.min(0, pullUpY + dy);
                } else {
                    break;
                }
                requestLayout();
                // 拖动布局时不让内容控件响应(避免误点)
                ev.setAction(MotionEvent.ACTION_CANCEL);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (state != INIT) {
                    break;
                }
                // With a 120-pixel head, a release at pullDownY 130 snaps to 120 and starts a
                // refresh, while a release at 80 collapses through refreshFinish(0).
                if (pullDownY > 0 && pullDownY >= getChildAt(0).getMeasuredHeight()) {
                    state = REFRESHING;
                    pullDownY = getChildAt(0).getMeasuredHeight();
                    requestLayout();
                    mListener.onRefresh(this);
                } else if (pullUpY < 0 && -pullUpY >= getChildAt(2).getMeasuredHeight()) {
                    state = LOADING;
                    pullUpY = -getChildAt(2).getMeasuredHeight();
                    requestLayout();
                    mListener.onLoadMore(this);
                } else if (pullDownY != 0 || pullUpY != 0) {
                    refreshFinish(0);
                }
                break;
        }
        // Children still receive the event, or ACTION_CANCEL when this move dragged the layout.
        super.dispatchTouchEvent(ev);
        // 整个手势都交给本布局处理
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        View head = getChildAt(0);
        View content = getChildAt(1);
        View more = getChildAt(2);
        // With a 100-pixel head and pullDownY 60, the head spans -40 to 60 and the content starts
        // at 60; a negative pullUpY shifts everything upward in the same way.
        int offset = (int) (pullDownY + pullUpY);
        int width = r - l;
        head.layout(0, offset - head.getMeasuredHeight(), width, offset);
        content.layout(0, offset, width, offset + content.getMeasuredHeight());
        more.layout(0, offset + content.getMeasuredHeight(), width,
                offset + content.getMeasuredHeight() + more.getMeasuredHeight());
    }

    /** 刷新、加载回调 */
    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    /** 收起完成回调 */
    public interface OnRefresFinish {
        void onFinish();
    }
}
