// Stands in for MPAndroidChart's Entry: one chart value with its x position and an optional payload.
package com.github.mikephil.charting.data;

public class Entry {
    private float x;
    private float y;
    private Object data;
    /** Made through the (value, x index) form; data built without x labels reads the pair as (x, y). */
    boolean indexForm;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public Entry(float x, float y, Object data) {
        this(x, y);
        this.data = data;
    }

    /** The older form: a value at a whole x index. */
    public Entry(float val, int xIndex) {
        this.x = xIndex;
        this.y = val;
        this.indexForm = true;
    }

    /** Reads an (int, int) pair that came through the index form as (x, y). */
    void asXY() {
        if (indexForm) {
            float v = y;
            y = x;
            x = v;
            indexForm = false;
        }
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getVal() {
        return y;
    }

    public int getXIndex() {
        return Math.round(x);
    }

    public Object getData() {
        return data;
    }
}
