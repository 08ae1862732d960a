/*
 * Callbacks a fling animation uses to report each step's movement and its end.
 */
package com.galsalia.SDK.widget.GestureImageview;

public interface FlingAnimationListener {
    void onMove(float deltaX, float deltaY);
    void onComplete();
}
