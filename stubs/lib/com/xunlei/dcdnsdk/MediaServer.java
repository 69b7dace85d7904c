/*
 * Stand-in for the Xunlei DCDN local media server: only the members this app calls. The server
 * is not available, so it is never started and has no listening port.
 */
package com.xunlei.dcdnsdk;

public class MediaServer {

    /** Would start the local server; nothing is started. */
    public static void Init(int appId, int port, String workDir) {
    }

    /** Port of the local server; 0 because no server is listening. */
    public static int getHttpListenPort() {
        return 0;
    }
}
