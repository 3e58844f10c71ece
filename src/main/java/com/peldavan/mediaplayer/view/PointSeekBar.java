/*
 * Draws marker bitmaps along a SeekBar track. setPoints takes segment lengths, and onDraw sums
 * them into cumulative positions. Each position is scaled against getMax() across the view width.
 * Its bitmap is chosen by comparing it with the current and the secondary (buffered) progress. The
 * bitmaps come from styled attributes, with bundled drawables as fallback, and markers are drawn
 * only when show_point_drawable is true.
 */
package com.peldavan.mediaplayer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.ViewConfiguration;
import android.widget.SeekBar;

import com.peldavan.mediaplayer.R;

import java.util.List;

public class PointSeekBar extends SeekBar {
	private int[] loc;
	private Bitmap pastBitmap;
	private Bitmap bufferBitmap;
	private Bitmap untrackBitmap;
	private Paint paint;
	private Context context;
	private boolean isInScrollingContainer = false;
	private int mScaledTouchSlop;
	private float mTouchDownX;
	private boolean mIsDragging;
	/**
	 * Read once from attributes with default false, so markers stay hidden unless the layout turns
	 * them on.
	 */
	private boolean showPointDrawable;

	public boolean isInScrollingContainer() {
		return isInScrollingContainer;
	}

	public void setInScrollingContainer(boolean isInScrollingContainer) {
		this.isInScrollingContainer = isInScrollingContainer;

	}


	public PointSeekBar(Context context) {
		this(context, null);
	}

	public PointSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PointSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PointSeekBar, defStyleAttr, 0);
		showPointDrawable = typedArray.getBoolean(R.styleable.PointSeekBar_show_point_drawable, false);
		pastBitmap = initBitmap(typedArray, R.styleable.PointSeekBar_past_drawable, R.drawable.ic_videoplayer_spot_past);
		bufferBitmap = initBitmap(typedArray, R.styleable.PointSeekBar_buffer_drawable, R.drawable.ic_videoplayer_spot_buffer);
		untrackBitmap = initBitmap(typedArray, R.styleable.PointSeekBar_untrack_drawable, R.drawable.ic_videoplayer_spot_untrack);
		// Recycle only after every read above, because a recycled TypedArray can't be read.
		typedArray.recycle();

		init(context);
	}

	/**
	 * 传入一个context对象。
	 *
	 * @param context
	 */
	public void init(Context context) {
		this.context = context;
	}


	/**
	 * The attribute drawable wins when set, else resId is loaded. Either one must be a
	 * BitmapDrawable, or the cast throws ClassCastException.
	 */
	public Bitmap initBitmap(TypedArray typedArray, int index, int resId) {
		Drawable drawable = typedArray.getDrawable(index);
		// 构造时context字段尚未赋值，使用View自身的context
		Drawable targetDrawable = drawable == null ? getContext().getResources().getDrawable(resId) : drawable;
		return ((BitmapDrawable) targetDrawable).getBitmap();
	}

	/**
	 * Keeps the caller's array itself, so later edits show on the next draw. Neither overload
	 * calls invalidate.
	 */
	public void setPoints(int[] loc) {
		this.loc = loc;
	}

	/**
	 * Copies into a fresh array, and a null element throws when unboxed.
	 */
	public void setPoints(List<Integer> times) {
		loc = new int[times.size()];
		for (int i = 0; i < times.size(); i++) {
			loc[i] = times.get(i);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}


	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		// Markers are painted before super.onDraw, so the track and thumb draw over them.
		if (loc != null && showPointDrawable) {
			int progress = getProgress(); // 当前进度
			int bufferedPosition = getSecondaryProgress(); // 当前缓存进度
			int width = getMeasuredWidth();
			int height = getMeasuredHeight();

			int max = getMax();
			int sumTime = 0;
			// Each entry is a segment length, and stopping at length - 1 puts no marker at the
			// final total. With loc {30, 40, 30}, max 100 and width 200, markers sit at 30 and 70,
			// centred at x 60 and 140.
			for (int i = 0; i < loc.length - 1; i++) {
				sumTime += loc[i];
				Bitmap bitmap = getBitmap(sumTime, progress, bufferedPosition);
				// A bitmap 10 pixels wide centred at x 60 spans 55 to 65, and top centres it
				// vertically.
				int left = (int) (((double) sumTime / max) * width - (bitmap.getWidth() / 2));
				int right = (int) (((double) sumTime / max) * width + (bitmap.getWidth() / 2));
				int top = (height - bitmap.getHeight()) / 2;
				int bottom = top + bitmap.getHeight();
				Rect rectF = new Rect(left, top, right, bottom);
				canvas.drawBitmap(bitmap, null, rectF, paint);
			}
		}
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
		onSizeChanged(getWidth(), getHeight(), 0, 0);
	}


	/**
	 * Ties go to the earlier state. With progress 50 and buffer 80, markers at 30 and 50 are past,
	 * 70 is buffered and 90 is untracked.
	 */
	public Bitmap getBitmap(int time, int progress, int bufferedPosition) {
		return time <= progress ? pastBitmap : time <= bufferedPosition ? bufferBitmap : untrackBitmap;
	}


}
