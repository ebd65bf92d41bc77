package com.spotlight;

/**
 * Part of the stand-in for the spotlight tutorial overlay library (not served): told when a target
 * is spotlighted and when the user has moved on from it.
 */
public interface OnTargetStateChangedListener<T> {

    void onStarted(T target);

    void onEnded(T target);
}
