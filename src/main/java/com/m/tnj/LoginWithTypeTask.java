package com.m.tnj;

import com.k.l.SocialAgent;

class LoginWithTypeTask implements Runnable {
    final int agentId;
    private final int type;

    LoginWithTypeTask(@SuppressWarnings("unused")AgentManager outer, int agentId, int type) {
        this.agentId = agentId;
        this.type = type;
    }
    public void run() {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentId);
        if (agent != null)
        {
            agent.notifyListener(type, new LoginWithTypeCallback(this));
        }
    }
}
