/*
 * Drop-down tab menu built in code. The constructor stacks a tab row, a one-pixel line and a
 * frame. initMenu then puts the content view at the bottom of that frame, the dim mask above it
 * and a frame of panels on top. switchMenu and closeMenu share currentTabPosition, the child index
 * of the open tab, and find its panel at half that index. So the tab row must hold tabs with
 * single dividers between them and nothing else.
 */
package com.priridex.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priridex.app.R;

import java.util.List;

/**
 * Row of tabs over a content view; a tab opens its own panel over the content (behind it a dim
 * mask that closes the menu when touched), a second tap on it closes the panel. Tabs sit at even
 * child positions of the tab row with dividers between them, and MyListener gets that position.
 */
public class DropDownMenu extends LinearLayout {

    /**
     * Gets the tab's child index in the tab row, where dividers count too, after every tap,
     * whether the tap opened or closed a panel.
     */
    public interface MyListener {
        void onTabClick(int position);
    }

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private final FrameLayout popupMenuViews;
    private final View maskView;
    /**
     * Child index of the open tab in the tab row, or -1 when none is open.
     */
    private int currentTabPosition = -1;
    private MyListener myListener;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        tabMenuView.setBackgroundColor(getResources().getColor(R.color.drop_down_menu_tab_bg));
        addView(tabMenuView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
        View underLine = new View(context);
        underLine.setBackgroundColor(getResources().getColor(R.color.drop_down_menu_divider));
        addView(underLine, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        maskView = new View(context);
        maskView.setBackgroundColor(getResources().getColor(R.color.drop_down_menu_mask));
        maskView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                closeMenu();
            }
        });
        // Holds one panel per tab, in tab order; initMenu fills it.
        popupMenuViews = new FrameLayout(context);
    }

    private int dp(int value) {
        // Scales by screen density and truncates: at density 2.75, 44 gives 121.
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    /**
     * One tab per text, opening the panel at the same index; contentView fills the rest.
     */
    public void initMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        // Each tab needs a panel at its own index, so mismatched sizes are refused before anything
        // is added.
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("tabTexts.size() should be equal popupViews.size()");
        }
        for (int i = 0; i < tabTexts.size(); i++) {
            // Every tab but the last gets a divider after it, so three tabs sit at children 0, 2
            // and 4, with dividers at 1 and 3.
            addTab(tabTexts.get(i), i < tabTexts.size() - 1);
        }
        // Index 0 puts the content at the bottom. A FrameLayout draws later children over earlier
        // ones, so the mask covers the content and the panels cover the mask.
        containerView.addView(contentView, 0);
        maskView.setVisibility(GONE);
        containerView.addView(maskView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        popupMenuViews.setVisibility(GONE);
        // WRAP_CONTENT keeps the panel frame only as tall as its panel, leaving the mask visible
        // below it.
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (View popup : popupViews) {
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void addTab(String text, boolean withDivider) {
        final TextView tab = new TextView(getContext());
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine(true);
        tab.setTextColor(getResources().getColor(R.color.drop_down_menu_text));
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                switchMenu(tab);
            }
        });
        // Width 0 with weight 1 gives every tab an equal share of the row.
        tabMenuView.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        if (withDivider) {
            View divider = new View(getContext());
            divider.setBackgroundColor(getResources().getColor(R.color.drop_down_menu_divider));
            LayoutParams params = new LayoutParams(1, LayoutParams.MATCH_PARENT);
            params.topMargin = params.bottomMargin = dp(10);
            tabMenuView.addView(divider, params);
        }
    }

    /** Sets the text of the open tab. */
    public void setTabText(String text) {
        // With no tab open there is nothing to rename, so the call does nothing.
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    public void setMyListener(MyListener listener) {
        myListener = listener;
    }

    public boolean isMenuOpen() {
        return currentTabPosition != -1;
    }

    public void closeMenu() {
        if (currentTabPosition == -1) {
            return;
        }
        ((TextView) tabMenuView.getChildAt(currentTabPosition))
                .setTextColor(getResources().getColor(R.color.drop_down_menu_text));
        // The tab at child 4 has panel 2: the panels have no dividers between them, so the index
        // is halved.
        popupMenuViews.getChildAt(currentTabPosition / 2).setVisibility(GONE);
        popupMenuViews.setVisibility(GONE);
        maskView.setVisibility(GONE);
        currentTabPosition = -1;
    }

    private void switchMenu(View target) {
        // This is the child index, dividers included, which is what currentTabPosition and the
        // listener both use.
        int position = tabMenuView.indexOfChild(target);
        if (position == currentTabPosition) {
            closeMenu();
        } else {
            // Closing first resets the old tab's colour and hides its panel before the new one
            // shows.
            closeMenu();
            currentTabPosition = position;
            ((TextView) target).setTextColor(getResources().getColor(R.color.drop_down_menu_text_selected));
            popupMenuViews.getChildAt(position / 2).setVisibility(VISIBLE);
            popupMenuViews.setVisibility(VISIBLE);
            maskView.setVisibility(VISIBLE);
        }
        if (myListener != null) {
            myListener.onTabClick(position);
        }
    }
}
