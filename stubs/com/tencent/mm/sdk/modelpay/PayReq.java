// Stand-in for the pay request of the old WeChat SDK (libammsdk, not on Maven Central): the fields
// the app fills in.
package com.tencent.mm.sdk.modelpay;

public class PayReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String nonceStr;
    public String timeStamp;
    public String packageValue;
    public String sign;
    public String extData;
}
