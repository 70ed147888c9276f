// Stand-in for MagicIndicator (net.lucode.hackware, library not served here): a title of the tab strip.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);
}
