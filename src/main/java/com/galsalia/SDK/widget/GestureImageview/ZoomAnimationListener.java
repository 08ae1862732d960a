/*
 * Callbacks that report a zoom step, with its scale factor and pivot, and the zoom's end.
 */
package com.galsalia.SDK.widget.GestureImageview;

public interface ZoomAnimationListener {
    void onZoom(float scaleFactor, float pivotX, float pivotY);
    void onComplete();
}
