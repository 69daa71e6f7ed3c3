// Stand-in (stubs/) for MagicIndicator's IPagerIndicator: only the members this app calls.
package com.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

/**
 * The mark under the titles. It gets the titles' bounds and the pager's events.
 */
public interface IPagerIndicator {

    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** The bounds of each title, in the indicator's coordinates, in page order. */
    void onPositionDataProvide(List<Rect> titleBounds);
}
