/*
 * Settings row that inflates a layout with a title, a value, a left icon, a switch, an optional
 * remote logo and a red dot, and configures them from styled attributes when created. After that,
 * setters change the title, value, icon, logo and dot, and getters read back the title and value
 * text. A logo can only be loaded if the row was declared with its logo attribute set, because the
 * image loader and its options are created only then.
 */
package com.telsanex.v3.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.telsanex.v3.R;
import com.telsanex.v3.application.MyApplication;
import com.telsanex.v3.util.ColorUtils;
import com.telsanex.v3.util.Utils;

public class ItemDeviceSetting extends RelativeLayout {
    private HelveticaTextView mValueTextView;
    private HelveticaTextView mTitleTextView;
    private HelveticaButton mIconButton;
    private ImageView mRedDotImageView;
    private ImageLoader mImageLoader;
    private ImageView mLogoImageView;
    private DisplayImageOptions mOptionsLogo;
    private Switch mSwitch;

    public ItemDeviceSetting(Context context) {
        super(context);
        init(context, null, 0);
    }

    public ItemDeviceSetting(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public ItemDeviceSetting(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // In the layout editor preview nothing is inflated and every view field stays null.
        if (isInEditMode()) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.item_device_setting, this);

        mValueTextView = (HelveticaTextView) findViewById(R.id.value);
        mTitleTextView = (HelveticaTextView) findViewById(R.id.name);
        mSwitch = (Switch) findViewById(R.id.switch_view);
        ColorUtils.setSwitchDrawable(context, mSwitch);
        mIconButton = (HelveticaButton) findViewById(R.id.left_image);
        mLogoImageView = (ImageView) findViewById(R.id.logo);
        mRedDotImageView = (ImageView) findViewById(R.id.red_dot);

        // Reads attributes by index in R.styleable.Item: 0 title, 1 value, 2 value colour, 6 icon,
        // 7 divider, 8 switch, 9 logo; indices 3 to 5 are not read here.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.Item, defStyleAttr, 0);
        try {
            String leftText = a.getString(0);
            String rightText = a.getString(1);
            String rightTextColor = a.getString(2);
            Drawable leftDrawable = a.getDrawable(6);
            // Defaults are divider shown, switch hidden and no logo loader.
            boolean dividerVisible = a.getBoolean(7, true);
            boolean switchVisible = a.getBoolean(8, false);
            boolean logoVisible = a.getBoolean(9, false);
            if(logoVisible){
            	mImageLoader = MyApplication.getImageLoader(context);
            	mOptionsLogo = Utils.getImageOptions(2);
            }
            if (leftText != null) {
                mTitleTextView.setText(leftText);
            }
            if (rightText != null) {
                mValueTextView.setText(rightText);
            }
            if (rightTextColor != null) {
                // The colour string must be one Color.parseColor accepts, such as "#FF0000", or
                // construction throws IllegalArgumentException.
                mValueTextView.setTextColor(Color.parseColor(rightTextColor));
            }
            if(switchVisible){
            	mSwitch.setVisibility(View.VISIBLE);
            } else{
            	mSwitch.setVisibility(View.GONE);
            }
            if (leftDrawable != null) {
                mIconButton.setBackgroundDrawable(leftDrawable);
            }
            // INVISIBLE rather than GONE keeps the divider's space in the layout.
            findViewById(R.id.divider).setVisibility(dividerVisible ? View.VISIBLE : View.INVISIBLE);
        } finally {
            // Recycled in finally so the TypedArray is returned even if parsing the colour throws.
            a.recycle();
        }
    }
    
    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setRedDotVisible(int visible){
    	mRedDotImageView.setVisibility(visible);
    }
    
    public void setLogo(String url){
    	mLogoImageView.setVisibility(View.VISIBLE);
    	// mImageLoader is set only when the logo attribute was true; the logo view is made visible
    	// before loading starts.
    	mImageLoader.displayImage(url, mLogoImageView, mOptionsLogo);
    }
    
    public void setIcon(int id){
    	mIconButton.setBackgroundResource(id);
    }
    
    public void setValue(String val){
    	mValueTextView.setText(val);
    }
    
    public String getValue(){
    	return mValueTextView.getText().toString();
    }
    public String getTitle(){
    	return mTitleTextView.getText().toString();
    }
    public void setTitle(int title){
    	// Takes a string resource id, not text.
    	mTitleTextView.setText(title);
    }
}
