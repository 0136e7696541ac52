// Stand-in for the maker's SDK (not rebuilt): receives the redemption server's answer to a code.
package com.wedo1;

public interface Wedo1RedemptionCodeListener {
    boolean OnResult(String lpSerialNum, int nErrorCode, String lpErrorMessage);
}
