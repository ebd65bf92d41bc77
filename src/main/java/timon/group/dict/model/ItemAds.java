/*
 * Pairs a native ad object with an integer ad type; under Java serialization a non-null nativeAd
 * must itself be serializable for writing to succeed.
 */
package timon.group.dict.model;

import com.facebook.ads.NativeAd;

import java.io.Serializable;

public class ItemAds implements Serializable{
    NativeAd nativeAd;
    int adType;

    public int getAdType() {
        return adType;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

}
