/*
 * Labeled input whose title, hint and mode come from XML. It runs either in password mode, with
 * masked text and a show/hide eye button, or in plain text mode with a clear button. A TextWatcher
 * shows the eye or clear button only while the field holds text. The watcher also keeps a trimmed
 * copy of the text, which getValue returns and OnValueChangeListener receives. Touching the field
 * reports to OnFocusChangeListener and switches the background to its focused look.
 */
package com.telsanex.v5.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telsanex.v5.R;

public class ItemInputView extends FrameLayout {
    @BindView(R.id.input_name)
    TextView inputName;
    @BindView(R.id.et_input_values)
    EditText etInputValues;
    @BindView(R.id.iv_see)
    ImageView ivSee;
    @BindView(R.id.input_bg)
    RelativeLayout inputBg;
    @BindView(R.id.iv_search_clear)
    ImageView ivSearchClear;

    String title = "";
    String hint = "";
    /**
     * 0 selects password mode and 1 text mode. Other values set up neither, and the watcher then
     * toggles no button.
     */
    int inputMode = 0;
    /**
     * Trimmed text as of the last edit. getValue returns this rather than reading the EditText.
     */
    private String mValues = "";
    private OnFocusChangeListener onFocusChangeListener;
    /**
     * Whether the password is currently shown in clear text. Each eye-button click flips it.
     */
    private boolean showValue = false;
    private OnValueChangeListener onValueChangeListener;

    public interface OnFocusChangeListener {
        void onFocus();
    }

    public interface OnValueChangeListener {
        void onCurValue(String curValue);
    }

    public ItemInputView(Context context) {
        this(context, null);
    }

    public ItemInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemInputView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Order matters. initAttr fills the title, hint and inputMode that initView reads, and
        // initView binds the views that initEvent attaches listeners to.
        initAttr(context, attrs, defStyle);
        initView(context);
        initEvent();
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ItemInputView, defStyle, 0);
        try {
            // getString returns null when the attribute is absent, replacing the "" default.
            // initView guards with TextUtils.isEmpty, which accepts null.
            title = a.getString(2);
            hint = a.getString(0);
            inputMode = a.getInt(1, 0);
        } finally {
            a.recycle();
        }
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_input_view, this);
        ButterKnife.bind(this, view);
        if (!TextUtils.isEmpty(title)) {
            inputName.setText(title);
        }
        if (!TextUtils.isEmpty(hint)) {
            etInputValues.setHint(hint);
        }
        switch (inputMode) {
            case 0: //密码
                initPasswordView();
                break;
            case 1://文本
                initTextView();
                break;
            default:
                break;
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    private void initEvent() {
        etInputValues.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The buttons follow the raw text, not the trimmed value. A field holding only
                // spaces therefore still shows the eye or clear button while getValue returns "".
                if (charSequence.toString().length() == 0) {
                    if (inputMode == 0) {
                        ivSee.setVisibility(GONE);
                    } else if (inputMode == 1) {
                        ivSearchClear.setVisibility(GONE);
                    }
                } else {
                    if (inputMode == 0) {
                        ivSee.setVisibility(VISIBLE);
                    } else if (inputMode == 1) {
                        ivSearchClear.setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // For example, typing " ab " stores "ab", and the listener receives "ab".
                mValues = editable.toString().trim();
                if (onValueChangeListener != null) {
                    onValueChangeListener.onCurValue(mValues);
                }
            }
        });

        // Returning false leaves the touch to the EditText, so its normal focusing and cursor
        // handling still run after the callback and highlight.
        etInputValues.setOnTouchListener((view, motionEvent) -> {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if (onFocusChangeListener != null) {
                        onFocusChangeListener.onFocus();
                    }
                    // The highlight set here stays until setFocus(false) is called.
                    setFocus(true);
                    break;
            }
            return false;
        });
    }

    private void initPasswordView() {
        etInputValues.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Both buttons start hidden. The watcher reveals the eye once text is entered.
        ivSee.setVisibility(GONE);
        ivSearchClear.setVisibility(GONE);

    }

    private void initTextView() {
        // Only the eye is hidden here. The clear button keeps the layout's visibility until the
        // first text change.
        etInputValues.setInputType(InputType.TYPE_CLASS_TEXT);
        ivSee.setVisibility(GONE);
    }

    @OnClick(R.id.iv_see)
    void OnClick() {
        showEyeOpen(!showValue);
    }

    private void showEyeOpen(boolean isShow) {
        showValue = isShow;
        etInputValues.setTransformationMethod(
                isShow ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
        // After the swap, the cursor is placed at the length of the stored trimmed value.
        etInputValues.setSelection(mValues.length());
    }


    public String getValue() {
        return mValues;
    }

    @OnClick(R.id.iv_search_clear)
    public void onViewClicked() {
        if (etInputValues != null) {
            // Setting empty text runs the watcher, which hides the clear button, stores "" and
            // passes "" to the value listener.
            etInputValues.setText("");
        }
    }

    public void setFocus(boolean isFocus) {
        etInputValues.setCursorVisible(isFocus);
        inputBg.setBackgroundResource(isFocus ? R.drawable.line_et_focus : R.drawable.line_et_normal);
    }

    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.onFocusChangeListener = onFocusChangeListener;
    }

    public void setOnValueChangeListener(OnValueChangeListener onValueChangeListener) {
        this.onValueChangeListener = onValueChangeListener;
    }

    /**
     * Applies a raw InputType after construction. It leaves inputMode unchanged, so the watcher
     * keeps toggling the same button as before.
     */
    public void setInputType(int inputType) {
        if (etInputValues != null) {
            etInputValues.setInputType(inputType);
        }
    }
}
