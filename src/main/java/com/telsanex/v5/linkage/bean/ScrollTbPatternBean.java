/*
 * Models one entry in a sectioned scene-pattern list: either a header carrying a title, or a
 * content entry wrapping a ScrollItemBean, with the base SectionEntity keeping the two kinds
 * apart.
 */
package com.telsanex.v5.linkage.bean;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.telsanex.networkmodule.bean.pattern.TbPattern;

public class ScrollTbPatternBean extends SectionEntity<ScrollTbPatternBean.ScrollItemBean> {
    /**
     * @param isHeader Determine whether the data is  a header or content
     * @param header   The title of the header
     */
    public ScrollTbPatternBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ScrollTbPatternBean(ScrollTbPatternBean.ScrollItemBean scrollItemBean) {
        super(scrollItemBean);
    }

    /**
     * Pairs a TbPattern with a type string; getText and setText read and write the pattern itself,
     * not any text, and type is stored exactly as given.
     */
    public static class ScrollItemBean {
        private TbPattern tbPattern;
        private String type;

        public ScrollItemBean(TbPattern tbPattern, String type) {
            this.tbPattern = tbPattern;
            this.type = type;
        }

        public TbPattern getText() {
            return tbPattern;
        }

        public String getType() {
            return type;
        }

        public void setText(TbPattern tbPattern) {
            this.tbPattern = tbPattern;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
