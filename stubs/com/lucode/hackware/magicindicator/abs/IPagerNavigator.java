// Stand-in (stubs/) for MagicIndicator's IPagerNavigator: only the members this app calls.
package com.lucode.hackware.magicindicator.abs;

/**
 * What a MagicIndicator shows and feeds with page events.
 */
public interface IPagerNavigator {

    void onAttachToMagicIndicator();

    void onDetachFromMagicIndicator();

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);
}
