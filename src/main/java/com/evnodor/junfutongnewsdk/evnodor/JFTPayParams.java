/*
 * Mutable holder for four payment strings: agent id, agent bill id, hui token and image URL.
 */
package com.evnodor.junfutongnewsdk.evnodor;

public class JFTPayParams {
    private String agentBillId;
    private String agentId;
    private String huiToken;
    private String imgUrl;

    /**
     * The no-argument constructor sets every field to an empty string, while the four-argument one
     * stores whatever it is given, null included.
     */
    public JFTPayParams() {
        this.agentId = "";
        this.agentBillId = "";
        this.huiToken = "";
        this.imgUrl = "";
    }

    public JFTPayParams(String agentId, String agentBillId, String huiToken, String imgUrl) {
        this.agentId = agentId;
        this.agentBillId = agentBillId;
        this.huiToken = huiToken;
        this.imgUrl = imgUrl;
    }

    public String getAgentBillId() {
        return this.agentBillId;
    }

    public String getAgentId() {
        return this.agentId;
    }

    public String getHuiToken() {
        return this.huiToken;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public void setAgentBillId(String agentBillId) {
        this.agentBillId = agentBillId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setHuiToken(String huiToken) {
        this.huiToken = huiToken;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    @Override
    public String toString() {
        // Builds a one-line dump for logs; it includes the token, and the image URL follows a
        // space with no comma.
        return "mAgentId = " + this.agentId + ", mAgentBillId = " + this.agentBillId + ", mHuiToken = " + this.huiToken + " mImgUrl = " + this.imgUrl;
    }
}
