/*
 * Describes a capsule series and the items under it, using the series id, series name and list of
 * EggThroughItem. It also carries transient state for a collapsible parent row: the item count,
 * the selected count, a selected flag and a collapsed flag. Java serialization skips transient
 * fields, and so does Gson's default setup, so this state starts as zero and false after parsing.
 * Nothing in this class links selectedCount or the parent's selected flag to the items' own
 * selected flags, so callers must update them together. needFlush is a plain public boolean and
 * has no logic here.
 */
package com.cysalio.bean.home;

import java.io.Serializable;
import java.util.List;

public class EggThroughInfo implements Serializable{
    /**
     * seriesId : 1
     * seriesName : 哆啦a梦抽啊啊啊
     * list : [{"img":"/1293028481905786880_%E6%9E%9A%E6%9C%893.png","id":"1293028481905786880"},{"img":"/1293028831282585600_%E6%9E%9A%E6%9C%897.png","id":"1293028831282585600"},{"img":"/1293028645105434624_5.png","id":"1293028645105434624"},{"img":"/1293028695440474112_%E6%9E%9A%E6%9C%896.png","id":"1293028695440474112"},{"img":"/1293090130378416128_cheems11123.jpg","id":"1293090130378416128"},{"img":"/1293090180402573312_555552_81.jpg","id":"1293090180402573312"},{"img":"/1293089968080318464_cheems1123.jpg","id":"1293089968080318464"},{"img":"/1293090238107213824_111551_25.jpg","id":"1293090238107213824"},{"img":"/1293089706156175360_%E6%96%B9%E5%MmM.PNG","id":"1293089706156175360"},{"img":"/1293090306504675328_eadfgd12361_78.png","id":"1293090306504675328"}]
     */
    public boolean needFlush;
    public String seriesId;
    public String seriesName;
    public List<EggThroughItem> list;

    /**
     * One captured item in the series. Its expireTime and selected fields are private but not
     * transient, so they are serialized along with the public fields.
     */
    public static class EggThroughItem implements Serializable{
        /**
         * img : /1293028481905786880_%E6%9E%9A%E6%9C%893.png
         * id : 1293028481905786880
         */
        public String img;
        public String id;
        public int status; //0未提交 1抓娃娃提交 2存蛋 3 已邮寄 4 零食提交 
        public String capsuleName;
        public String catchId;
        public int aggreCount;
        public long catchTime;
        /**
         * Private, so it is read and written only through getExpireTime and setExpireTime.
         */
        private long expireTime;// 过期时间
        private boolean selected; // 是否选中

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public String getCatchId() {
            return catchId;
        }

        public void setCatchId(String catchId) {
            this.catchId = catchId;
        }

        public long getExpireTime() {
            return expireTime;
        }

        public void setExpireTime(long expireTime) {
            this.expireTime = expireTime;
        }
    }

    // 子item总数
    private transient int itemCount;
    // 子item选中数
    private transient int selectedCount;
    // 父节点是否选中
    private transient boolean selected;
    // 是否闭合
    private transient boolean collapsed;

    /**
     * Returns the stored value as given. It is not computed from list, so it can differ from
     * list.size() unless the caller keeps the two in step.
     */
    public int getItemCount() {
        return itemCount;
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Returns whatever the caller last set. No code here counts the selected items to produce it.
     */
    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    /**
     * Refers to the parent series row, separate from the selected flag each EggThroughItem keeps.
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Starts as false, both after construction and after deserialization, because the field is
     * transient.
     */
    public boolean isCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
}
