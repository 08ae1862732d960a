/*
 * Empty marker event type with no fields, so its type alone carries the meaning.
 */
package com.tv.galsalia.eventbus;

public class OnStopEvent {

}
