/*
 * Mutable bean that carries one payment session between the SDK classes: ids, app and token
 * values, goods data, the AES key and vector strings, and the list of pay types. PayTypeFetcher
 * reads paySystemId, appId, juntoken and the AES pair to build its request. PayTypeCallback
 * decrypts with the same pair and replaces the pay-type list. PayWebViewClient reads aliUrl and
 * imgId, and JunPayUtils.initPayWayEvents picks list entries by position. The object passes
 * between a worker thread, the OkHttp callback thread and the UI with no locking.
 */
package com.evnodor.junfutongnewsdk.evnodor;

import java.util.ArrayList;
import java.util.List;

public class JunPayInfo {
    /**
     * Every string field starts empty rather than null, so TextUtils.isEmpty checks and URL
     * concatenation see blank values until a setter runs.
     */
    private String agentBillId = "";
    private String agentId = "";
    private String aliUrl = "";
    private String appId = "";
    private String goodsName = "";
    private String goodsPrice = "";
    private String huiToken = "";
    private String imgId = "";
    private String imgUrl = "";
    /**
     * Starts as an empty list; the getter returns the live list and the setter swaps the reference
     * without copying, so the new list from PayTypeCallback replaces the old one entirely.
     */
    private List<JunPayTypeModel> junPayTypeModels = new ArrayList<>();
    private String juntoken = "";
    private String keyAES = "";
    private String paySystemId = "";
    private String payType = "";
    private String vectorAES = "";

    public String getAgentBillId() {
        return this.agentBillId;
    }

    public String getAgentId() {
        return this.agentId;
    }

    public String getAliUrl() {
        return this.aliUrl;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getGoodsPrice() {
        return this.goodsPrice;
    }

    public String getHuiToken() {
        return this.huiToken;
    }

    public String getImgId() {
        return this.imgId;
    }

    public String getImgUrl() {
        return this.imgUrl;
    }

    public List<JunPayTypeModel> getJunPayTypeModels() {
        return this.junPayTypeModels;
    }

    public String getJuntoken() {
        return this.juntoken;
    }

    public String getKeyAES() {
        return this.keyAES;
    }

    public String getPaySystemId() {
        return this.paySystemId;
    }

    public String getPayType() {
        return this.payType;
    }

    public String getVectorAES() {
        return this.vectorAES;
    }

    public void setAgentBillId(String agentBillId) {
        this.agentBillId = agentBillId;
    }

    public void setAgentId(String agentId) {
        this.agentId = agentId;
    }

    public void setAliUrl(String aliUrl) {
        this.aliUrl = aliUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public void setHuiToken(String huiToken) {
        this.huiToken = huiToken;
    }

    public void setImgId(String imgId) {
        this.imgId = imgId;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setJunPayTypeModels(List<JunPayTypeModel> junPayTypeModels) {
        this.junPayTypeModels = junPayTypeModels;
    }

    public void setJuntoken(String juntoken) {
        this.juntoken = juntoken;
    }

    public void setKeyAES(String keyAES) {
        this.keyAES = keyAES;
    }

    public void setPaySystemId(String paySystemId) {
        this.paySystemId = paySystemId;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setVectorAES(String vectorAES) {
        this.vectorAES = vectorAES;
    }
}
