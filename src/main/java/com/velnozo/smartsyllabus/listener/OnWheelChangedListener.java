package com.velnozo.smartsyllabus.listener;

import com.velnozo.smartsyllabus.view.WheelView;

/**
 * Receives the wheel and its current item before and after the change, old value first.
 */
public interface OnWheelChangedListener {
    /**
     * Callback method to be invoked when current item changed
     * @param wheel the wheel view whose state has changed
     * @param oldValue the old value of current item
     * @param newValue the new value of current item
     */
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
