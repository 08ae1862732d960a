/*
 * Empty marker event that BasicSlidingMenuActivity posts on the default EventBus for each Back
 * press.
 */
package com.tv.galsalia.eventbus;

public class OnBackPressedEvent {
}
