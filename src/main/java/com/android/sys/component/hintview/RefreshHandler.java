/*
 * Wraps a scrollable content view in a pull-to-refresh frame layout and adds a load-more footer
 * that slides up at the bottom of list and recycler content. A constructor supplies or inflates
 * the frame layout. init() then takes the HintViewFramelayout from it, builds the header, creates
 * a content view for the chosen type when the hint view has none, and installs a PtrHandler that
 * forwards pulls to the refresh listener. Scroll listeners on the lists detect the end and call
 * startLoamoreAnim, which moves the content up by the footer height and calls the load-more
 * listener when it finishes. The caller ends each cycle with refreshComplete or
 * onLoadMoreComplete.
 */
package com.android.sys.component.hintview;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.android.sys.component.list.PinnedSectionListView;
import com.android.sys.utils.DensityUtil;
import com.android.syslib.R;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.PtrUIHandler;

public class RefreshHandler {

    /**
     * ensureContentView has no case for ScrollView or WebView, so no content view is created for
     * these two types.
     */
    public enum ContentType {
        PinnedSectionListView, ListView, RecylerView, ScrollView, WebView
    }

    /**
     * Non-null only while the hide animation runs; it is cleared on end and on cancel, and
     * onLoadMoreComplete uses null to avoid starting a second hide.
     */
    ValueAnimator mHideLoadmoreAnim;
    /**
     * Non-null while the show animation runs; startLoamoreAnim checks it so repeated scroll
     * callbacks do not restart the slide.
     */
    ValueAnimator mShowLoadmoreAnim;
    private RefreshHandler() {

    }

    /**
     * The header built in ensureHeadView; init casts the same object to View for setHeaderView and
     * also registers it as the UI handler.
     */
    public PtrUIHandler mPtrUIHandler;
    /**
     * The third constructor keeps this default, but by then the hint view already has content, so
     * the switch in ensureContentView is skipped.
     */
    private ContentType mContentType = ContentType.RecylerView;

    public boolean isAutoRefresh;
    /**
     * Read on every pull by checkCanDoRefresh; false blocks the pull gesture but does not affect
     * load-more.
     */
    public boolean isCanRefresh = true;
    /**
     * Checked only before a show animation starts, so clearing it does not stop a slide already
     * under way.
     */
    private boolean isCanloadmore = true;

    public PtrFrameLayout mPtrFrameLayout;
    public HintViewFramelayout mHintView;
    private ListView mListView;
    private RecyclerView mRecyclerView;
    private PinnedSectionListView mPinnedListView;

    private OnRefreshListener mOnRefreshListener;
    private OnLoadMoreListener mOnLoadMore;

    /**
     * The layout is inflated without a parent, so the caller must add getPtrFramlayout() to its
     * own hierarchy. init casts the layout's content view to HintViewFramelayout and fails with a
     * ClassCastException if it is another type.
     */
    public RefreshHandler(Context context, ContentType contentType) {
        super();
        this.mPtrFrameLayout = (PtrFrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_base_refresh, null);
        this.mContentType = contentType;
        init();
    }

    /**
     * If the supplied frame's hint view already has content, the given type is ignored and
     * mTargetCheckedView stays null, so checkCanDoRefresh tests the hint view's content view
     * instead.
     */
    public RefreshHandler(PtrFrameLayout frameLayout, ContentType contentType) {
        super();
        this.mPtrFrameLayout = frameLayout;
        this.mContentType = contentType;
        init();
    }

    /**
     * The recycler is found by id inside the given layout and set up with a vertical
     * LinearLayoutManager and the load-more listener before init. Because the hint view then
     * already has content, init creates nothing; an id not found in the layout gives a
     * NullPointerException on the next line.
     */
    public RefreshHandler(Context context, int layoutid, int recylerViewId) {
        super();
        this.mPtrFrameLayout = (PtrFrameLayout) LayoutInflater.from(context).inflate(R.layout.layout_base_refresh, null);
        this.mHintView = (HintViewFramelayout) mPtrFrameLayout.getContentView();
        this.mHintView.setContentView(layoutid);
        this.mRecyclerView = (RecyclerView) mHintView.findViewById(recylerViewId);
        this.mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        this.mRecyclerView.setLayoutManager(new LinearLayoutManager(mPtrFrameLayout.getContext(), LinearLayoutManager.VERTICAL, false));
        this.mTargetCheckedView = mRecyclerView;
        setRecylerViewOnLoadMore(mRecyclerView);

        init();
    }

    public PtrFrameLayout getPtrFramlayout() {
        return this.mPtrFrameLayout;
    }

    public HintViewFramelayout getHintView() {
        return this.mHintView;
    }

    /**
     * The order matters: ensureHintView must run first because ensureContentView writes into
     * mHintView, and ensureHeadView must run before setHeaderView reads mPtrUIHandler. The three
     * numbers are PtrFrameLayout timings in milliseconds.
     */
    public void init() {
        ensureHintView();
        ensureHeadView();
        ensureContentView();
        mPtrFrameLayout.setLoadingMinTime(1500);
        mPtrFrameLayout.setDurationToClose(200);
        mPtrFrameLayout.setDurationToCloseHeader(600);
        mPtrFrameLayout.setHeaderView((View) mPtrUIHandler);
        mPtrFrameLayout.addPtrUIHandler(mPtrUIHandler);

        // The listener is called directly after 100 ms rather than through the frame layout, and
        // it is read when the runnable runs, not when it is posted.
        if (isAutoRefresh) {
            mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                }
            }, 100);
        }

        mPtrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View content, View header) {
                // This checks mTargetCheckedView, not the content passed in. ScrollView and
                // WebView types, and a supplied frame layout that already has content, leave that
                // field unset; the hint view's content view is checked then.
                return isCanRefresh && PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout,
                        mTargetCheckedView != null ? mTargetCheckedView : mHintView.getContentView(), header);
            }

            // The frame calls this once a pull is released; the listener is expected to finish
            // with refreshComplete so the header closes.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (mOnRefreshListener != null) {
                    mOnRefreshListener.onRefresh();
                }
            }
        });

    }

    /**
     * Runs only when the hint view has no content. In the pinned case the return value is not
     * used, because createPinnedListView has already stored mPinnedListView and made it the hint
     * view's content.
     */
    private void ensureContentView() {

        if (mHintView.getContentView() == null) {
            switch (mContentType) {
                case ListView:
                    ListView listView = getListView();
                    mHintView.setContentView(listView);
                    mTargetCheckedView = listView;
                    break;
                case RecylerView:
                    mRecyclerView = getRecylerView();
                    mHintView.setContentView(mRecyclerView);
                    mTargetCheckedView = mRecyclerView;
                    break;
                case PinnedSectionListView:
                    getPinnerListView();
                    mTargetCheckedView = mPinnedListView;
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * The header spans the full width and is 50 dp tall, converted through DensityUtil.dip2px; it
     * gets PtrFrameLayout.LayoutParams so the frame can position it.
     */
    private void ensureHeadView() {
        RefreshHeaderLoadingView pHeader = new RefreshHeaderLoadingView(mPtrFrameLayout.getContext());
        PtrFrameLayout.LayoutParams headerLp = new PtrFrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(50));
        pHeader.setLayoutParams(headerLp);

        mPtrUIHandler = pHeader;
    }

    private void ensureHintView() {
        mHintView = (HintViewFramelayout) mPtrFrameLayout.getContentView();
    }

    /**
     * Sets a transparent cache hint and background, removes the divider and fading edge, and uses
     * an empty selector. It then makes the list the hint view's content and attaches the load-more
     * scroll listener.
     */
    private ListView createListView() {
        mListView = new ListView(mPtrFrameLayout.getContext());
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setDivider(null);
        mListView.setFadingEdgeLength(0);
        mListView.setSelector(mPtrFrameLayout.getResources().getDrawable(R.drawable.emptyselector));
        mListView.setBackgroundColor(Color.TRANSPARENT);
        mHintView.setContentView(mListView);
        setlistOnLoadMore(mListView);
        return mListView;
    }

    /**
     * Same setup as createListView, but for the pinned-section list, which also becomes the hint
     * view's content.
     */
    private PinnedSectionListView createPinnedListView() {
        mPinnedListView = new PinnedSectionListView(mPtrFrameLayout.getContext());
        mPinnedListView.setCacheColorHint(Color.TRANSPARENT);
        mPinnedListView.setDivider(null);
        mPinnedListView.setFadingEdgeLength(0);
        mPinnedListView.setSelector(mPtrFrameLayout.getResources().getDrawable(R.drawable.emptyselector));
        mPinnedListView.setBackgroundColor(Color.TRANSPARENT);
        mHintView.setContentView(mPinnedListView);
        setlistOnLoadMore(mPinnedListView);
        return mPinnedListView;
    }

    /**
     * The recycler gets a default item animator and a vertical, non-reversed linear layout before
     * it becomes the hint view's content and gets the load-more listener.
     */
    private RecyclerView createRecyclerView() {
        mRecyclerView = new RecyclerView(mPtrFrameLayout.getContext());
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mPtrFrameLayout.getContext(), LinearLayoutManager.VERTICAL, false));
        mHintView.setContentView(mRecyclerView);
        setRecylerViewOnLoadMore(mRecyclerView);
        return mRecyclerView;
    }

    /**
     * Lazy getters: the first call creates the view and replaces the hint view's content with it.
     * For example, calling getListView on a RecylerView-type handler swaps the recycler out for a
     * new ListView.
     */
    public ListView getListView() {
        return mListView != null ? mListView : createListView();
    }

    public PinnedSectionListView getPinnerListView() {
        return mPinnedListView != null ? mPinnedListView : createPinnedListView();
    }

    public RecyclerView getRecylerView() {
        return mRecyclerView != null ? mRecyclerView : createRecyclerView();
    }

    /**
     * The view tested by checkCanDoRefresh; set by the third constructor and by ensureContentView,
     * and left null otherwise.
     */
    View mTargetCheckedView;

    private void callLoadmoreListener() {
        if (mOnLoadMore != null) {
            mOnLoadMore.onLoadMore();
        }
    }

    /**
     * Returns true when the content is not at its top. For an AbsListView, && binds tighter than
     * ||, so it is true if the list can scroll up, or if it has children and either the first
     * visible position is past 0 or the first child's top is above the top padding (for example
     * top -5 with padding 0).
     */
    public boolean checkReachTopCanDown(View content) {
        if (content instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) content;
            return canScrollVertically(content, -1)
                    || absListView.getChildCount() > 0
                    && (absListView.getFirstVisiblePosition() > 0
                    || absListView.getChildAt(0)
                    .getTop() < absListView.getPaddingTop());
        } else
            return canScrollVertically(content, -1) || content.getScrollY() > 0;
    }

    /**
     * Returns true while the content is not at its bottom. The WebView test compares floats
     * exactly: with content height 1000 at scale 1.5 (1500), height 800 and scrollY 700 sum to
     * 1500, so the result is false if the view also cannot scroll down. A ScrollView with no child
     * counts as not at the bottom.
     */
    public boolean checkReachBottomCanUp(View content) {
        if (content instanceof AbsListView) {
            final AbsListView absListView = (AbsListView) content;
            return canScrollVertically(content, 1)
                    || absListView.getLastVisiblePosition() != absListView.getCount() - 1;
        } else if (content instanceof WebView) {
            WebView webView = (WebView) content;
            return canScrollVertically(content, 1)
                    || webView.getContentHeight() * webView.getScale() != (webView.getHeight() + webView.getScrollY());
        } else if (content instanceof ScrollView) {
            ScrollView scrollView = (ScrollView) content;
            View child = scrollView.getChildAt(0);
            if (child != null) {
                return canScrollVertically(content, 1) || scrollView.getScrollY() != (child.getHeight() - scrollView.getHeight());
            } else {
                return true;
            }
        } else
            return canScrollVertically(content, 1);
    }

    /**
     * Delegates to {@link ViewCompat#canScrollVertically(View, int)}.
     */
    public boolean canScrollVertically(View view, int direction) {
        return ViewCompat.canScrollVertically(view, direction);
    }

    /**
     * Both callbacks take the adapter position of the last attached child. Positions below 9 are
     * ignored, so at least ten items are needed. They fire only when that child is the last
     * adapter item and its bottom is within 10 px of the recycler's measured height, for example a
     * height of 1200 and a bottom of 1195, a gap of 5.
     */
    private void setRecylerViewOnLoadMore(RecyclerView recylerView) {
        this.mRecyclerView = recylerView;
        this.mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                int lastVisiblePostion = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                // The empty branch is the short-list case: nothing happens until position 9 or
                // beyond is visible.
                if (lastVisiblePostion < 9) {

                } else if (lastVisiblePostion >= recyclerView.getAdapter().getItemCount() - 1) {
                    View lastVisibleItemView = mRecyclerView.getLayoutManager().findViewByPosition(lastVisiblePostion);
                    if (lastVisibleItemView != null && Math.abs((mRecyclerView.getMeasuredHeight() - lastVisibleItemView.getBottom())) < 10) {
                        // The trigger fires when the scroll settles at the end.
                        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                            startLoamoreAnim();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisiblePostion = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
                if (lastVisiblePostion < 9) {

                } else if (lastVisiblePostion >= recyclerView.getAdapter().getItemCount() - 1) {
                    View lastVisibleItemView = mRecyclerView.getLayoutManager().findViewByPosition(lastVisiblePostion);
                    if (lastVisibleItemView != null && Math.abs((mRecyclerView.getMeasuredHeight() - lastVisibleItemView.getBottom())) < 10) {
                        // A positive dy means the content moved toward its end. Scrolling back up
                        // at the bottom does not start the footer.
                        if (dy > 0) {
                            startLoamoreAnim();
                        }
                    }
                }
            }
        });
    }

    /**
     * setOnScrollListener keeps one listener, so this replaces any scroll listener set earlier.
     * Lists with fewer than ten items never trigger. A trigger needs the last item visible and
     * checkReachBottomCanUp false; the frequent onScroll calls are kept from repeating by
     * startLoamoreAnim's guard.
     */
    public void setlistOnLoadMore(final AbsListView listView) {
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (view.getCount() < 10) {

                } else if (listView.getLastVisiblePosition() == view.getCount() - 1) {
                    if (checkReachBottomCanUp(listView)) {

                    } else {
                        startLoamoreAnim();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (totalItemCount < 10) {

                } else if (listView.getLastVisiblePosition() == totalItemCount - 1) {
                    if (checkReachBottomCanUp(listView)) {

                    } else {
                        startLoamoreAnim();
                    }
                }
            }
        });
    }

    /**
     * Animates from 0 to the footer height over 250 ms. The content's offset, value minus height,
     * goes from -height back to 0 while the footer moves down by the same amount; with a height of
     * 120, a value of 60 puts both at an offset of 60 from their resting places. Only a normal end
     * stops the footer's loading animation.
     */
    private void hideLoadMoreAnim() {
        mHintView.ensureLoadmoreLayout();
        final View contentView = mHintView.getShowView();
        mHideLoadmoreAnim = ValueAnimator.ofFloat(0, mHintView.mLoadMoreHeight);
        mHideLoadmoreAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                ViewHelper.setTranslationY(contentView, value - mHintView.mLoadMoreHeight);
                ViewHelper.setTranslationY(mHintView.mLoadMoreFramlayout, value);
            }
        });
        mHideLoadmoreAnim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
            }

            @Override
            public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                mHideLoadmoreAnim = null;
                mHintView.mLoadMoreFramlayout.stopLoadAnim();
            }

            @Override
            public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                mHideLoadmoreAnim = null;
            }

            @Override
            public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {

            }
        });
        mHideLoadmoreAnim.setInterpolator(new FastOutSlowInInterpolator());
        mHideLoadmoreAnim.setDuration(250);
        mHideLoadmoreAnim.start();
    }

    /**
     * Starts only when no show animation is running, the content rests at offset 0 and load-more
     * is enabled. A running hide keeps the offset non-zero until its last frame, which also blocks
     * a start. The value runs from the footer height down to 0, so the content ends at -height and
     * the footer at 0.
     */
    private void startLoamoreAnim() {
        mHintView.ensureLoadmoreLayout();
        if (mShowLoadmoreAnim == null
                && ViewHelper.getTranslationY(mHintView.getShowView()) == 0
                && isCanloadmore) {
            final View contentView = mHintView.getShowView();
            mShowLoadmoreAnim = ValueAnimator.ofFloat(mHintView.mLoadMoreHeight, 0);
            mShowLoadmoreAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float value = (float) animation.getAnimatedValue();
                    ViewHelper.setTranslationY(contentView, value - mHintView.mLoadMoreHeight);
                    ViewHelper.setTranslationY(mHintView.mLoadMoreFramlayout, value);
                }
            });
            mShowLoadmoreAnim.addListener(new com.nineoldandroids.animation.Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
                    mHintView.mLoadMoreFramlayout.startLoadAnim();
                }

                @Override
                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                    // The load-more listener fires only when the show animation finishes, not when
                    // it starts; a cancel also ends it, after onAnimationCancel cleared the field.
                    if (mShowLoadmoreAnim != null) {
                        mShowLoadmoreAnim = null;
                        callLoadmoreListener();
                    }
                }

                @Override
                public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
                    mShowLoadmoreAnim = null;
                }

                @Override
                public void onAnimationRepeat(com.nineoldandroids.animation.Animator animation) {
                }
            });

            mShowLoadmoreAnim.setInterpolator(new FastOutSlowInInterpolator());
            mShowLoadmoreAnim.setDuration(250);
            mShowLoadmoreAnim.start();
        }
    }


    /**
     * Takes effect on the next bottom detection; a footer already shown still needs
     * onLoadMoreComplete.
     */
    public void setCanLoadMore(boolean isCanloadmore) {
        this.isCanloadmore = isCanloadmore;
    }

    /**
     * Each call with true posts a separate refresh call 100 ms later, so calling it twice gives
     * two onRefresh calls.
     */
    public void setAutoRefresh(boolean isAutoRefresh) {
        this.isAutoRefresh = isAutoRefresh;
        if (this.isAutoRefresh) {
            mPtrFrameLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (mOnRefreshListener != null) {
                        mOnRefreshListener.onRefresh();
                    }
                }
            }, 100);
        }
    }


    public void setCanRefresh(boolean isCanRefresh) {
        this.isCanRefresh = isCanRefresh;
    }

    /**
     * Called once per completed show animation, never from a cancelled one.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Called on a released pull and on an auto-refresh.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public void setOnloadMoreListener(OnLoadMoreListener onloadMore) {
        this.mOnLoadMore = onloadMore;
    }

    public void setOnRefreshListener(OnRefreshListener onRefresh) {
        this.mOnRefreshListener = onRefresh;
    }

    /**
     * Does nothing if the footer has never been built or the content is at rest. A show animation
     * still mid-way is cancelled, and its cancel callback clears the field so its end callback
     * skips the load-more call. A hide then starts unless one is already running.
     */
    public void onLoadMoreComplete() {
        if (mHintView.mLoadMoreFramlayout != null && ViewHelper.getTranslationY(mHintView.getShowView()) != 0) {
            if (mShowLoadmoreAnim != null
                    && ViewHelper.getTranslationY(mHintView.getShowView()) != 0
                    && ViewHelper.getTranslationY(mHintView.getShowView()) != mHintView.mLoadMoreHeight) {
                mShowLoadmoreAnim.cancel();
                mShowLoadmoreAnim = null;
            }
            if (mHideLoadmoreAnim == null) {
                hideLoadMoreAnim();
            }
        }
    }

    /**
     * Closes the header through the frame layout; it ends each cycle started by onRefresh.
     */
    public void refreshComplete() {
        mPtrFrameLayout.refreshComplete();
    }
}
