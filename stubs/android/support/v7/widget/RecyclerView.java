/*
 * Stand-in for the support library's RecyclerView, which no registry here serves. A small
 * working list: the adapter's rows in one vertical column, scrolled by touch, by fling and by
 * smoothScrollBy. The children are exactly the rows that intersect the view, in position order.
 * Every notify* call is a full rebind. Holders are reused per view type. Only the members the
 * app calls are here.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerView extends ViewGroup {

	public static final int NO_POSITION = -1;
	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	private Adapter<?> adapter = null;
	private LayoutManager layoutManager = null;
	private OnScrollListener onScrollListener = null;

	// rows shown, in position order; the same views are the children, in the same order
	private final ArrayList<ViewHolder> rows = new ArrayList<ViewHolder>();
	// detached holders by view type
	private final SparseArray<ArrayList<ViewHolder>> pool = new SparseArray<ArrayList<ViewHolder>>();
	// where the next fill starts: the first row's position and its top
	private int firstPos = 0;
	private int firstTop = 0;
	private boolean dataChanged = true;
	private boolean blockLayoutRequests = false;

	private int scrollState = SCROLL_STATE_IDLE;
	private final int touchSlop;
	private final int minFling;
	private final int maxFling;
	private VelocityTracker velocityTracker = null;
	private float downY = 0;
	private float lastY = 0;
	private boolean touchScrolled = false;
	private final OverScroller scroller;
	private int lastScrollerY = 0;

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFling = vc.getScaledMinimumFlingVelocity();
		maxFling = vc.getScaledMaximumFlingVelocity();
		scroller = new OverScroller(context);
	}

	/**
	 * The flag is ignored in this stub. The support library's RecyclerView uses it to skip a full
	 * relayout when adapter changes cannot alter the view's own size.
	 */
	public void setHasFixedSize(boolean hasFixedSize) {
		// every row is measured anyway
	}

	/**
	 * The manager is linked only so it can report the item count. This stub always lays the rows
	 * out itself in one vertical column, whereas the library hands measuring, layout and scrolling
	 * to the LayoutManager.
	 */
	public void setLayoutManager(LayoutManager layout) {
		if (layoutManager != null) {
			layoutManager.recyclerView = null;
		}
		layoutManager = layout;
		if (layout != null) {
			layout.recyclerView = this;
		}
		requestLayout();
	}

	public void setAdapter(Adapter<?> adapter) {
		if (this.adapter != null) {
			this.adapter.recyclerViews.remove(this);
		}
		for (int i = rows.size() - 1; i >= 0; i--) {
			recycle(rows.get(i));
		}
		rows.clear();
		pool.clear();
		this.adapter = adapter;
		if (adapter != null) {
			adapter.recyclerViews.add(this);
		}
		firstPos = 0;
		firstTop = 0;
		dataChanged = true;
		requestLayout();
	}

	public void setOnScrollListener(OnScrollListener listener) {
		onScrollListener = listener;
	}

	/**
	 * Scrolls the content by dy pixels (positive: the content moves up) over a short animation.
	 */
	public void smoothScrollBy(int dx, int dy) {
		// dx is never read, because this stub scrolls only vertically. The library passes dx on
		// when the layout manager can scroll horizontally.
		if (dy == 0) {
			return;
		}
		scroller.abortAnimation();
		removeCallbacks(settle);
		lastScrollerY = 0;
		scroller.startScroll(0, 0, 0, dy);
		setScrollState(SCROLL_STATE_SETTLING);
		postOnAnimation(settle);
	}

	int itemCount() {
		return adapter == null ? 0 : adapter.getItemCount();
	}

	int firstShownPosition() {
		return rows.isEmpty() ? NO_POSITION : rows.get(0).position;
	}

	int lastShownPosition() {
		return rows.isEmpty() ? NO_POSITION : rows.get(rows.size() - 1).position;
	}

	void onDataChanged() {
		dataChanged = true;
		requestLayout();
	}

	@Override
	public void requestLayout() {
		if (!blockLayoutRequests) {
			super.requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		fill();
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	// ---- rows

	/**
	 * Lays the rows out again from the remembered first row, keeping the holders still shown
	 * (rebound after a notify), then closes any gap at either end.
	 */
	private void fill() {
		blockLayoutRequests = true;
		try {
			fillRows();
		} finally {
			blockLayoutRequests = false;
		}
	}

	private void fillRows() {
		Map<Integer, ViewHolder> old = new HashMap<Integer, ViewHolder>();
		for (ViewHolder vh : rows) {
			old.put(vh.position, vh);
		}
		rows.clear();
		int count = itemCount();
		int height = getHeight();
		if (count > 0 && height > 0 && getWidth() > 0) {
			if (firstPos >= count) {
				firstPos = count - 1;
				firstTop = 0;
			}
			int pos = firstPos;
			int top = firstTop;
			do {
				ViewHolder vh = take(old, pos);
				vh.top = top;
				rows.add(vh);
				top += vh.height;
				pos++;
			} while (pos < count && top < height);
			// a gap under the last row pulls the rows down, as far as there is content above
			int gap = height - bottomOf(last());
			while (gap > 0) {
				ViewHolder first = rows.get(0);
				if (first.top < 0) {
					int d = Math.min(gap, -first.top);
					offsetRows(d);
					gap -= d;
				} else if (first.position > 0) {
					addAbove(old);
				} else {
					break;
				}
			}
			// a gap over the first row: rows above fill it, or the content starts at the top
			while (rows.get(0).top > 0 && rows.get(0).position > 0) {
				addAbove(old);
			}
			if (rows.get(0).top > 0) {
				offsetRows(-rows.get(0).top);
				while (bottomOf(last()) < height && last().position < count - 1) {
					addBelow(old);
				}
			}
			trim();
		}
		for (ViewHolder vh : old.values()) {
			recycle(vh);
		}
		dataChanged = false;
		placeRows();
	}

	/**
	 * Moves the content by dy (positive: up) as far as the rows allow, adding and dropping rows;
	 * returns the distance moved and reports it to the listener.
	 */
	private int scrollRows(int dy) {
		if (dataChanged) {
			fill();
		}
		if (rows.isEmpty() || dy == 0) {
			return 0;
		}
		int consumed;
		blockLayoutRequests = true;
		try {
			consumed = moveRows(dy);
		} finally {
			blockLayoutRequests = false;
		}
		if (consumed != 0 && onScrollListener != null) {
			onScrollListener.onScrolled(this, 0, consumed);
		}
		return consumed;
	}

	private int moveRows(int dy) {
		int count = itemCount();
		int height = getHeight();
		int consumed = 0;
		if (dy > 0) {
			while (consumed < dy) {
				int avail = bottomOf(last()) - height;
				if (avail <= 0) {
					if (last().position < count - 1) {
						addBelow(null);
						continue;
					}
					break;
				}
				int step = Math.min(dy - consumed, avail);
				offsetRows(-step);
				consumed += step;
			}
		} else {
			while (consumed > dy) {
				int avail = -rows.get(0).top;
				if (avail <= 0) {
					if (rows.get(0).position > 0) {
						addAbove(null);
						continue;
					}
					break;
				}
				int step = Math.min(consumed - dy, avail);
				offsetRows(step);
				consumed -= step;
			}
		}
		trim();
		placeRows();
		return consumed;
	}

	private ViewHolder last() {
		return rows.get(rows.size() - 1);
	}

	private static int bottomOf(ViewHolder vh) {
		return vh.top + vh.height;
	}

	private void offsetRows(int d) {
		for (ViewHolder vh : rows) {
			vh.top += d;
		}
	}

	private void addAbove(Map<Integer, ViewHolder> old) {
		ViewHolder first = rows.get(0);
		ViewHolder vh = take(old, first.position - 1);
		vh.top = first.top - vh.height;
		rows.add(0, vh);
	}

	private void addBelow(Map<Integer, ViewHolder> old) {
		ViewHolder l = last();
		ViewHolder vh = take(old, l.position + 1);
		vh.top = bottomOf(l);
		rows.add(vh);
	}

	/**
	 * Drops the rows that left the view. A zero-height row at the very top counts as shown.
	 */
	private void trim() {
		while (rows.size() > 1) {
			ViewHolder first = rows.get(0);
			if (bottomOf(first) > 0 || (first.height == 0 && first.top == 0)) {
				break;
			}
			recycle(rows.remove(0));
		}
		while (rows.size() > 1 && last().top >= getHeight()) {
			recycle(rows.remove(rows.size() - 1));
		}
		firstPos = rows.get(0).position;
		firstTop = rows.get(0).top;
	}

	/**
	 * The holder for a position: the one that showed it (rebound after a notify), else one from
	 * the pool or a new one, bound and measured.
	 */
	@SuppressWarnings("unchecked")
	private ViewHolder take(Map<Integer, ViewHolder> old, int pos) {
		Adapter<ViewHolder> adapter = (Adapter<ViewHolder>) this.adapter;
		int type = adapter.getItemViewType(pos);
		ViewHolder vh = old == null ? null : old.remove(pos);
		if (vh != null && vh.viewType != type) {
			recycle(vh);
			vh = null;
		}
		boolean bind = vh == null || dataChanged;
		if (vh == null) {
			ArrayList<ViewHolder> list = pool.get(type);
			if (list != null && !list.isEmpty()) {
				vh = list.remove(list.size() - 1);
			} else {
				vh = adapter.onCreateViewHolder(this, type);
				if (vh == null) {
					throw new IllegalStateException("onCreateViewHolder returned null for view type " + type);
				}
				vh.viewType = type;
			}
		}
		vh.position = pos;
		if (bind) {
			adapter.onBindViewHolder(vh, pos);
		}
		measureRow(vh);
		return vh;
	}

	private void recycle(ViewHolder vh) {
		if (vh.itemView.getParent() == this) {
			removeViewInLayout(vh.itemView);
		}
		ArrayList<ViewHolder> list = pool.get(vh.viewType);
		if (list == null) {
			list = new ArrayList<ViewHolder>();
			pool.put(vh.viewType, list);
		}
		list.add(vh);
	}

	/**
	 * Measures a row: full width less margins (unless the row asks for a width), any height.
	 */
	private void measureRow(ViewHolder vh) {
		View v = vh.itemView;
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp == null) {
			lp = generateDefaultLayoutParams();
			v.setLayoutParams(lp);
		}
		int ml = 0, mr = 0, mt = 0, mb = 0;
		if (lp instanceof MarginLayoutParams) {
			MarginLayoutParams m = (MarginLayoutParams) lp;
			ml = m.leftMargin;
			mr = m.rightMargin;
			mt = m.topMargin;
			mb = m.bottomMargin;
		}
		int avail = Math.max(0, getWidth() - getPaddingLeft() - getPaddingRight() - ml - mr);
		int ws;
		if (lp.width >= 0) {
			ws = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
		} else if (lp.width == LayoutParams.WRAP_CONTENT) {
			ws = MeasureSpec.makeMeasureSpec(avail, MeasureSpec.AT_MOST);
		} else {
			ws = MeasureSpec.makeMeasureSpec(avail, MeasureSpec.EXACTLY);
		}
		int hs = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		v.measure(ws, hs);
		vh.marginLeft = ml;
		vh.marginTop = mt;
		vh.height = mt + v.getMeasuredHeight() + mb;
	}

	/**
	 * Makes the children the rows, in order, and puts each at its place.
	 */
	private void placeRows() {
		for (int i = getChildCount() - 1; i >= 0; i--) {
			View child = getChildAt(i);
			boolean shown = false;
			for (ViewHolder vh : rows) {
				if (vh.itemView == child) {
					shown = true;
					break;
				}
			}
			if (!shown) {
				removeViewInLayout(child);
			}
		}
		for (int i = 0; i < rows.size(); i++) {
			View v = rows.get(i).itemView;
			if (v.getParent() == null) {
				addViewInLayout(v, i, v.getLayoutParams(), true);
			}
		}
		for (ViewHolder vh : rows) {
			View v = vh.itemView;
			int left = getPaddingLeft() + vh.marginLeft;
			int top = vh.top + vh.marginTop;
			v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
		}
		invalidate();
	}

	// ---- touch and scrolling

	private void setScrollState(int state) {
		if (state == scrollState) {
			return;
		}
		scrollState = state;
		if (state != SCROLL_STATE_SETTLING) {
			scroller.abortAnimation();
			removeCallbacks(settle);
		}
		if (onScrollListener != null) {
			onScrollListener.onScrollStateChanged(this, state);
		}
	}

	private void startDrag() {
		setScrollState(SCROLL_STATE_DRAGGING);
		ViewParent parent = getParent();
		if (parent != null) {
			parent.requestDisallowInterceptTouchEvent(true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && velocityTracker != null) {
			velocityTracker.clear();
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = e.getY();
				lastY = downY;
				touchScrolled = false;
				if (scrollState == SCROLL_STATE_SETTLING) {
					// a touch stops a fling and holds the list
					startDrag();
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (scrollState != SCROLL_STATE_DRAGGING && Math.abs(e.getY() - downY) > touchSlop) {
					lastY = e.getY();
					startDrag();
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (scrollState == SCROLL_STATE_DRAGGING) {
					setScrollState(SCROLL_STATE_IDLE);
				}
				return false;
		}
		return scrollState == SCROLL_STATE_DRAGGING;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = e.getY();
				lastY = downY;
				touchScrolled = false;
				if (scrollState == SCROLL_STATE_SETTLING) {
					startDrag();
				}
				return true;
			case MotionEvent.ACTION_MOVE:
				if (scrollState != SCROLL_STATE_DRAGGING) {
					if (Math.abs(e.getY() - downY) <= touchSlop) {
						return true;
					}
					lastY = e.getY();
					startDrag();
				}
				int dy = (int) (lastY - e.getY());
				if (dy != 0) {
					lastY -= dy;
					touchScrolled = true;
					scrollRows(dy);
				}
				return true;
			case MotionEvent.ACTION_UP:
				if (scrollState == SCROLL_STATE_DRAGGING) {
					velocityTracker.computeCurrentVelocity(1000, maxFling);
					int vy = (int) -velocityTracker.getYVelocity();
					if (touchScrolled && Math.abs(vy) > minFling) {
						fling(vy);
					} else {
						setScrollState(SCROLL_STATE_IDLE);
					}
				}
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (scrollState == SCROLL_STATE_DRAGGING) {
					setScrollState(SCROLL_STATE_IDLE);
				}
				return true;
		}
		return true;
	}

	private void fling(int velocityY) {
		removeCallbacks(settle);
		lastScrollerY = 0;
		scroller.fling(0, 0, 0, velocityY, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
		setScrollState(SCROLL_STATE_SETTLING);
		postOnAnimation(settle);
	}

	// one animation frame of a fling or smoothScrollBy; stops at either end
	private final Runnable settle = new Runnable() {
		@Override
		public void run() {
			if (scrollState != SCROLL_STATE_SETTLING) {
				return;
			}
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				int dy = y - lastScrollerY;
				lastScrollerY = y;
				int consumed = dy == 0 ? 0 : scrollRows(dy);
				if (consumed == dy && !scroller.isFinished()) {
					postOnAnimation(this);
					return;
				}
			}
			setScrollState(SCROLL_STATE_IDLE);
		}
	};

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (scrollState == SCROLL_STATE_SETTLING) {
			setScrollState(SCROLL_STATE_IDLE);
		}
	}

	// ---- nested types

	public static abstract class Adapter<VH extends ViewHolder> {

		final List<RecyclerView> recyclerViews = new ArrayList<RecyclerView>();

		public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(VH holder, int position);

		public abstract int getItemCount();

		public int getItemViewType(int position) {
			return 0;
		}

		public final void notifyDataSetChanged() {
			for (RecyclerView rv : recyclerViews) {
				rv.onDataChanged();
			}
		}

		// every change is taken as a full rebind
		public final void notifyItemRangeChanged(int positionStart, int itemCount) {
			// The library rebinds only the named positions and can animate inserts and removals.
			// This stub rebinds every shown row, keeping the remembered first position and its
			// offset.
			notifyDataSetChanged();
		}

		public final void notifyItemInserted(int position) {
			notifyDataSetChanged();
		}

		public final void notifyItemRangeInserted(int positionStart, int itemCount) {
			notifyDataSetChanged();
		}

		public final void notifyItemRemoved(int position) {
			notifyDataSetChanged();
		}
	}

	public static abstract class ViewHolder {

		public final View itemView;
		int position = NO_POSITION;
		int viewType = 0;
		int top = 0;
		int height = 0;
		int marginLeft = 0;
		int marginTop = 0;

		public ViewHolder(View itemView) {
			if (itemView == null) {
				throw new IllegalArgumentException("itemView may not be null");
			}
			this.itemView = itemView;
		}
	}

	public static abstract class OnScrollListener {

		public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
		}

		public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		}
	}

	public static abstract class LayoutManager {

		RecyclerView recyclerView = null;

		public int getItemCount() {
			return recyclerView == null ? 0 : recyclerView.itemCount();
		}
	}
}
