package com.galsalia.SDK.widget.GestureImageview;

/**
* Animation interface.
*/
public interface Animation {

	/**
	 * Updates current animation and applies diff to imageView Matrix. Returns true if
	 * animation is not finished.
	 * 
	 * @param imageView GestureImageView to apply matrix
	 * @param deltaTime time from previous update in ms
	 * @return True if animation is not finished yet, otherwise false.
	 */
	public boolean update(GestureImageView imageView, long deltaTime);	

}
