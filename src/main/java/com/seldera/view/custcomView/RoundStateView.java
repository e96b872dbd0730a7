/*
 * A clickable rounded box with a centred label, drawn as an outline with accent-coloured text when
 * off and as a filled accent box with black text when on. enable() flips the state and redraws
 * only when the state changes. onSizeChanged stores the size that onDraw uses. The label comes
 * from an XML attribute when given, otherwise "Default", and its bounds are measured once in init.
 */
package com.seldera.view.custcomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.seldera.R;

public class RoundStateView extends View {

    private static final String TAG = "RoundStateView";

    private Paint textPaint = null;
    private Paint paint = null;

    private boolean isEnable = false;
    private int backgroundColor = 0;

    private Rect textRect = null;

    private int width = 0;
    private int height = 0;

    String text = "Default";

    /**
     * This constructor does not read the attribute, so the label stays the default text.
     */
    public RoundStateView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public RoundStateView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.StateText,0,0);
        try{
            String value = array.getString(0);
            // keep the default text when the attribute is not set
            if (value != null) {
                text = value;
            }
        }finally {
            array.recycle();
        }
        init(context);
    }

    public RoundStateView(Context context) {
        super(context);
        init(context);
    }

    /**
     * The text bounds are measured here from the current label, so the label must be set before
     * init runs; the stroke colour is the accent colour.
     */
    private void init(Context context){
        setClickable(true);
        isEnable = false;
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(getResources().getDimension(R.dimen.max_text_size));
        textPaint.setColor(Color.BLACK);
        backgroundColor = ContextCompat.getColor(context, R.color.colorAccent);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(backgroundColor);
        textRect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), textRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(isEnable ? Paint.Style.FILL : Paint.Style.STROKE);
        // The 2 px inset keeps the 2 px stroke inside the view, and the corners use a 30 px
        // radius.
        canvas.drawRoundRect(2, 2, width - 2, height - 2, 30, 30, paint);
        textPaint.setColor(isEnable?Color.BLACK : backgroundColor);
        // Centres the text using the measured bounds; for example, width 200, height 100 and text
        // 80×30 give x 60 and a baseline at 65.
        canvas.drawText(text, (width - textRect.width()) / 2, (height + textRect.height()) / 2, textPaint);
    }

    public void enable(boolean enable) {
        // Skipping an unchanged state avoids a needless redraw.
        if (enable == isEnable) {
            return;
        }
        isEnable = enable;
        postInvalidate();
    }

    public boolean isEnable(){
        return isEnable;
    }
}
