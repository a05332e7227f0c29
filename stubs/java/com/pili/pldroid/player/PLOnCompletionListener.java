// Stand-in for the PLDroidPlayer SDK's com.pili.pldroid.player.PLOnCompletionListener: end of the video.
package com.pili.pldroid.player;

public interface PLOnCompletionListener {

    void onCompletion();
}
