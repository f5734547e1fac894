/*
 * A data holder with no setters: nothing in the class assigns its fields, so each getter returns
 * null until a deserializer fills them.
 */
package com.cysalio.bean;

import java.util.List;

/**
 * The home page's activity icons.
 */
public class ActionWrap {

    private List<Bean> activityIcons;

    public List<Bean> getActivityIcons() {
        return activityIcons;
    }

    /**
     * One icon entry: its label, its picture and its link.
     */
    public static class Bean {
        private String typeName;
        private String typeIcon;
        private String link;

        public String getTypeName() {
            return typeName;
        }

        public String getTypeIcon() {
            return typeIcon;
        }

        public String getLink() {
            return link;
        }
    }
}
