/*
 * Stand-in for MagicIndicator
 * (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView), which no
 * registry serves: one title of a CommonNavigator, told when its page is selected and how far its
 * page is scrolled in or out.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    /** Its page is leaving: percent 0 is still fully selected, 1 is fully gone. */
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    /** Its page is coming in: percent 0 is not shown yet, 1 is fully selected. */
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
