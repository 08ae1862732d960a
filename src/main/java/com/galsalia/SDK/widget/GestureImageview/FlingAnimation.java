package com.galsalia.SDK.widget.GestureImageview;

/**
* Fling animation.
*/
public class FlingAnimation implements Animation {

	private float velocityX;

	private float velocityY;

	private float factor = 0.95f;

	private float threshold = 10f;

	private FlingAnimationListener listener;



	/**
     * @see Animation#update(GestureImageView, long)
	 */
	public boolean update(GestureImageView imageView, long deltaTime) {
		float timeSeconds = deltaTime / 1000f;

		float deltaX = velocityX * timeSeconds;
		float deltaY = velocityY * timeSeconds;
		// Decay is per update call, not per unit of time, so the fling lasts longer at higher
		// frame rates.
		velocityX *= factor;
		velocityY *= factor;

		// Stops only once both axes have dropped to the threshold. Example: vx 100, vy 5
		// keeps gliding along x.
		boolean finished = !(Math.abs(velocityX) > threshold || Math.abs(velocityY) > threshold);

		if (listener != null) {
			listener.onMove(deltaX, deltaY);

			// onComplete only fires when a listener is set, and it is called after the last
			// onMove.
			if (finished) {
				listener.onComplete();
			}
		}

		return !finished;
	}
	
	/**
	 * Sets x velocity
	 *
	 * @param velocityX x velocity
	 */
	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}
	
	/**
	 * Sets y velocity
	 *
	 * @param velocityY y velocity
	 */
	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}
	
	/**
	 * Sets factor
	 *
	 * @param factor
	 */
	public void setFactor(float factor) {
		this.factor = factor;
	}
	

	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}

}
