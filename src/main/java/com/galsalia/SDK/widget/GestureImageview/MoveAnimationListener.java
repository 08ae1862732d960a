package com.galsalia.SDK.widget.GestureImageview;

/**
* Listener to get feedback from GestureImageView.
*/
public interface MoveAnimationListener {

	/**
	 * Applies movement to view matrix.
	 *
	 * @param deltaX diff x
	 * @param deltaY diff y
	 */
	void onMove(float deltaX, float deltaY);
}
