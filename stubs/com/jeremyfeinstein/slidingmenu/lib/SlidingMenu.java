/*
 * Stand-in for the SlidingMenu library, which no registry here serves. A working left menu:
 * attachToActivity puts the activity's content above the menu that setMenu inflates; showMenu
 * slides the content to the right, leaving behindOffset pixels of it in view, and showContent
 * slides it back. A drag that starts within the touch margin at the left edge opens the menu;
 * while it is open, a drag or a tap on the content still in view closes it. Only the members
 * the app calls are here.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Unlike the library, the mode, touch mode and slide style passed in change nothing here, so this
 * always behaves the same way.
 */
public class SlidingMenu extends ViewGroup {

	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_MARGIN = 0;

	private final FrameLayout behind;
	private final FrameLayout above;
	private View menu = null;

	private int marginThreshold = 0;
	private int behindOffset = 0;

	private boolean menuShowing = false;
	private int offset = 0; // how far the content is moved to the right

	private final Scroller scroller;
	private final int touchSlop;
	private final int minFling;
	private VelocityTracker velocityTracker = null;
	private boolean tracking = false;
	private boolean dragging = false;
	private float downX = 0, downY = 0, lastX = 0;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		behind.setVisibility(View.INVISIBLE);
		scroller = new Scroller(context);
		ViewConfiguration vc = ViewConfiguration.get(context);
		touchSlop = vc.getScaledTouchSlop();
		minFling = vc.getScaledMinimumFlingVelocity();
	}

	/**
	 * The mode is ignored, so the menu is always on the left; in the library the mode chooses
	 * which side or sides have a menu.
	 */
	public void setMode(int mode) {
	}

	/**
	 * This is ignored, so a drag can open the menu only from the left margin; the library also
	 * accepts full-screen touch or no touch here.
	 */
	public void setTouchModeAbove(int touchMode) {
	}

	public void setTouchmodeMarginThreshold(int touchmodeMarginThreshold) {
		marginThreshold = touchmodeMarginThreshold;
	}

	public void setBehindOffset(int behindOffset) {
		this.behindOffset = behindOffset;
		requestLayout();
	}

	/**
	 * Moves the activity's content into the sliding layer and puts this view in its place.
	 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// slideStyle is ignored, so only the content slides; in the library, SLIDING_WINDOW moves
		// the whole window, title bar included.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			content.removeViewAt(0);
			above.addView(child, lp);
		}
		content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(int res) {
		behind.removeAllViews();
		menu = LayoutInflater.from(getContext()).inflate(res, behind, false);
		behind.addView(menu);
	}

	public View getMenu() {
		return menu;
	}

	public boolean isMenuShowing() {
		return menuShowing;
	}

	public void showMenu() {
		menuShowing = true;
		slideTo(menuWidth());
	}

	public void showContent() {
		menuShowing = false;
		slideTo(0);
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slideTo(int x) {
		scroller.abortAnimation();
		removeCallbacks(slide);
		if (getWidth() == 0) {
			return; // placed by onLayout
		}
		scroller.startScroll(offset, 0, x - offset, 0, 250);
		postOnAnimation(slide);
	}

	private final Runnable slide = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				setOffset(scroller.getCurrX());
				if (!scroller.isFinished()) {
					postOnAnimation(this);
				}
			}
		}
	};

	private void setOffset(int x) {
		offset = Math.max(0, Math.min(menuWidth(), x));
		above.setTranslationX(offset);
		behind.setVisibility(offset > 0 ? View.VISIBLE : View.INVISIBLE);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = getDefaultSize(0, widthMeasureSpec);
		int h = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(w, h);
		int hs = MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY);
		above.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hs);
		behind.measure(MeasureSpec.makeMeasureSpec(Math.max(0, w - behindOffset), MeasureSpec.EXACTLY), hs);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		behind.layout(0, 0, behind.getMeasuredWidth(), behind.getMeasuredHeight());
		above.layout(0, 0, above.getMeasuredWidth(), above.getMeasuredHeight());
		if (scroller.isFinished() && !dragging) {
			setOffset(menuShowing ? menuWidth() : 0);
		}
	}

	// ---- touch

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
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = ev.getX();
				downY = ev.getY();
				lastX = downX;
				dragging = false;
				if (menuShowing) {
					// the content still in view belongs to the menu while it is open
					tracking = downX >= offset;
					return tracking;
				}
				tracking = downX <= marginThreshold;
				return false;
			case MotionEvent.ACTION_MOVE:
				checkDrag(ev);
				return dragging;
			default:
				return dragging;
		}
	}

	private void checkDrag(MotionEvent ev) {
		if (!tracking || dragging) {
			return;
		}
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy) && (menuShowing || dx > 0)) {
			dragging = true;
			lastX = ev.getX();
			scroller.abortAnimation();
			removeCallbacks(slide);
			ViewParent parent = getParent();
			if (parent != null) {
				parent.requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				return tracking;
			case MotionEvent.ACTION_MOVE:
				checkDrag(ev);
				if (dragging) {
					setOffset(offset + (int) (ev.getX() - lastX));
					lastX = ev.getX();
				}
				return tracking;
			case MotionEvent.ACTION_UP:
				if (dragging) {
					velocityTracker.computeCurrentVelocity(1000);
					float vx = velocityTracker.getXVelocity();
					boolean open = vx > minFling || (vx >= -minFling && offset > menuWidth() / 2);
					dragging = false;
					if (open) {
						showMenu();
					} else {
						showContent();
					}
				} else if (tracking && menuShowing) {
					showContent();
				}
				tracking = false;
				return true;
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					dragging = false;
					slideTo(menuShowing ? menuWidth() : 0);
				}
				tracking = false;
				return true;
		}
		return tracking;
	}
}
