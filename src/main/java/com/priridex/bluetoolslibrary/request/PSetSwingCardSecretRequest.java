/*
 * Holds two card keys, A and B, as strings. Each key is read through a getter and printed by
 * toString.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  设置刷卡密钥
 */
@Command(commandType = CommandType.REQ_SETUP_SWING_CARD_SECRET)
public class PSetSwingCardSecretRequest extends Request {
    // 密钥A
    private String secretA;

    /**
     * The second key, alongside secretA. Like secretA, it has no setter here, so it reads as null
     * after construction.
     */
    private String secretB;

    public String getSecretA() {
        return secretA;
    }

    public String getSecretB() {
        return secretB;
    }

    @Override
    public String toString() {
        return super.toString() + "PSetSwingCardSecretRequest{" +
                "secretA='" + secretA + '\'' +
                ", secretB='" + secretB + '\'' +
                '}';
    }
}
