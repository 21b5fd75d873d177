package com.velrodex.easy.miaoxin.floats;

/**
 * Told by FloatingViewManager when the user has thrown its last floating view away.
 */
public interface FloatingViewListener {
    void onFinishFloatingView();
}
