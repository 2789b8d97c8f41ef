// Stand-in for MagicIndicator's IPagerIndicator (com.github.hackware1993:MagicIndicator, not served here).
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * The selection mark drawn by a CommonNavigator (a View); it follows the pager's page changes.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
