// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener: receives position
// reports from LocationClient.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
