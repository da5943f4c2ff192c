package com.samsung.accessory.api;

import com.samsung.android.sdk.accessory.SAPeerAgent;

import java.util.List;

/**
 * This holds the result of findPeerAgents. The agents list is never null, and the result code is 0
 * on success.
 */
public class SAAdapter$PeerAgentList {

    List<SAPeerAgent> agents;
    int resultCode;

    public SAAdapter$PeerAgentList(List<SAPeerAgent> agentList,
            int result) {
        agents = agentList;
        resultCode = result;
    }

    /**
     * Get the result code..
     * @return int
     */
    public int getResultCode() {
        return resultCode;
    }

    /**
     * Get the agent list
     *
     * @return the peer agents
     */
    public List<SAPeerAgent> getAgents() {
        return agents;
    }
}
