/*
 * A numeric PIN pad that draws one outlined dot per expected digit, fills the dots as digits are
 * tapped, and judges the entry 300 ms after the last digit. In set mode the first full entry is
 * stored and cleared, and the user must repeat it. A matching repeat reports onSuccess with the
 * stored code; a mismatch reports onFail and starts over at the first entry. In check mode each
 * full entry is compared with the code given through setLocalPassCode, which must be called first
 * or judging throws. Results are shown by recolouring all dots and shaking the row sideways for a
 * mismatch or vertically for a match, and the entry is cleared when the animation ends.
 */
package com.seldera.view.custcomView;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.seldera.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PassCodeView extends FrameLayout implements View.OnClickListener {

    private static final  String TAG = "PassCodeView";

    /**
     * Source-retention marker for the two mode ints; it exists only at compile time, so the field
     * stays a plain int and any int value can still be passed at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface PassCodeViewType {
        //初始输入Code
        int TYPE_SET_PASS_CODE   = 0;
        //验证输入Code
        int TYPE_CHECK_PASS_CODE = 1;
    }

    //本地存储的PassCode
    private String      localPassCode     = "";

    //passCode 长度
    private int         passCodeLength    = 6;
    //Dots ContainerLayout
    private ViewGroup   dotsLayout;

    //Dots 正确状态颜色
    private int         correctStatusColor = 0xFF61C560;
    //Dots 错误状态颜色
    private int         wrongStatusColor   = 0xFFF24055;
    //Dots 默认颜色状态
    private int         normalStatusColor  = 0xFFF24055;

    //类型
    @PassCodeViewType
    private int         passCodeType = PassCodeViewType.TYPE_SET_PASS_CODE;

    //用户设置的passCode
    private StringBuilder passCodeBuilder = null;
    //第二次输入result
    private boolean     secondInput;

    //标题
    private String      title;
    //输入提示
    private String      firstInputTip;
    /**
     * Tip shown after the first full entry in set mode, while waiting for the repeat.
     */
    private String      secondInputTip;
    /**
     * Tip shown when the mismatch shake starts; nothing in the animation end handler replaces it.
     */
    private String      wrongInputTip;

    private TextView    tvPinCodeTitle;
    /**
     * Shows firstInputTip at start, then secondInputTip, the wrong tip or the correct-code string
     * as next() and the animations progress.
     */
    private TextView    tvPinCodeTip;

    /**
     * Receives the outcome of each judged entry; when it is null, results are only shown on
     * screen.
     */
    private OnCheckPassCodeListener listener;

    private OnCancelClickListener mOnCancelClickListener = null;
    private OnForgetPasswordClickListener mOnForgetPasswordClickListener = null;

    public interface OnCancelClickListener{

        void onclick();
    }

    public interface OnForgetPasswordClickListener{

        void  onclick();
    }

    /**
     * onSuccess receives the stored code, which equals the entry just typed; in set mode onFail
     * fires only for a failed repeat, never for the first entry.
     */
    public interface OnCheckPassCodeListener{
        void onSuccess(String passCode);
        void onFail();
    }

    public PassCodeView(Context context) {
        this(context, null);
    }

    /**
     * Fields are assigned before inflating and calling init(), because init() reads the mode,
     * title, first tip and length to set up the buttons and the dot count.
     */
    public PassCodeView(Context context, @PassCodeViewType int type,int length,
                        @ColorInt int normalStatusColor,@ColorInt int wrongStatusColor,
                        @ColorInt int correctStatusColor,String title, String first,
                        String second,String wrongTip) {
        super(context, null);
        this.passCodeType = type;
        this.passCodeLength = length;
        this.normalStatusColor = normalStatusColor;
        this.wrongStatusColor = wrongStatusColor;
        this.correctStatusColor = correctStatusColor;
        this.title = title;
        this.firstInputTip = first;
        this.secondInputTip = second;
        this.wrongInputTip = wrongTip;
        inflate(getContext(), R.layout.layout_passcode_view, this);
        init();
    }

    /**
     * Reads the mode, length, three colours and three tip strings from the styleable by index,
     * falling back to the field defaults, and recycles the array even if a read throws. Tips are
     * read as string resource ids, so a missing attribute yields the bundled default strings.
     * init() runs last because it depends on these values.
     */
    public PassCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_passcode_view, this);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PassCodeView);
        try {
            passCodeType = ta.getInt(4, passCodeType);
            passCodeLength = ta.getInt(3, passCodeLength);
            normalStatusColor = ta.getColor(2, normalStatusColor);
            wrongStatusColor = ta.getColor(7, wrongStatusColor);
            correctStatusColor = ta.getColor(0, correctStatusColor);
            firstInputTip = context.getString(ta.getResourceId(1, R.string.first_input_tip));
            secondInputTip = context.getString(ta.getResourceId(5, R.string.second_input_tip));
            wrongInputTip = context.getString(ta.getResourceId(6, R.string.wrong_input_tip));
        } finally {
            ta.recycle();
        }
        init();
    }

    /**
     * Looks up the inflated children, so the layout must already be inflated before this runs;
     * each lookup assumes the child exists.
     */
    private void init() {
        dotsLayout = (ViewGroup) findViewById(R.id.ll_dots);
        tvPinCodeTitle = (TextView) findViewById(R.id.tv_pincode_title);
        tvPinCodeTitle.setText(title);
        tvPinCodeTip = (TextView) findViewById(R.id.tv_pincode_tip);
        tvPinCodeTip.setText(firstInputTip);
        TextView forgetPinCode = findViewById(R.id.tv_forget_pin_code);
        TextView number0 = findViewById(R.id.number0);
        TextView number1 = findViewById(R.id.number1);
        TextView number2 = findViewById(R.id.number2);
        TextView number3 = findViewById(R.id.number3);
        TextView number4 = findViewById(R.id.number4);
        TextView number5 = findViewById(R.id.number5);
        TextView number6 = findViewById(R.id.number6);
        TextView number7 = findViewById(R.id.number7);
        TextView number8 = findViewById(R.id.number8);
        TextView number9 = findViewById(R.id.number9);
        ImageView numberB = findViewById(R.id.numberB);
        TextView cancel = findViewById(R.id.cancel);
        number0.setOnClickListener(this);
        number1.setOnClickListener(this);
        number2.setOnClickListener(this);
        number3.setOnClickListener(this);
        number4.setOnClickListener(this);
        number5.setOnClickListener(this);
        number6.setOnClickListener(this);
        number7.setOnClickListener(this);
        number8.setOnClickListener(this);
        number9.setOnClickListener(this);
        // Forget is offered only in check mode and cancel only in set mode; INVISIBLE rather than
        // GONE keeps their space, so the keypad does not shift.
        if (passCodeType == PassCodeViewType.TYPE_CHECK_PASS_CODE) {
            forgetPinCode.setVisibility(View.VISIBLE);
            forgetPinCode.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnForgetPasswordClickListener != null){
                        mOnForgetPasswordClickListener.onclick();
                    }
                }
            });
        }else{
            forgetPinCode.setVisibility(View.INVISIBLE);
        }
        // Backspace removes one digit on tap and clears the whole entry on long press; returning
        // true stops the long press from also firing a tap.
        numberB.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteChar();
            }
        });
        numberB.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                deleteAllChars();
                return true;
            }
        });
        if (passCodeType == PassCodeViewType.TYPE_SET_PASS_CODE){
            cancel.setVisibility(View.VISIBLE);
            cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnCancelClickListener != null){
                        mOnCancelClickListener.onclick();
                    }
                }
            });
        }else {
            cancel.setVisibility(View.INVISIBLE);
        }

        // These Integer tags are the digits that onClick casts back and passes to addChar.
        number0.setTag(0);
        number1.setTag(1);
        number2.setTag(2);
        number3.setTag(3);
        number4.setTag(4);
        number5.setTag(5);
        number6.setTag(6);
        number7.setTag(7);
        number8.setTag(8);
        number9.setTag(9);

        // The builder must exist before any tap reaches addChar, and initDots needs
        // passCodeLength, which is already set.
        passCodeBuilder = new StringBuilder();
        initDots();
    }

    /**
     * Only the ten digit buttons use this listener, and each carries an Integer tag, so the
     * unboxing cast yields 0–9.
     */
    @Override
    public void onClick(View view) {
        Object v = view.getTag();
        addChar((int) v);
    }

    /**
     * Setters return this so calls can be chained.
     */
    public PassCodeView setListener(OnCheckPassCodeListener listener) {
        this.listener = listener;
        return this;
    }

    public PassCodeView setOnCancelClickListener(OnCancelClickListener listener){
        this.mOnCancelClickListener = listener;
        return this;
    }

    public PassCodeView setOnForgetPasswordClickListener(OnForgetPasswordClickListener listener){
        this.mOnForgetPasswordClickListener = listener;
        return this;
    }

    /**
     * 添加一个输入的字符
     */
    private void addChar(int c) {
        // Fills the dot at the current length index, then appends the digit; once the entry is
        // full, further taps are ignored. When the length reaches passCodeLength, next() runs 300
        // ms later so the last filled dot is seen first. For example, with length 6 the sixth tap
        // fills dot index 5 and schedules the check.
        int len = passCodeBuilder.length();
        if (len == passCodeLength) {
            return;
        }
        CircleView circleView = (CircleView) dotsLayout.getChildAt(len);
        circleView.setPaintStyle(Paint.Style.FILL);
        circleView.postInvalidate();
        passCodeBuilder.append(c);
        if (passCodeBuilder.length() == passCodeLength) {
            postDelayed( new Runnable() {
                @Override
                public void run() {
                    next();
                }
            },300);
        }

    }

    /**
     * 判断passCode
     */
    private void next() {
        // Check mode cannot judge without a stored code, so it throws instead of comparing.
        if (passCodeType == PassCodeViewType.TYPE_CHECK_PASS_CODE){
            if (TextUtils.isEmpty(localPassCode)){
                throw  new RuntimeException("must set localPassCode when type is TYPE_CHECK_PASSCODE");
            }
        }
        // First full entry in set mode: remember it, clear the dots and wait for the repeat
        // instead of judging.
        if (passCodeType == PassCodeViewType.TYPE_SET_PASS_CODE && !secondInput) {
            tvPinCodeTip.setText(secondInputTip);
            localPassCode = passCodeBuilder.toString();
            deleteAllChars();
            secondInput = true;
            return;
        }
        // Reached for a check or for the repeat in set mode; equal strings count as a match.
        if (localPassCode.equals(passCodeBuilder.toString())) {//密码一致
            runOkAnimation();
        } else {
            runWrongAnimation();
        }
    }

    /**
     * 删除一个字符
     */
    private void deleteChar() {
        // A full entry stays locked while the delayed next() is pending, so backspace does nothing
        // at passCodeLength. Otherwise it outlines the last filled dot at index length − 1 and
        // removes that digit.
        int len = passCodeBuilder.length();
        if (len == 0 || len == passCodeLength) {
            return;
        }
        CircleView circleView = (CircleView) dotsLayout.getChildAt(passCodeBuilder.length() - 1);
        circleView.setPaintStyle(Paint.Style.STROKE);
        circleView.postInvalidate();
        passCodeBuilder.deleteCharAt(passCodeBuilder.length() - 1);
    }

    /**
     * 删除所有字符
     */
    private void deleteAllChars() {
        // Empties the builder and outlines every dot; when nothing was typed it returns early and
        // leaves the dots as they are.
        int len = passCodeBuilder.length();
        if (len == 0) {
            return;
        }
        passCodeBuilder.delete(0, len);
        len = dotsLayout.getChildCount();
        for (int i = 0; i < len; i++) {
            CircleView circleView = (CircleView) dotsLayout.getChildAt(i);
            circleView.setPaintStyle(Paint.Style.STROKE);
            circleView.postInvalidate();
        }
    }

    /**
     * 初始化Dot
     */
    private void initDots() {
        // One dot per digit, 18 dp square with 18 dp margins on both sides, so each dot takes 54
        // dp of row width; all dots start outlined in the normal colour.
        for (int i = 0; i < passCodeLength; i++) {
            CircleView circleView = new CircleView(getContext());
            int x = dpToPx(18);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(x, x);
            lp.setMargins(x, 0, x, 0);
            circleView.setLayoutParams(lp);
            circleView.setColor(normalStatusColor);
            circleView.setPaintStyle(Paint.Style.STROKE);
            dotsLayout.addView(circleView);
        }
    }

    /**
     * dpToPx
     */
    private int dpToPx(float dpValue) {
        // Converts using the screen density and truncates; for example, 18 dp at density 2.0 gives
        // 36 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, getResources().getDisplayMetrics());
    }

    /**
     * 密码错误时的动画
     */
    private void runWrongAnimation() {
        // The tip and the wrong colour change at once; the listener call, the clearing and any
        // reset wait for the shake to end.
        tvPinCodeTip.setText(wrongInputTip);
        setPSDViewBackgroundResource(wrongStatusColor);
        Animator animation = shakeAnimator(dotsLayout);
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setPSDViewBackgroundResource(normalStatusColor);
                // onFail is reported for a failed confirmation in set mode and for every failed check.
                if ((secondInput || passCodeType == PassCodeViewType.TYPE_CHECK_PASS_CODE) && listener != null) {
                    listener.onFail();
                }
                deleteAllChars();
                // A failed repeat in set mode discards the first entry, so the next full entry is
                // treated as a new first entry.
                if (secondInput&&passCodeType == PassCodeViewType.TYPE_SET_PASS_CODE) {
                    localPassCode = null;
                    secondInput = false;
                }
            }
        });
        animation.start();
    }

    /**
     * 密码正确时的动画
     */
    private void runOkAnimation() {
        // onSuccess receives localPassCode, which matched the entry, and is called before the dots
        // are cleared.
        tvPinCodeTip.setText(R.string.correct_pin_code);
        setPSDViewBackgroundResource(correctStatusColor);
        Animator animation = shakeAnimatorOk(dotsLayout);
        animation.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                setPSDViewBackgroundResource(normalStatusColor);
                if (listener != null) {
                    listener.onSuccess(localPassCode);
                }
                deleteAllChars();
            }
        });
        animation.start();
    }

    private Animator shakeAnimator(View view) {
        // Ten keyframes over 500 ms swing the row up to 25 px left and right with shrinking
        // swings, ending at 0 so the row returns to its place.
        Animator set = ObjectAnimator.ofFloat(view, "translationX", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        set.setDuration(500);
        return set;
    }

    /**
     * 密码正确的动画
     */
    private Animator shakeAnimatorOk(View view) {
        // The same keyframes as the mismatch shake, but on the vertical axis so a match looks
        // different.
        Animator set = ObjectAnimator.ofFloat(view, "translationY", 0, 25, -25, 25, -25, 15, -15, 6, -6, 0);
        set.setDuration(500);
        return set;
    }

    /**
     * 设置所有Dot的颜色
     */
    private void setPSDViewBackgroundResource(int c) {
        // Only the colour changes; each dot keeps its filled or outlined style.
        int ChildCount = dotsLayout.getChildCount();
        for (int i = 0; i < ChildCount; i++) {
            CircleView circleView = ((CircleView) dotsLayout.getChildAt(i));
            circleView.setColor(c);
        }
    }

    /**
     * set local passCode
     * 如果要设置本地PassCode，必须只包含数字
     */
    public PassCodeView setLocalPassCode(String localPassCode) {
        // Every character must be a digit 0–9, matching what the keypad can produce; otherwise the
        // call throws before any state changes.
        for (int i = 0; i < localPassCode.length() ; i++) {
            char c = localPassCode.charAt(i);
            if (c < '0' || c > '9') {
                throw new RuntimeException("must be number digit");
            }
        }
        this.localPassCode = localPassCode;
        // Setting a stored code always switches the view to check mode, with its buttons.
        this.passCodeType = PassCodeViewType.TYPE_CHECK_PASS_CODE;
        // The buttons are updated here too, because init() set their visibility from the mode at
        // construction time.
        findViewById(R.id.cancel).setVisibility(View.INVISIBLE);
        View forgetPinCode = findViewById(R.id.tv_forget_pin_code);
        forgetPinCode.setVisibility(View.VISIBLE);
        forgetPinCode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnForgetPasswordClickListener != null){
                    mOnForgetPasswordClickListener.onclick();
                }
            }
        });
        return this;
    }

}
