/*
 * A section for a sectioned RecyclerView adapter that lists the given scenes under one heading
 * row. Each row shows the scene's name and grey icon and a checkbox. A tap flips isChecked on the
 * TbPattern itself, so the caller reads the selection from the same list it passed in.
 */
package com.telsanex.v5.dynamicpicture.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.telsanex.networkmodule.bean.pattern.TbPattern;
import com.telsanex.uimodule.sectionedrecyclerviewadapter.Section;
import com.telsanex.uimodule.sectionedrecyclerviewadapter.SectionParameters;
import com.telsanex.v5.R;
import com.telsanex.v5.util.PatternIconUtil;

import java.util.List;

/**
 * Section of the scenes to photograph for a dynamic picture; a tap checks or unchecks a scene.
 */
public class PatternSection extends Section {

    /**
     * The context is protected so that a subclass can use it when it overrides getTitle.
     */
    protected final Context context;
    private final List<TbPattern> patterns;

    public PatternSection(Context context, List<TbPattern> patterns) {
        super(SectionParameters.builder()
                .itemResourceId(R.layout.item_linkage_execute_pattern_layout)
                .headerResourceId(R.layout.item_dynamic_select_head)
                .build());
        this.context = context;
        // The list is kept as given, and the check states are written into its TbPattern objects.
        this.patterns = patterns;
    }

    /** The section's heading. */
    protected String getTitle() {
        return context.getString(R.string.scene);
    }

    @Override
    public int getContentItemsTotal() {
        return patterns.size();
    }

    @Override
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        // Plain holders are used. The views are looked up again on every bind.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public RecyclerView.ViewHolder getItemViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
        ((TextView) holder.itemView.findViewById(R.id.tv_group)).setText(getTitle());
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TbPattern pattern = patterns.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.pattern_name)).setText(pattern.getName());
        ((ImageView) view.findViewById(R.id.iv_pattern_icon)).setBackgroundResource(PatternIconUtil.getSceneIconGary(pattern.getType()));
        CheckBox check = view.findViewById(R.id.right_check);
        // The checkbox does not respond to touches of its own, so only the row's listener changes
        // it, and it always mirrors pattern.isChecked().
        check.setClickable(false);
        check.setChecked(pattern.isChecked());
        // The listener is set again on every bind, so a recycled row always acts on the scene it
        // was last bound to.
        view.setOnClickListener(v -> {
            pattern.setChecked(!pattern.isChecked());
            check.setChecked(pattern.isChecked());
        });
    }
}
