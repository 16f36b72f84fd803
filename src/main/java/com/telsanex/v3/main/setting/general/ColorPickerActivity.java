/*
 * Lets the user build a colour from three seek bars, one each for red, green and blue, starting
 * from the "color" extra. Every move of a bar repaints the preview from all three positions. The
 * confirm button writes that colour into the passed scheme at the given slot and returns the
 * scheme with RESULT_OK. Leaving by back gives the caller RESULT_CANCELED.
 */
package com.telsanex.v3.main.setting.general;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;

import com.telsanex.core.model.ColorScheme;
import com.telsanex.v3.R;
import com.telsanex.v3.common.ToolbarActivity;

/**
 * Picks one colour of a scheme by its red, green and blue parts. Extras: "index" (the scheme's
 * slot), "color" (the starting colour) and "custom_color" (the scheme); the scheme comes back
 * under "custom_color" with the slot set.
 */
public class ColorPickerActivity extends ToolbarActivity implements SeekBar.OnSeekBarChangeListener {

    private SeekBar mRed, mGreen, mBlue;
    private View mPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_picker);
        init();
    }

    @Override
    public void init() {
        // Black is the start when the caller gave no colour.
        int color = getIntent().getIntExtra("color", Color.BLACK);
        mPreview = findViewById(R.id.color_preview);
        mRed = (SeekBar) findViewById(R.id.seek_red);
        mGreen = (SeekBar) findViewById(R.id.seek_green);
        mBlue = (SeekBar) findViewById(R.id.seek_blue);
        // Each bar starts at one channel of the colour, and the colour's alpha is dropped.
        mRed.setProgress(Color.red(color));
        mGreen.setProgress(Color.green(color));
        mBlue.setProgress(Color.blue(color));
        // Listeners are attached after the starting progress is set, so setting it causes no
        // callback. The preview is painted once, explicitly, below.
        mRed.setOnSeekBarChangeListener(this);
        mGreen.setOnSeekBarChangeListener(this);
        mBlue.setOnSeekBarChangeListener(this);
        mPreview.setBackgroundColor(pickedColor());
        findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorScheme scheme = (ColorScheme) getIntent().getSerializableExtra("custom_color");
                // The slot is 0 when "index" is missing. The "custom_color" scheme extra must be
                // present.
                scheme.setColor(getIntent().getIntExtra("index", 0), pickedColor());
                setResult(RESULT_OK, getIntent().putExtra("custom_color", scheme));
                finish();
            }
        });
    }

    private int pickedColor() {
        // Color.rgb always gives a fully opaque colour. For example, bars at 255, 128 and 0 give
        // 0xFFFF8000.
        return Color.rgb(mRed.getProgress(), mGreen.getProgress(), mBlue.getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Which bar moved does not matter, because the colour is rebuilt from all three.
        mPreview.setBackgroundColor(pickedColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
