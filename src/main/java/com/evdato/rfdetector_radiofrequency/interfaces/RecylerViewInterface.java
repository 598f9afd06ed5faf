/*
 * Callback a list uses to report which row position was tapped.
 */
package com.evdato.rfdetector_radiofrequency.interfaces;

public interface RecylerViewInterface {
    void setOnclickItemOfRecyler(int position);
}
