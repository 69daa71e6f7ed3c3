// Stand-in (stubs/) for MagicIndicator's IPagerTitleView: only the members this app calls.
package com.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * One tab title. The navigator tells it when its page is selected or deselected, and how far
 * it is entered or left while the pager moves.
 */
public interface IPagerTitleView {

    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
