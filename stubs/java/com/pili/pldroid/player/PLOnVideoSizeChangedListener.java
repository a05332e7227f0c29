// Stand-in for the PLDroidPlayer SDK's com.pili.pldroid.player.PLOnVideoSizeChangedListener: video size.
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {

    void onVideoSizeChanged(int width, int height);
}
