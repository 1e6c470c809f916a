/*
 * Holds the process-wide protocol version that Protocol.parse assigns to commands other than
 * RESP_AUTH and REQ_GET_TIME.
 */
package com.priridex.bluetoolslibrary.protocol;

public class Versions {

    public static String version;
}
