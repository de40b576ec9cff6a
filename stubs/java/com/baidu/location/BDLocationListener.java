/*
 * Stand-in for the Baidu location SDK (not served by any registry): the callback that receives
 * each location fix, called on the main thread.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
