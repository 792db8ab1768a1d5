// Stand-in for the JNI utility SDK's game command interface, through which the game side sends
// numeric commands.
package com.brineria.gwjniutils.gwcoreutils.apk;

public interface IGameCommandHandler {

    void onBroadcastRecieved(int id, String msg);
}
