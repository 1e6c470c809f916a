package com.priridex.app.ui.views.wheelmanage.view.wheelitem;

/**
 * Told when a WheelView's current item changes.
 */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
