package com.telsanex.v5.dynamicpicture.adapter;

import android.content.Context;

import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.v5.R;

import java.util.List;

/**
 * Section of the fixed whole-house scenes (all lights on, all lights off, all devices off).
 */
public class WholePatternSection extends PatternSection {

    public WholePatternSection(Context context, List<TbPattern> patterns) {
        super(context, patterns);
    }

    @Override
    protected String getTitle() {
        return context.getString(R.string.whole_house);
    }
}
