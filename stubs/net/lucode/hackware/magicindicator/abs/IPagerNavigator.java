/*
 * Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.abs.IPagerNavigator), which no
 * registry serves: the view a MagicIndicator shows, told about the pager it follows.
 */
package net.lucode.hackware.magicindicator.abs;

public interface IPagerNavigator {

    /** The navigator was added to a MagicIndicator. */
    void onAttachToMagicIndicator();

    /** The navigator was removed from its MagicIndicator. */
    void onDetachFromMagicIndicator();

    /** The item count or the items changed: rebuild. */
    void notifyDataSetChanged();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
