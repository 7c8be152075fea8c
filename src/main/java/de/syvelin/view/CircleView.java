/*
 * Draws a ring chart scaled to a 720-pixel reference width: a grey base ring, then green, yellow
 * and red arcs for slice[0], slice[2] and slice[1], each as a share of slice[4]. Dark grey ticks
 * are laid over the ring, and the truncated percentage of slice[0] is written near the centre.
 * onMeasure sizes the view from the oval that onDraw last computed. onDraw ends by calling
 * requestLayout, so the view is measured again once the oval is known.
 */
package de.syvelin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleView extends View {
	/**
	 * Index 0 is the green share, 1 the red, 2 the yellow and 4 the total they are divided by;
	 * index 3 is not read here.
	 */
	public float[] slice = { 0, 0, 0, 0, 0 };

	private Paint paint = new Paint();
	private Paint painttext = new Paint();
	private Paint paintlines = new Paint();
	String text = "";
	RectF oval = new RectF();
	float textWidth = 0;
	float textHeight = 0;
	float total = 0;
	float right = 0;
	float wrong = 0;
	float partlyright = 0;
	float notanswered = 0;
	int x = 0;
	int y = 0;

	public CircleView(Context context, AttributeSet attrs) {
		super(context, attrs);

		setWillNotDraw(false);

	}

	public void setSlice(float[] slice) {
		this.slice = slice;
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// At width 720 the oval spans 150..570 by 50..470, a 420 by 420 square whose size scales
		// with the canvas width.
		oval.set(150 * (canvas.getWidth() / 720f), 50 * (canvas.getWidth() / 720f),
				(canvas.getWidth() - 150 * (canvas.getWidth() / 720f)), (canvas.getWidth() - 250 * (canvas.getWidth() / 720f)));
		canvas.drawColor(Color.WHITE);

		paint.setAntiAlias(true);
		paint.setColor(Color.GRAY);
		paint.setStrokeWidth(50 * canvas.getWidth() / 720f);
		paint.setStrokeCap(Cap.BUTT);
		paint.setStyle(Style.STROKE);

		canvas.drawOval(oval, paint);

		paint.setColor(Color.GREEN);
		// The arcs are stacked so each one starts where the previous one ends: with {5,2,3,0,10},
		// green covers 0..180, yellow 180..288 and red 288..360.
		canvas.drawArc(oval, 0, (slice[0] / slice[4] * 360), false, paint);

		paint.setColor(Color.YELLOW);
		canvas.drawArc(oval, (slice[0] / slice[4] * 360), (slice[2] / slice[4] * 360), false, paint);

		paint.setColor(Color.RED);
		canvas.drawArc(oval, (slice[0] / slice[4] * 360) + (slice[2] / slice[4] * 360), (slice[1] / slice[4] * 360), false,
				paint);

		paintlines.setAntiAlias(true);
		paintlines.setColor(Color.DKGRAY);
		paintlines.setStrokeWidth(50 * canvas.getWidth() / 720f);
		paintlines.setStrokeCap(Cap.BUTT);
		paintlines.setStyle(Style.STROKE);

		// separator ticks every 18 degrees, 2 degrees wide
		for (int i = 0; i < 360; i += 18) {
			// Each tick starts one degree before i; for i = 0 the start wraps to 359, so that tick
			// covers 359..1.
			x = i - 1 < 0 ? i + 360 - 1 : i - 1;
			canvas.drawArc(oval, x, 2, false, paintlines);
		}

		painttext.setColor(Color.BLACK);

		painttext.setTextSize(100 * (canvas.getWidth() / 720f));
		painttext.setStrokeWidth(2);
		painttext.setStyle(Style.FILL);
		// The cast truncates, so 2 of 3 is shown as "66 %".
		text = "" + ((int) ((slice[0] / slice[4]) * 100)) + " %";
		textWidth = painttext.measureText(text, 0, text.length());
		textHeight = painttext.descent() - painttext.ascent();
		canvas.drawText(text, (canvas.getWidth() / 2) - ((int) (textWidth / 2)), (canvas.getWidth() / 2)
				- ((int) (textHeight / 2)), painttext);

		this.requestLayout();

	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Before the first draw the oval is still empty, so a fixed 300 by 300 size is reported.
		if (oval.height() == 0) {
			setMeasuredDimension(300, 300);
		} else {
			// Twice the left and top insets are added around the oval: at width 720 this asks for
			// 420+300 = 720 by 420+100 = 520.
			setMeasuredDimension(resolveSize((int) oval.width() + (int) oval.left * 2, widthMeasureSpec),
					resolveSize((int) oval.height() + (int) oval.top * 2, heightMeasureSpec));
		}
	}
}
