/*
 * Stand-in for MagicIndicator
 * (net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData), which no registry
 * serves: where one title and its content lie in a CommonNavigator, in px.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

/**
 * Lacks the library's width, height and content-size helpers.
 */
public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;

    public int horizontalCenter() {
        return (mLeft + mRight) / 2;
    }
}
