// Stand-in for MagicIndicator (net.lucode.hackware, library not served here): the title kind this app
// creates; it switches between the normal and selected colours like SimplePagerTitleView.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;

public class ColorTransitionPagerTitleView extends SimplePagerTitleView {

    public ColorTransitionPagerTitleView(Context context) {
        super(context);
    }
}
