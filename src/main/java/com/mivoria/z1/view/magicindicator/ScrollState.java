/*
 * Three integer page scroll states: idle 0, dragging 1, settling 2.
 */
package com.mivoria.z1.view.magicindicator;

public interface ScrollState {
    int SCROLL_STATE_IDLE = 0;
    int SCROLL_STATE_DRAGGING = 1;
    int SCROLL_STATE_SETTLING = 2;
}
