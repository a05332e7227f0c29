// Stand-in for the PLDroidPlayer SDK's com.pili.pldroid.player.PLOnBufferingUpdateListener: buffering percent.
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {

    void onBufferingUpdate(int percent);
}
