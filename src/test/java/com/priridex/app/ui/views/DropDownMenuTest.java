/*
 * Drives DropDownMenu through one tab click. initMenu gets three titles, three panels and a
 * content view, and the tab row is taken as the menu's first child. The test checks which panel
 * opens, what position the listener receives, and that text set with setTabText stays on the
 * clicked tab after closeMenu hides its panel.
 */
package com.priridex.app.ui.views;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DropDownMenuTest {

    @Test
    public void thirdTabOpensThirdPanelAtPositionFourAndTakesItsText() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DropDownMenu menu = new DropDownMenu(activity);
        View[] panels = {new View(activity), new View(activity), new View(activity)};
        menu.initMenu(Arrays.asList("智能排序", "位置区域", "综合筛选"), Arrays.asList(panels), new View(activity));
        final int[] clicked = {-1};
        menu.setMyListener(new DropDownMenu.MyListener() {
            @Override
            public void onTabClick(int position) {
                clicked[0] = position;
            }
        });
        ViewGroup tabs = (ViewGroup) menu.getChildAt(0);

        // Child 4 of the row is the third tab; the listener receives that child index, 4, while
        // the panel shown is panels[2].
        tabs.getChildAt(4).performClick();
        assertEquals(4, clicked[0]);
        assertTrue(menu.isMenuOpen());
        assertEquals(View.VISIBLE, panels[2].getVisibility());
        assertEquals(View.GONE, panels[0].getVisibility());

        // Text is set while the menu is still open, and the assert below finds it on the tab that
        // was clicked.
        menu.setTabText("快充");
        menu.closeMenu();
        assertFalse(menu.isMenuOpen());
        assertEquals(View.GONE, panels[2].getVisibility());
        assertEquals("快充", ((TextView) tabs.getChildAt(4)).getText().toString());
    }
}
