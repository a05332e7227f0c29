// Stand-in for the PLDroidPlayer SDK's com.pili.pldroid.player.PLOnErrorListener: player errors.
package com.pili.pldroid.player;

public interface PLOnErrorListener {

    boolean onError(int errorCode);
}
