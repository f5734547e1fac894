/*
 * Stand-in for CityPicker (com.lljjcoder.citywheel.CityConfig), which no registry serves: how a
 * CityPickerView looks and which province, city and district it opens on. Colours are "#RRGGBB"
 * strings; itemPadding is in px.
 */
package com.lljjcoder.citywheel;

import android.content.Context;

public class CityConfig {

    final Context context;
    final String title;
    final String titleBackgroundColor;
    final String textColor;
    final String confirmTextColor;
    final String cancelTextColor;
    final int visibleItems;
    final int itemPadding;
    final String defaultProvinceName;
    final String defaultCityName;
    final String defaultDistrict;

    private CityConfig(Builder builder) {
        context = builder.context;
        title = builder.title;
        titleBackgroundColor = builder.titleBackgroundColor;
        textColor = builder.textColor;
        confirmTextColor = builder.confirmTextColor;
        cancelTextColor = builder.cancelTextColor;
        visibleItems = builder.visibleItems;
        itemPadding = builder.itemPadding;
        defaultProvinceName = builder.defaultProvinceName;
        defaultCityName = builder.defaultCityName;
        defaultDistrict = builder.defaultDistrict;
    }

    public static class Builder {
        private final Context context;
        private String title = "选择地区";
        private String titleBackgroundColor = "#E9E9E9";
        private String textColor = "#585858";
        private String confirmTextColor = "#0000FF";
        private String cancelTextColor = "#000000";
        private int visibleItems = 5;
        private int itemPadding = 5;
        private String defaultProvinceName;
        private String defaultCityName;
        private String defaultDistrict;

        /** context: the activity the picker shows over. */
        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            this.titleBackgroundColor = color;
            return this;
        }

        public Builder textColor(String color) {
            this.textColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            this.confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            this.cancelTextColor = color;
            return this;
        }

        /** How many rows each list shows. */
        public Builder visibleItemsCount(int visibleItems) {
            this.visibleItems = visibleItems;
            return this;
        }

        /**
         * Whether the province list wraps around. The lists here do not wrap: only false (what the
         * app passes) is supported.
         */
        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        /** See provinceCyclic: only false is supported. */
        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        /** See provinceCyclic: only false is supported. */
        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        /** Space above and below each row's text, in px. */
        public Builder itemPadding(int itemPadding) {
            this.itemPadding = itemPadding;
            return this;
        }

        /** The province chosen when the picker opens; the first one if not found. */
        public Builder confirDefaultProvinceName(String name) {
            this.defaultProvinceName = name;
            return this;
        }

        public Builder confirDefaultCityName(String name) {
            this.defaultCityName = name;
            return this;
        }

        public Builder confirDefaultDistrict(String name) {
            this.defaultDistrict = name;
            return this;
        }

        public CityConfig build() {
            return new CityConfig(this);
        }
    }
}
