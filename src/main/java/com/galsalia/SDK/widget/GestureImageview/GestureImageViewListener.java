package com.galsalia.SDK.widget.GestureImageview;

/**
* GestureImageViewListener interface. Interface used for providing feedback from GestureImageView.
*/
public interface GestureImageViewListener{
	
	/**
	 * Reports zoom, position and touch changes from GestureImageView.
	 */
	void onScale(float scale);
	
	void onPosition(float x, float y);
	
	void onTouch(float touchX,float touchY);
}
