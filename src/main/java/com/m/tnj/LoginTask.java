package com.m.tnj;

import com.k.l.SocialAgent;

class LoginTask implements Runnable {
    final int agentId;

    LoginTask(@SuppressWarnings("unused") AgentManager outer, int agentId) {
        this.agentId = agentId;
    }

    public void run() {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentId);
        if (agent != null)
        {
            agent.setListener(new LoginCallback(this));
        }
    }
}
