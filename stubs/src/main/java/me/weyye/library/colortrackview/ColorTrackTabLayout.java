// Stand-in for ColorTrackTabLayout (me.weyye, not served): a TabLayout whose tabs get the given left and right padding.
package me.weyye.library.colortrackview;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ColorTrackTabLayout extends TabLayout {

    private int paddingLeft = -1, paddingRight = -1;

    public ColorTrackTabLayout(Context context) {
        super(context);
    }

    public ColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the padding of the tabs there are and of those added later. */
    public void setTabPaddingLeftAndRight(int left, int right) {
        paddingLeft = left;
        paddingRight = right;
        ViewGroup strip = (ViewGroup) getChildAt(0);
        for (int i = 0; i < strip.getChildCount(); i++) pad(strip.getChildAt(i));
    }

    @Override
    public void addTab(Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        pad(((ViewGroup) getChildAt(0)).getChildAt(tab.getPosition()));
    }

    private void pad(View tabView) {
        if (paddingLeft >= 0 && tabView != null) {
            tabView.setPadding(paddingLeft, tabView.getPaddingTop(), paddingRight, tabView.getPaddingBottom());
        }
    }
}
