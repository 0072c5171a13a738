/* Stand-in for the GDT (Tencent) ad SDK's global settings (ad service not rebuilt): it does nothing. */
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
    }
}
