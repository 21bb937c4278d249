// Stand-in for the Baidu location SDK's listener: receives each fix.
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
