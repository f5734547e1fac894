/*
 * Both values are fixed by the constructor; getShowConetnt returns the displayed text and
 * getShowId returns its id.
 */
package com.cysalio.bean.myinfo;

/**
 * One entry of a picker: the text shown and its id.
 */
public class Pickers {
    private String showContent;
    private String showId;

    public Pickers(String showContent, String showId) {
        this.showContent = showContent;
        this.showId = showId;
    }

    public String getShowConetnt() {
        return showContent;
    }

    public String getShowId() {
        return showId;
    }
}
