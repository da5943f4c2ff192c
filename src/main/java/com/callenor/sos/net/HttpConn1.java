/*
 * Fetches the current network stats and a file-policy client once per new instance.
 */
package com.callenor.sos.net;

public final class HttpConn1 {

    private NetworkStats connectivity = ConnectionManager.getNetworkConnectivity();
    private BaseConnect<TransLayer> client = ClientManager.getClientManager(ClientManager.filePolicy);

}
