package com.m.tnj;

import com.k.l.SocialAgent;

class UpdateUserInfoTask implements Runnable {
    final int agentId;
    private final int type;


    UpdateUserInfoTask(@SuppressWarnings("unused")AgentManager outer, int agentId, int type){
        this.agentId = agentId;
        this.type = type;
    }

    public void run() {
        SocialAgent agent = AgentManager.getInstance().getAgent(agentId);
        if (agent != null)
        {
            if (type == 0){
                agent.attach(new UpdateUserInfoDefaultCallback(this));
            }
            else{
                agent.startAuth(new UpdateUserInfoWithTypeCallback(this), type);
            }
        }
    }
}
