package com.baidu.location;

/**
 * Stand-in for Baidu location SDK's BDLocationListener (see LocationClient): receives each fix.
 */
public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
