/*
 * Wraps one NetType value, set in the constructor and replaceable through the setter; a null value
 * is not rejected.
 */
package com.syvolin.smartzxing.PcShare;

public class NetStateBean {


    /**
     * NONE:网络未连接
     * Data:数据流量网络
     * WIFI:WiFi网络
     */
    public enum NetType{
        NONE,Data,WIFI
    }

    private NetType mNetType;

    public NetStateBean(NetType netType){
        mNetType = netType;
    }

    public NetType getNetType() {
        return mNetType;
    }

    public void setNetType(NetType mNetType) {
        this.mNetType = mNetType;
    }
}
