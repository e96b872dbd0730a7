package com.seldera.view.custcomView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.View;

/**
 * One dot of PassCodeView: a circle filling the view, drawn as an outline (STROKE) for an empty
 * digit or solid (FILL) for an entered one.
 */
public class CircleView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f,
                getResources().getDisplayMetrics()));
    }

    /**
     * The caller redraws with postInvalidate.
     */
    public void setPaintStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    /**
     * Redraws at once, because PassCodeView recolours all dots without invalidating them.
     */
    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is centred on the circle's edge, so the radius leaves half of it inside the
        // view.
        float radius = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth() / 2f;
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
    }
}
