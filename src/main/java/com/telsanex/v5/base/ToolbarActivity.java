/*
 * Base activity that binds one of two toolbar layouts into shared public fields and offers setters
 * for their title, left and right parts. selectedStandradToolbar must run first: it finds both
 * layouts and makes exactly one visible, and initToolbar then takes its views from whichever one
 * is visible. initToolbar also wraps each right key in a frame that holds a caption, which
 * setRightKeyWord later fills from RIGHT_KEY_WORDS. onBackPressed pops the fragment back stack or
 * asks for a second press before leaving. onResume recolours the header and tracks whether the
 * soft keyboard is showing.
 */
package com.telsanex.v5.base;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telsanex.basemodule.utils.DensityUtils;
import com.telsanex.basemodule.utils.SharedPreferenceUtils;
import com.telsanex.basemodule.utils.ToastUtils;
import com.telsanex.basemodule.view.HelveticaButton;
import com.telsanex.basemodule.view.HelveticaTextView;
import com.telsanex.v5.R;
import com.telsanex.v5.app.MyApp;
import com.telsanex.v5.map.MapGeoFenceManager;
import com.telsanex.v5.util.ColorUtils;
import com.telsanex.v5.util.SoftKeyBoardListener;

public abstract class ToolbarActivity extends BaseActivity {
    private static final String TAG = "ToolbarActivity";
    /**
     * Time in milliseconds of the last back press that showed the exit toast. It starts at 0, so
     * the first press is always more than 2000 ms after it.
     */
    private long mLastBackPressTime = 0;
    /**
     * Standard toolbar layout. toolbarView, below, is the other (header) layout;
     * selectedStandradToolbar shows one of them and hides the other.
     */
    public View toolbar;
    public HelveticaTextView smallTitle, toolbarTextBack;
    public HelveticaTextView toolbarTitleText, toolbarRightTextView, toolbarLeftTextView, toolbarTitleTextView;
    public HelveticaButton toolbarLeftButton, toolbarRightButton;
    public HelveticaButton toolbarRightTwoBtn, rightTopButton;
    public View toolbarView;
    public ImageView toolbarImage;
    /**
     * Set and cleared by the keyboard listener that onResume registers.
     */
    public boolean isShowSoftKeyBoard = false;
    /**
     * Rows of {picture id, caption string id}. The drawable and mipmap versions of the same
     * picture share one caption. A picture not listed here gets no caption.
     */
    public static final int[][] RIGHT_KEY_WORDS = {
            {R.drawable.btn_nav_icon_set, R.string.setting1}, {R.mipmap.btn_nav_icon_set, R.string.setting1},
            {R.drawable.btn_nav_icon_set_white, R.string.setting1}, {R.drawable.btn_nav_icon_edit, R.string.edit},
            {R.mipmap.btn_nav_icon_edit, R.string.edit}, {R.mipmap.btn_nav_icon_upload, R.string.upload},
            {R.drawable.btn_nav_icon_help, R.string.help}, {R.drawable.btn_nav_icon_learn, R.string.learn_message},
            {R.drawable.btn_nav_icon_control_white, R.string.code}};

    public void hideToolbarLeftButtonAndText() {
        toolbarLeftButton.setVisibility(View.GONE);
        toolbarLeftTextView.setVisibility(View.GONE);
    }

    /**
     * Needs selectedStandradToolbar first, because toolbar is read without a null check.
     * toolbarTextBack, smallTitle and toolbarRightTwoBtn are found only in the standard toolbar,
     * and toolbarImage only in the header. Any of these can be null in the other mode, which is
     * why some setters check for null.
     */
    public void initToolbar() {
        if (toolbar.getVisibility() == View.VISIBLE) {
            toolbarLeftButton = (HelveticaButton) toolbar.findViewById(R.id.toolbar_btn_back);
            toolbarTextBack = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_text_back);
            smallTitle = (HelveticaTextView) toolbar.findViewById(R.id.small_title);
            toolbarTitleText = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_title_text);
            toolbarRightButton = (HelveticaButton) toolbar.findViewById(R.id.toolbar_right_btn);
            toolbarRightTwoBtn = (HelveticaButton) toolbar.findViewById(R.id.toolbar_right_two_btn);
            toolbarRightTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_right_text);
            toolbarTitleTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_middle_name);
            toolbarLeftTextView = (HelveticaTextView) toolbar.findViewById(R.id.toolbar_left_text);
        }
        // If both layouts were visible, this block would overwrite the fields the standard toolbar
        // set. Only the header's background takes the theme colour here.
        if (toolbarView != null && toolbarView.getVisibility() == View.VISIBLE) {
            toolbarView.setBackgroundColor(ColorUtils.getColor(this, 0));
            toolbarImage = (ImageView) toolbarView.findViewById(R.id.toolbar_image_view);
            toolbarLeftButton = (HelveticaButton) toolbarView.findViewById(R.id.toolbar_btn_back);
            toolbarTitleText = (HelveticaTextView) toolbarView.findViewById(R.id.toolbar_title_text);
            toolbarLeftTextView = (HelveticaTextView) toolbarView.findViewById(R.id.toolbar_left_text);
            toolbarRightButton = (HelveticaButton) toolbarView.findViewById(R.id.toolbar_right_btn);
            toolbarRightTextView = (HelveticaTextView) toolbarView.findViewById(R.id.toolbar_right_text);
            toolbarTitleTextView = (HelveticaTextView) toolbarView.findViewById(R.id.toolbar_middle_name);
        }
        // Runs for both keys, even when one is null; wrapRightKey returns early for a null key,
        // such as toolbarRightTwoBtn in header mode.
        wrapRightKey(this, toolbarRightButton);
        wrapRightKey(this, toolbarRightTwoBtn);
    }

    /**
     * Lays a right key in a frame with its word over its foot, so a tap on the word reaches the key.
     */
    public static void wrapRightKey(Context context, View key) {
        // A parent that is already a FrameLayout means the key was wrapped before, so calling
        // initToolbar again does not nest frames.
        if (key == null || key.getParent() instanceof FrameLayout)
            return;
        ViewGroup bar = (ViewGroup) key.getParent();
        int at = bar.indexOfChild(key);
        FrameLayout frame = new FrameLayout(context);
        frame.setVisibility(key.getVisibility());
        bar.removeViewAt(at);
        // The frame takes the key's index and layout params, so it sits in the bar exactly where
        // the key was.
        bar.addView(frame, at, key.getLayoutParams());
        // The key fills the frame. The word is added next, so it becomes child 1, which
        // setRightKeyWord relies on, and is drawn on top.
        frame.addView(key, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView word = new TextView(context);
        word.setTextSize(10);
        word.setTextColor(Color.WHITE);
        word.setGravity(Gravity.CENTER);
        word.setBackgroundResource(R.color.color_8a000000);
        word.setPadding(DensityUtils.dip2px(context, 4), 0, DensityUtils.dip2px(context, 4), 0);
        word.setVisibility(View.GONE);
        // above the key's own raised layer, casting no shadow
        word.setElevation(DensityUtils.dip2px(context, 8));
        word.setOutlineProvider(null);
        frame.addView(word, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /**
     * Shows the word that the table gives the key's picture (none for a picture that tells its use) and shows or hides it with the key.
     */
    public static void setRightKeyWord(View key, int resId, int[][] words) {
        // Depends on wrapRightKey having put the caption at index 1 of the key's frame.
        TextView word = (TextView) ((ViewGroup) key.getParent()).getChildAt(1);
        word.setVisibility(View.GONE);
        // Every row is checked, so the last row that matches wins. If none match, the caption
        // stays GONE. For example, btn_nav_icon_edit shows the edit string.
        for (int[] w : words) {
            if (w[0] == resId) {
                word.setText(w[1]);
                word.setVisibility(View.VISIBLE);
            }
        }
        ((View) key.getParent()).setVisibility(key.getVisibility());
    }


    /**
     * Returns true only for an EditText touched outside the box built from its window location.
     * The box is widened by 100 px on the right. Because the comparisons are strict, a touch
     * exactly on an edge counts as outside. Any other view, or null, returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth() + 100;
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Open fragment entries are popped one per press before the exit logic applies.
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
        } else if (System.currentTimeMillis() - mLastBackPressTime > 2000) {
            ToastUtils.showToast(this, R.string.exit_app);
            mLastBackPressTime = System.currentTimeMillis();
        } else {
            // The flag, the saved preference and the geofence pause all happen before
            // super.onBackPressed finishes the activity.
            MyApp.appAlive = false;
            SharedPreferenceUtils.saveSharedPreference(this, "pause_fence_location_name", "pause_fence_location_key", true);
            MapGeoFenceManager.getInstance(this).pauseGeoFence();
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (toolbarView != null) {
            toolbarView.setBackgroundColor(ColorUtils.getColor(this, 0));
        }
        // A new listener is registered on every resume, so isShowSoftKeyBoard follows the keyboard
        // from then on.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                isShowSoftKeyBoard = true;
            }

            @Override
            public void keyBoardHide(int height) {
                isShowSoftKeyBoard = false;
            }
        });
    }


    /**
     * Both ids must be in the content view, since both results are used without a null check.
     */
    public void selectedStandradToolbar(boolean isSelected) {
        toolbar = findViewById(R.id.toolbar);
        toolbarView = findViewById(R.id.toolbar_header);
        if (isSelected) {
            toolbar.setVisibility(View.VISIBLE);
            toolbarView.setVisibility(View.GONE);
        } else {
            toolbar.setVisibility(View.GONE);
            toolbarView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Replaces the menu item's action view with the right-button layout and keeps the button in
     * rightTopButton. Each call overwrites that field.
     */
    public void setRightText(MenuItem item, int pTextId, View.OnClickListener pListener) {
        item.setActionView(R.layout.btn_toolbar_right);
        rightTopButton = (HelveticaButton) item.getActionView().findViewById(R.id.btn_right);
        rightTopButton.setText(pTextId);
        rightTopButton.setOnClickListener(pListener);
    }


    /**
     * Both right controls get the given clickable state. The text view also turns orange when
     * clickable and grey when not.
     */
    public void setRightTextColor(boolean isClickable) {
        if (toolbarRightButton != null) {
            toolbarRightButton.setClickable(isClickable);
            toolbarRightButton.setTextColor(getResources().getColor(R.color.color_FFA200));
        }
        if (toolbarRightTextView != null) {
            toolbarRightTextView.setClickable(isClickable);
            if (isClickable)
                toolbarRightTextView.setTextColor(getResources().getColor(R.color.color_FFA200));
            else
                toolbarRightTextView.setTextColor(getResources().getColor(R.color.color_D6D6D6));
        }
    }


    /**
     * toolbarImage is only looked up from the header layout, so this needs header mode.
     */
    public void setToolbarImage(int resId) {
        toolbarImage.setVisibility(View.VISIBLE);
        toolbarImage.setImageResource(resId);
    }

    /**
     * Hides the left text so that only one left control shows; setToolbarLeftTextView with a
     * listener does the reverse.
     */
    public void setToolbarLeftButton(int resId, View.OnClickListener pListener) {
        toolbarLeftButton.setVisibility(View.VISIBLE);
        toolbarLeftButton.setBackgroundResource(resId);
        toolbarLeftButton.setOnClickListener(pListener);

        toolbarLeftTextView.setVisibility(View.GONE);
    }

    public void setToolbarLeftText(String texts) {
        if (toolbarTextBack != null) {
            toolbarTextBack.setVisibility(View.VISIBLE);
            toolbarTextBack.setText(texts);
        }
    }

    public void setToolbarLeftTextView(int textId) {
        toolbarLeftTextView.setVisibility(View.VISIBLE);
        toolbarLeftTextView.setText(textId);
    }

    /**
     * Without the small title, the back text gets a 6 dp bottom margin. Its layout params are cast
     * to LinearLayout's, so its parent must be a LinearLayout.
     */
    public void setToolbarLeftTitleText(boolean show) {
        smallTitle.setVisibility(show ? View.VISIBLE : View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) toolbarTextBack.getLayoutParams();
        layoutParams.bottomMargin = show ? 0 : DensityUtils.dip2px(this, 6);
        toolbarTextBack.setLayoutParams(layoutParams);
    }

    public void setToolbarRightButton(int resId, View.OnClickListener pListener) {
        // Visible right text that is not blank wins over the key. For example, "Save" keeps the
        // key GONE, while "  " trims to empty and shows it. The picture, caption and listener are
        // set either way.
        if (toolbarRightTextView.getVisibility() == View.VISIBLE && !toolbarRightTextView.getText().toString().trim().isEmpty()) {
            toolbarRightButton.setVisibility(View.GONE);
        } else {
            toolbarRightButton.setVisibility(View.VISIBLE);
        }
        toolbarRightButton.setBackgroundResource(resId);
        // Called after the key's visibility is set, so the frame copies the new state.
        setRightKeyWord(toolbarRightButton, resId, RIGHT_KEY_WORDS);
        toolbarRightButton.setOnClickListener(pListener);
    }

    /**
     * Changes only the picture and its caption. The frame copies whatever visibility the key
     * already has.
     */
    public void setToolbarRightButtonImg(int resId) {
        toolbarRightButton.setBackgroundResource(resId);
        setRightKeyWord(toolbarRightButton, resId, RIGHT_KEY_WORDS);
    }

    public void setToolbarRightTextView(int textId, View.OnClickListener pListener) {
        toolbarRightTextView.setVisibility(View.VISIBLE);
        toolbarRightTextView.setText(textId);
        toolbarRightTextView.setOnClickListener(pListener);
    }

    /**
     * Unlike setRightTextColor, this uses setEnabled rather than setClickable, and takes its
     * colours through the application context.
     */
    public void setToolbarRightTextViewEnable(boolean isClickable) {
        if (isClickable) {
            toolbarRightTextView.setTextColor(ContextCompat.getColor(MyApp.getContext(), R.color.color_FFA200));
        } else {
            toolbarRightTextView.setTextColor(ContextCompat.getColor(MyApp.getContext(), R.color.color_D6D6D6));
        }
        toolbarRightTextView.setEnabled(isClickable);
    }


    public void setToolbarRightTwoButton(int resId, View.OnClickListener pListener) {
        toolbarRightTwoBtn.setVisibility(View.VISIBLE);
        toolbarRightTwoBtn.setBackgroundResource(resId);
        setRightKeyWord(toolbarRightTwoBtn, resId, RIGHT_KEY_WORDS);
        toolbarRightTwoBtn.setOnClickListener(pListener);
    }

    /**
     * Sets toolbar_middle_name. The setToolbarTitleTextView overloads set toolbar_title_text, a
     * different view.
     */
    public void setToolbarTitle(int titleId) {
        toolbarTitleTextView.setVisibility(View.VISIBLE);
        toolbarTitleTextView.setText(titleId);
    }

    public void setToolbarTitleTextView(int textId) {
        toolbarTitleText.setVisibility(View.VISIBLE);
        toolbarTitleText.setText(textId);
    }

    public void setToolbarTitleTextViewWithoutIcon(String texts) {
        toolbarTitleText.setVisibility(View.VISIBLE);
        // Clears every compound drawable, such as one set by the drawable overload below.
        toolbarTitleText.setCompoundDrawables(null, null, null, null);
        toolbarTitleText.setText(texts);
    }


    public void showRightTextView(boolean show) {
        toolbarRightTextView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void updateToolbarRightTextView(int textId) {
        toolbarRightTextView.setVisibility(View.VISIBLE);
        toolbarRightTextView.setText(textId);
    }
    public void setToolbarLeftTextView(String Text) {
        toolbarLeftTextView.setVisibility(View.VISIBLE);
        toolbarLeftTextView.setText(Text);
    }

    public void setToolbarTitle(String titleText) {
        toolbarTitleTextView.setVisibility(View.VISIBLE);
        toolbarTitleTextView.setText(titleText);
    }
    public void setToolbarTitleTextView(String texts) {
        toolbarTitleText.setVisibility(View.VISIBLE);
        toolbarTitleText.setText(texts);
    }

    public void setToolbarLeftText(String texts, int color) {
        if (toolbarTextBack != null) {
            toolbarTextBack.setVisibility(View.VISIBLE);
            toolbarTextBack.setText(texts);
            toolbarTextBack.setTextColor(color);
        }
    }


    /**
     * The default back key calls onBackPressed, so at the root it goes through the two-press exit
     * rule.
     */
    public void setToolbarLeftButton() {
        setToolbarLeftButton(R.drawable.btn_nav_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setToolbarLeftTextView(int textId, View.OnClickListener pListener) {
        toolbarLeftTextView.setVisibility(View.VISIBLE);
        toolbarLeftTextView.setText(textId);
        toolbarLeftTextView.setOnClickListener(pListener);
        toolbarLeftButton.setVisibility(View.GONE);
    }
    /**
     * Sets only text and colour; visibility is left to setToolbarLeftTitleText(boolean).
     */
    public void setToolbarLeftTitleText(String texts,int color) {
        smallTitle.setText(texts);
        smallTitle.setTextColor(color);
    }
    public void setToolbarTitleTextView(String texts, View.OnClickListener pListener) {
        toolbarTitleText.setVisibility(View.VISIBLE);
        toolbarTitleText.setText(texts);
        toolbarTitleText.setOnClickListener(pListener);
    }
    public void setToolbarTitleTextView(int texts, View.OnClickListener pListener) {
        toolbarTitleText.setVisibility(View.VISIBLE);
        toolbarTitleText.setText(texts);
        toolbarTitleText.setOnClickListener(pListener);
    }
    public void setToolbarTitleTextView(int texts,float dimen,View.OnClickListener pListener){
        toolbarTitleText.setVisibility(View.VISIBLE);
        toolbarTitleText.setText(texts);
        toolbarTitleText.setOnClickListener(pListener);
        toolbarTitleText.setTextSize(dimen);
    }
    /**
     * Draws the drawable at its own size on the left or right of the title, clearing the other
     * sides, and leaves the text unchanged.
     */
    public void setToolbarTitleTextView(int repeat, boolean useLeft, boolean useTime) {
        toolbarTitleText.setVisibility(View.VISIBLE);
        Drawable drawable = getResources().getDrawable(repeat);
        if (useLeft) {
            toolbarTitleText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            toolbarTitleText.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
    }




}
