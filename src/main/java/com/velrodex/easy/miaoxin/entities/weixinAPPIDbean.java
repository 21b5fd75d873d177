package com.velrodex.easy.miaoxin.entities;

import java.util.List;

/**
 * The apps of the QR pay aggregator.
 */
public class weixinAPPIDbean {
    private List<weixinAPPIDInfo> mweixinAPPIDInfo;

    public List<weixinAPPIDInfo> getMweixinAPPIDInfo() {
        return mweixinAPPIDInfo;
    }
}
