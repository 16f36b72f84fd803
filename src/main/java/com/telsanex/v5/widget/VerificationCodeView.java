/*
 * Builds a row of one-character EditText boxes for entering a code, sized and styled from XML
 * attributes. The layout itself listens to every box. A typed character moves focus to the first
 * empty box, and once every box holds a character it joins them and passes the code to
 * OnCodeFinishListener. A DEL press clears the last filled box and steps focus back, ignoring
 * presses within 100 ms of the previous clear, and it reports the shortened code as well. Each
 * box's background switches among the normal, focus and filled drawables to show its state.
 */
package com.telsanex.v5.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsanex.v5.R;

import java.lang.reflect.Field;

/**
 * 验证码输入框
 * 
 */
public class VerificationCodeView extends LinearLayout implements TextWatcher, View.OnKeyListener, View.OnFocusChangeListener
{
    /**
     * Number of boxes; it also picks the width formula in initEditText, and defaults to 4.
     */
    private int                    mEtNumber;              // 验证码位数
    private VCInputType         mEtInputType;
    private int                    mEtWidth;
    private int                    mEtTextColor;
    private float                  mEtTextSize;
    private int                    mEtTextBg;
    private int                    mCursorDrawable;

    private Drawable               mEtBackgroundDrawableNormal;
    private Drawable               mEtBackgroundDrawableFocus;
    private Drawable               mEtBackgroundDrawableFilled;

    private Context                mContext;
    private OnCodeFinishListener   onCodeFinishListener;

    /**
     * When true, each box uses AsteriskPasswordTransformationMethod so typed characters are not
     * shown.
     */
    private boolean                hindCodeFlag;
    private long                   endTime  = 0;           // 上一次DEL键被按下时间 防止删除过快

    public VerificationCodeView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        // Attributes are read by index into this styleable array, each with a fallback default.
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.vericationCodeView);
        mEtNumber = typedArray.getInteger(7, 4);// 默认4位
        int typeInt = typedArray.getInt(6, VCInputType.NUMBER.ordinal());
        // The attribute value indexes values() directly, so it must be an ordinal from 0 (NUMBER)
        // to 3 (TEXTPASSWORD).
        mEtInputType = VCInputType.values()[typeInt];
        mEtWidth = typedArray.getDimensionPixelSize(10, 120);
        mEtTextColor = typedArray.getColor(8, Color.BLACK);
        // The default of 16sp is converted to pixels here, and initEditText applies it with
        // COMPLEX_UNIT_PX so it isn't scaled again.
        mEtTextSize = typedArray.getDimensionPixelSize(9,
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, context.getResources().getDisplayMetrics()));
        mEtTextBg = typedArray.getResourceId(0, R.drawable.et_login_code);
        mCursorDrawable = typedArray.getResourceId(4, R.drawable.et_cursor);
        // TypedArray.getDrawable returns null for an unset attribute, and setting a null
        // background later leaves a box without one.
        mEtBackgroundDrawableFocus = typedArray.getDrawable(2);
        mEtBackgroundDrawableNormal = typedArray.getDrawable(3);
        mEtBackgroundDrawableFilled = typedArray.getDrawable(1);
        hindCodeFlag = typedArray.getBoolean(5, false);
        // 回收资源
        typedArray.recycle();
        // 初始化界面
        initView();
    }

    public interface OnCodeFinishListener
    {
        /**
         * 验证码输入完成时响应
         * 
         * @param Vcode 用户输入验证码
         */
        void onComplete(String Vcode);
    }

    public enum VCInputType
    {
        NUMBER, NUMBERPASSWORD, TEXT, TEXTPASSWORD;
    }

    @SuppressLint("ResourceAsColor")
    private void initView()
    {
        // Creates mEtNumber boxes whose view ids equal their index, in left-to-right order;
        // focus() and getResult rely on that order.
        for (int i = 0; i < mEtNumber; i++)
        {
            EditText editText = new EditText(mContext);
            initEditText(editText, i);
            addView(editText);
            // Only the first box starts focused, with the focus background.
            if (i == 0)
            {
                editText.setFocusable(true);
                editText.setBackgroundDrawable(mEtBackgroundDrawableFocus);
                editText.requestFocus();
            }
        }
    }

    private void initEditText(EditText editText, int id)
    {
        int left = 8;
        int right = 8;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // For 4, 6 or 8 boxes the width is split from the screen width after subtracting a
        // reserved dimension; for example, 1080 px minus 180 px over 6 boxes gives 150 px each.
        if (mEtNumber == 6)
        {
            left = 14;
            right = 14;
            int rightSpace = getResources().getDimensionPixelSize(R.dimen.dp_60);
            mEtWidth = (screenWidth - rightSpace) / 6;
        }
        else if (mEtNumber == 4)
        {
            left = 14;
            right = 14;
            int rightSpace = getResources().getDimensionPixelSize(R.dimen.dp_160);
            mEtWidth = (screenWidth - rightSpace) / 4;
        }
        else if (mEtNumber == 8)
        {
            int rightSpace = getResources().getDimensionPixelSize(R.dimen.dp_50);
            mEtWidth = (screenWidth - rightSpace) / 8;
        }
        else
        {
            left = 14;
            right = 14;
        }
        // 设置宽高
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mEtWidth, mEtWidth);
        params.bottomMargin = 14;
        params.topMargin = 14;
        params.leftMargin = left;
        params.rightMargin = right;
        params.gravity = Gravity.CENTER;
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setLayoutParams(params);
        editText.setGravity(Gravity.CENTER);
        editText.setId(id);
        editText.setCursorVisible(true);// 是否显示光标
        // Together with the LengthFilter(1) below, each box holds at most one character.
        editText.setMaxEms(1);
        editText.setTextColor(mEtTextColor);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEtTextSize);
        editText.setMaxLines(1);
        InputFilter filters[] =
        {
            new InputFilter.LengthFilter(1)
        };
        editText.setFilters(filters);
        // The password variations mask input through the system transformation; the TEXT and
        // NUMBER cases show characters unless hindCodeFlag is set.
        switch (mEtInputType)
        {
            case NUMBER:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
            case NUMBERPASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case TEXT:
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                break;
            case TEXTPASSWORD:
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            default:
                editText.setInputType(InputType.TYPE_CLASS_NUMBER);
                break;
        }
        editText.setPadding(0, 0, 0, 0);
        // 设置按键监听
        editText.setOnKeyListener(this);
        if (hindCodeFlag)
        {
            editText.setTransformationMethod(new AsteriskPasswordTransformationMethod());
        }
        editText.setBackgroundDrawable(mEtBackgroundDrawableNormal);
        // 通过反射设置光标样式
        try
        {
            // This sets the cursor drawable through a private TextView field; if the field is
            // missing or can't be written, the exception is ignored and the default cursor stays.
            Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
            f.setAccessible(true);
            f.set(editText, mCursorDrawable);
        }
        catch (Exception ignored)
        {}

        // Every box shares this one TextWatcher and focus listener, so all of them drive the same
        // focus() walk.
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        editText.setOnKeyListener(this);
    }

    /**
     * @param s 子类EditText的输入
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {}

    @Override
    public void afterTextChanged(Editable s)
    {
        // Only non-empty text advances focus; clearing a box with setText("") does not re-run the
        // walk.
        if (s.length() != 0)
            focus();
    }

    /** 输入的焦点 */
    private void focus()
    {
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            EditText et = (EditText) getChildAt(i);
            if (et.getText().length() < 1)
            {
                et.setBackgroundDrawable(mEtBackgroundDrawableFocus);
                et.setCursorVisible(true);
                et.requestFocus();
                return;
            }
            else
            {
                if (et.getText().length() == 1)
                {
                    et.setBackgroundDrawable(mEtBackgroundDrawableFilled);
                    et.setCursorVisible(false);
                }
                else
                {
                    et.setBackgroundDrawable(mEtBackgroundDrawableNormal);
                    et.setCursorVisible(false);
                }

            }
        }

        // 获取输入结果
        EditText et = (EditText) getChildAt(mEtNumber - 1);
        if (et.getText().length() > 0)
        {
            getResult();
        }
    }

    /** 获取输入结果 */
    private void getResult()
    {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < mEtNumber; i++)
        {
            EditText et = (EditText) getChildAt(i);
            result.append(et.getText());
        }
        if (onCodeFinishListener != null)
        {
            onCodeFinishListener.onComplete(result.toString());
        }
    }

    /** 按下删除键后清除最后一个已输入字符并回退焦点 */
    private void backFocus()
    {
        long curTime = System.currentTimeMillis();
        int count = mEtNumber;
        for (int i = count - 1; i >= 0; i--)
        {
            EditText et = (EditText) getChildAt(i);
            // A DEL within 100 ms of the last clear removes nothing; the walk then only restyles
            // the boxes.
            if (et.getText().length() >= 1 && curTime - endTime > 100)
            { // 判定上一次按DEL键的时间 超时则清空
                et.setText("");
                et.setCursorVisible(true);
                et.setBackgroundDrawable(mEtBackgroundDrawableFocus);
                et.requestFocus();
                getResult();
                // The timer restarts only when a box is actually cleared.
                endTime = curTime;
                break;
            }

            if (et.getText().length() == 1)
            {
                et.setBackgroundDrawable(mEtBackgroundDrawableFilled);
                et.setCursorVisible(false);
            }
            else
            {
                // 第一个输入框为空时保持其焦点
                if (et.getText().length() == 0 && i == 0)
                {
                    et.setText("");
                    et.setCursorVisible(true);
                    et.setBackgroundDrawable(mEtBackgroundDrawableFocus);
                    et.requestFocus();
                }
                else
                {
                    et.setBackgroundDrawable(mEtBackgroundDrawableNormal);
                    et.setCursorVisible(false);
                }
            }
        }
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_DEL)
        {
            // Returning true on ACTION_DOWN consumes the key, so backFocus does the deletion
            // instead of the EditText itself; other keys and DEL key-ups are passed on.
            if (event.getAction() == KeyEvent.ACTION_DOWN)
            {
                backFocus();
                return true;
            }
        }
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean b)
    {
        // Tapping any box reruns the walk, which moves focus to the first empty box.
        if (b)
        {
            focus();
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        // Only the child boxes are toggled; the layout's own enabled state is not changed.
        int count = getChildCount();
        for (int i = 0; i < count; i++)
        {
            getChildAt(i).setEnabled(enabled);
        }
    }

    /** 清空输入框的所有字符 */
    public void clearEditText()
    {
        StringBuffer result = new StringBuffer();
        for (int i = 0; i < mEtNumber; i++)
        {
            EditText et = (EditText) getChildAt(i);
            et.setText("");
            if (i == 0)
            {
                et.requestFocus();
                et.setCursorVisible(true);
                et.setBackgroundDrawable(mEtBackgroundDrawableFocus);
            }
            else
            {
                et.setBackgroundDrawable(mEtBackgroundDrawableNormal);
            }
            result.append(et.getText());
        }
        if (onCodeFinishListener != null)
        {
            onCodeFinishListener.onComplete(result.toString());
        }
    }

    /** 设置输入完成监听 */
    public void setOnCodeFinishListener(OnCodeFinishListener onCodeFinishListener)
    {
        this.onCodeFinishListener = onCodeFinishListener;
    }

    public int getEtWidth()
    {
        return mEtWidth;
    }

    /**
     * Stores the width only: boxes already created keep their layout, and for 4, 6 or 8 boxes
     * initEditText replaces it with the computed width.
     */
    public void setEtWidth(int width)
    {
        this.mEtWidth = width;
    }

    public OnCodeFinishListener getOnCodeFinishListener()
    {
        return onCodeFinishListener;
    }

    /**
     * Returns null when the layout has no children, for example when mEtNumber is 0.
     */
    public EditText getFirstEt()
    {
        if (this.getChildCount() > 0)
        {
            return (EditText) this.getChildAt(0);
        }
        return null;
    }

    /**
     * Replaces each shown character with a blank while keeping the source length, so the box still
     * shows one slot per typed character.
     */
    public class AsteriskPasswordTransformationMethod extends PasswordTransformationMethod
    {
        @Override
        public CharSequence getTransformation(CharSequence source, View view)
        {
            return new PasswordCharSequence(source);
        }

        private class PasswordCharSequence implements CharSequence
        {
            private CharSequence mSource;

            public PasswordCharSequence(CharSequence source)
            {
                mSource = source; // Store char sequence
            }

            @Override
            public char charAt(int index)
            {
                return ' '; // Every character is displayed as a blank
            }

            @Override
            public int length()
            {
                return mSource.length();
            }

            @Override
            public CharSequence subSequence(int start, int end)
            {
                return mSource.subSequence(start, end);
            }
        }
    }

}
