/*
 * Stand-in for MagicIndicator
 * (net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView), which
 * no registry serves: a title that tells where its content (e.g. its text) lies, so an indicator can
 * fit the content rather than the whole title. Left and right are in the navigator's coordinates.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IMeasurablePagerTitleView extends IPagerTitleView {

    int getContentLeft();

    int getContentTop();

    int getContentRight();

    int getContentBottom();
}
