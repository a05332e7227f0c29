package com.garteno.jxqz.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * Six-cell payment password box. Touching it opens the soft keyboard; typed characters fill the
 * cells, shown as dots unless made visible. Listeners hear every change and the moment the last
 * cell is filled.
 */
public class GridPasswordView extends View implements PasswordView {

    private static final int PASSWORD_LENGTH = 6;

    private final StringBuilder password = new StringBuilder();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPasswordChangedListener listener;
    private boolean passwordVisible;
    private PasswordType passwordType = PasswordType.NUMBER;

    public interface OnPasswordChangedListener {
        /**
         * Called whenever the text changes.
         */
        void onChanged(String psw);

        /**
         * Called when all cells are filled.
         */
        void onMaxLength(String psw);
    }

    public GridPasswordView(Context context) {
        this(context, null);
    }

    public GridPasswordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridPasswordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.parseColor("#cccccc"));
        linePaint.setStrokeWidth(dp(1));
        dotPaint.setColor(Color.parseColor("#333333"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        setFocusable(true);
        setFocusableInTouchMode(true);
        setBackgroundColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize(dp(300), widthMeasureSpec);
        int height = resolveSize(Math.max(dp(40), width / PASSWORD_LENGTH), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = linePaint.getStrokeWidth() / 2;
        float width = getWidth();
        float height = getHeight();
        float cell = width / PASSWORD_LENGTH;
        canvas.drawRect(half, half, width - half, height - half, linePaint);
        for (int i = 1; i < PASSWORD_LENGTH; i++) {
            canvas.drawLine(cell * i, 0, cell * i, height, linePaint);
        }
        float radius = Math.min(cell, height) / 8;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        float baseline = height / 2 - (fm.ascent + fm.descent) / 2;
        for (int i = 0; i < password.length(); i++) {
            float cx = cell * i + cell / 2;
            if (passwordVisible) {
                canvas.drawText(String.valueOf(password.charAt(i)), cx, baseline, textPaint);
            } else {
                canvas.drawCircle(cx, height / 2, radius, dotPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = passwordType == PasswordType.NUMBER
                ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                for (int i = 0; i < text.length(); i++) {
                    appendChar(text.charAt(i));
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                if (beforeLength > 0) {
                    deleteLast();
                }
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteLast();
            return true;
        }
        int unicode = event.getUnicodeChar();
        if (unicode > 0) {
            appendChar((char) unicode);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void appendChar(char c) {
        if (password.length() >= PASSWORD_LENGTH) {
            return;
        }
        if (passwordType == PasswordType.NUMBER && !Character.isDigit(c)) {
            return;
        }
        password.append(c);
        notifyChanged();
    }

    private void deleteLast() {
        if (password.length() > 0) {
            password.deleteCharAt(password.length() - 1);
            notifyChanged();
        }
    }

    private void notifyChanged() {
        invalidate();
        String psw = password.toString();
        if (listener != null) {
            listener.onChanged(psw);
            if (psw.length() == PASSWORD_LENGTH) {
                listener.onMaxLength(psw);
            }
        }
    }

    @Override
    public void setPassword(String password) {
        this.password.setLength(0);
        if (password != null) {
            for (int i = 0; i < password.length() && i < PASSWORD_LENGTH; i++) {
                this.password.append(password.charAt(i));
            }
        }
        notifyChanged();
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public void setPasswordVisibility(boolean passwordVisible) {
        this.passwordVisible = passwordVisible;
        invalidate();
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!passwordVisible);
    }

    @Override
    public void clearPassword() {
        setPassword("");
    }

    @Override
    public String getPassWord() {
        return password.toString();
    }

    @Override
    public void setPasswordType(PasswordType passwordType) {
        this.passwordType = passwordType;
        passwordVisible = passwordType == PasswordType.TEXTVISIBLE;
        invalidate();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
