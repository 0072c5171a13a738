/* Stand-in for the YY view SDK (not served by any registry): expected signing-certificate SHA-1 per app; no key is known, so the check refuses. */
package com.youyi.yyviewsdklibrary;

public enum SignEnum {
    alijia2021("");

    private final String mSha1;

    SignEnum(String sha1) {
        mSha1 = sha1;
    }

    public String getSha1() {
        return mSha1;
    }
}
