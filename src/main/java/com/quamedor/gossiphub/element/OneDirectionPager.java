package com.quamedor.gossiphub.element;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class OneDirectionPager extends ViewPager {
	private float downX;

	public OneDirectionPager(Context context) {
		super(context);
	}

	public OneDirectionPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = ev.getX();
		boolean intercepted = super.onInterceptTouchEvent(forwardOnly(ev));
		ev.setLocation(x, ev.getY());
		return intercepted;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent(forwardOnly(ev));
	}

	// a drag never goes back past where it began, so the previous page is never reached
	private MotionEvent forwardOnly(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = ev.getX();
		} else if (ev.getX() > downX) {
			ev.setLocation(downX, ev.getY());
		}
		return ev;
	}
}
