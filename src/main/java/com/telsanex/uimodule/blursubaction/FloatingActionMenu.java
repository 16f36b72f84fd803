/*
 * Builds a menu once from a Builder, then toggles it from taps on the main view. show() measures
 * each sub view, places it on the content frame and hands the list to the optional animation
 * handler; dismiss() lets that handler finish before it detaches the views. The menu keeps its
 * Builder and the Builder's item list, so setters called or views added after build() take effect
 * at the next show(). The open flag guards both directions, so a repeated call in the same state
 * does nothing. The state listener is told after the animation ends, or at once when there is no
 * handler.
 */
package com.telsanex.uimodule.blursubaction;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.telsanex.uimodule.blursubaction.animation.SlideInAnimationHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * A menu of sub action views shown around a main view, on top of the window's content frame
 * (the main view's parent when the window has none). Coordinates are the content frame's.
 * Without an item size the items sit on an arc of the given radius around the
 * main view's centre, from startAngle to endAngle (degrees, clockwise from 3 o'clock; a single
 * item sits at startAngle). With an item size the items form a column under the centre point,
 * its left edge at centerX minus the column width divided by horizontalPosition. Tapping the
 * main view opens or closes the menu.
 */
public class FloatingActionMenu {

    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }

    private final View mainActionView;
    private final List<View> subActionItems;
    private final Builder builder;
    /**
     * Set as soon as show or dismiss starts, not when its animation ends.
     */
    private boolean open;
    private MenuStateChangeListener stateChangeListener;

    /**
     * attachTo must have been called first, because this replaces the main view's own click
     * listener and a null main view fails on that call.
     */
    private FloatingActionMenu(Builder builder) {
        this.builder = builder;
        this.mainActionView = builder.mainActionView;
        this.subActionItems = builder.subActionItems;
        mainActionView.setOnClickListener(v -> {
            if (open) {
                dismiss();
            } else {
                show();
            }
        });
    }

    public void setStateChangeListener(MenuStateChangeListener stateChangeListener) {
        this.stateChangeListener = stateChangeListener;
    }

    /**
     * Does nothing when the menu is already open or when the main view has no ViewGroup parent,
     * for example before it is attached.
     */
    public void show() {
        if (open || !(mainActionView.getParent() instanceof ViewGroup)) {
            return;
        }
        open = true;
        // Items go in the window's content frame so they can lie outside the main view's parent.
        // The margins set below assume that frame honours FrameLayout margins.
        ViewGroup parent = mainActionView.getRootView().findViewById(android.R.id.content);
        if (parent == null) {
            parent = (ViewGroup) mainActionView.getParent();
        }
        int[] main = new int[2];
        int[] frame = new int[2];
        mainActionView.getLocationInWindow(main);
        parent.getLocationInWindow(frame);
        // NaN, the Builder default, means use the main view's centre, whose window position minus
        // the frame's gives frame coordinates. For example, the main view at (300, 500), the frame
        // at (0, 80) and a main view 100 px wide give cx = 350.
        float cx = Float.isNaN(builder.centerX) ? main[0] - frame[0] + mainActionView.getWidth() / 2f : builder.centerX;
        float cy = Float.isNaN(builder.centerY) ? main[1] - frame[1] + mainActionView.getHeight() / 2f : builder.centerY;
        int n = subActionItems.size();
        // The column starts half an item height below the centre, and each item then adds its own
        // measured height.
        float columnTop = cy + builder.itemHeight / 2;
        for (int i = 0; i < n; i++) {
            View item = subActionItems.get(i);
            // Each item is measured unconstrained so it takes its natural size, which also becomes
            // its fixed layout size below.
            item.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            int w = item.getMeasuredWidth();
            int h = item.getMeasuredHeight();
            float left;
            float top;
            if (builder.itemWidth > 0) {
                // Uses the item's measured width, so horizontalPosition 2 centres each item on cx
                // and 1 puts its right edge there.
                left = cx - w / builder.horizontalPosition;
                top = columnTop;
                columnTop += h;
            } else {
                // A full turn would put the last item on top of the first, so it is split into n
                // steps instead of n - 1. For example, 180 to 270 with 3 items gives 180, 225 and
                // 270, while 0 to 360 with 4 gives 0, 90, 180 and 270. With one item the divisor
                // is 1 and the item sits at startAngle.
                int divisor = Math.abs(builder.endAngle - builder.startAngle) >= 360 || n <= 1 ? n : n - 1;
                double angle = Math.toRadians(builder.startAngle + (float) i * (builder.endAngle - builder.startAngle) / divisor);
                // Canvas y grows downwards, so angles run clockwise from 3 o'clock. Subtracting
                // half the size puts the item's centre on the circle.
                left = cx + (float) (builder.radius * Math.cos(angle)) - w / 2f;
                top = cy + (float) (builder.radius * Math.sin(angle)) - h / 2f;
            }
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(w, h);
            params.leftMargin = Math.round(left);
            params.topMargin = Math.round(top);
            // A view can have only one parent and addView throws otherwise, so an item still
            // attached from an earlier show is taken off first.
            if (item.getParent() != null) {
                ((ViewGroup) item.getParent()).removeView(item);
            }
            parent.addView(item, params);
        }
        Runnable opened = () -> {
            if (stateChangeListener != null) {
                stateChangeListener.onMenuOpened(this);
            }
        };
        if (builder.animationHandler != null) {
            builder.animationHandler.animateOpening(subActionItems, opened);
        } else {
            opened.run();
        }
    }

    public void dismiss() {
        if (!open) {
            return;
        }
        // Cleared before animating, so a second dismiss during the closing animation returns
        // early.
        open = false;
        // Items stay attached until the closing animation ends so that it stays visible.
        Runnable closed = () -> {
            for (View item : subActionItems) {
                if (item.getParent() != null) {
                    ((ViewGroup) item.getParent()).removeView(item);
                }
            }
            if (stateChangeListener != null) {
                stateChangeListener.onMenuClosed(this);
            }
        };
        if (builder.animationHandler != null) {
            builder.animationHandler.animateClosing(subActionItems, closed);
        } else {
            closed.run();
        }
    }

    public static class Builder {
        private int startAngle = 180;
        private int endAngle = 270;
        private int radius;
        /**
         * Any value above zero switches show from the arc layout to the column layout.
         */
        private float itemWidth;
        private float itemHeight;
        /**
         * NaN marks a value as not set; show checks it with Float.isNaN.
         */
        private float centerX = Float.NaN;
        private float centerY = Float.NaN;
        private float horizontalPosition = 2;
        private SlideInAnimationHandler animationHandler;
        private View mainActionView;
        private final List<View> subActionItems = new ArrayList<>();

        public Builder(Context context) {
            // The default radius is 100 dp in pixels, for example 200 px at density 2.
            radius = Math.round(100 * context.getResources().getDisplayMetrics().density);
        }

        public Builder setStartAngle(int startAngle) {
            this.startAngle = startAngle;
            return this;
        }

        public Builder setEndAngle(int endAngle) {
            this.endAngle = endAngle;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setItemWidth(float itemWidth) {
            this.itemWidth = itemWidth;
            return this;
        }

        public Builder setItemHeight(float itemHeight) {
            this.itemHeight = itemHeight;
            return this;
        }

        public Builder setCenterX(float centerX) {
            this.centerX = centerX;
            return this;
        }

        public Builder setCenterY(float centerY) {
            this.centerY = centerY;
            return this;
        }

        public Builder setHorizontalPosition(int horizontalPosition) {
            this.horizontalPosition = horizontalPosition;
            return this;
        }

        public Builder setAnimationHandler(SlideInAnimationHandler animationHandler) {
            this.animationHandler = animationHandler;
            return this;
        }

        public Builder addSubActionView(View subActionView) {
            subActionItems.add(subActionView);
            return this;
        }

        public Builder attachTo(View mainActionView) {
            this.mainActionView = mainActionView;
            return this;
        }

        public FloatingActionMenu build() {
            return new FloatingActionMenu(this);
        }
    }
}
