/*
 * Models one entry in a sectioned device list: either a header carrying a title, or a content
 * entry wrapping a ScrollItemBean, with the base SectionEntity keeping the two kinds apart.
 */
package com.telsanex.v5.linkage.bean;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.telsanex.networkmodule.bean.device.TbDevice;

public class ScrollDeviceBean extends SectionEntity<ScrollDeviceBean.ScrollItemBean> {
    /**
     * @param isHeader Determine whether the data is  a header or content
     * @param header   The title of the header
     */
    public ScrollDeviceBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public ScrollDeviceBean(ScrollDeviceBean.ScrollItemBean scrollItemBean) {
        super(scrollItemBean);
    }

    /**
     * Pairs a TbDevice with a type string; despite their names, getText and setText read and write
     * the device itself, not any text, and type is stored as given.
     */
    public static class ScrollItemBean {
        private TbDevice tbDevice;
        private String type;

        public ScrollItemBean(TbDevice tbDevice, String type) {
            this.tbDevice = tbDevice;
            this.type = type;
        }

        public TbDevice getText() {
            return tbDevice;
        }

        public String getType() {
            return type;
        }

        public void setText(TbDevice tbDevice) {
            this.tbDevice = tbDevice;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
