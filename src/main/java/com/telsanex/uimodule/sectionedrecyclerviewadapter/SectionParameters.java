/*
 * Holds a Section's layout ids, which are set only through Builder. headerResourceId stays null
 * unless the builder's header setter is called, and a null header means the section has no header
 * row. itemResourceId is 0 if it is never set.
 */
package com.telsanex.uimodule.sectionedrecyclerviewadapter;

/**
 * The layouts a Section inflates: one for its items and, if given, one for its header.
 */
public class SectionParameters {
    final int itemResourceId;
    final Integer headerResourceId;

    private SectionParameters(Builder builder) {
        this.itemResourceId = builder.itemResourceId;
        this.headerResourceId = builder.headerResourceId;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int itemResourceId;
        private Integer headerResourceId;

        public Builder itemResourceId(int itemResourceId) {
            this.itemResourceId = itemResourceId;
            return this;
        }

        public Builder headerResourceId(int headerResourceId) {
            this.headerResourceId = headerResourceId;
            return this;
        }

        /**
         * Each build copies the builder's current values, so later builder calls leave sections
         * already built unchanged.
         */
        public SectionParameters build() {
            return new SectionParameters(this);
        }
    }
}
