package com.priridex.bluetoolslibrary.utils;

import java.util.HashMap;

/**
 * This class includes a small subset of standard GATT attributes for demonstration purposes.
 */
public class SampleGattAttributes {
    /**
     * Maps the full UUID string to a readable name. Filled only by the static block below.
     */
    private static HashMap<String, String> attributeNames = new HashMap<>();
    /**
     * Standard 16-bit id 0x2A37 placed on the Bluetooth base UUID.
     */
    public static String heartRateMeasurementUuid = "00002a37-0000-1000-8000-00805f9b34fb";
    /**
     * Client Characteristic Configuration descriptor (0x2902). Writing it turns notifications or
     * indications on or off for a characteristic.
     */
    public static String clientConfigUuid = "00002902-0000-1000-8000-00805f9b34fb";

    static {
        // Sample Services.
        attributeNames.put("0000180d-0000-1000-8000-00805f9b34fb", "Heart Rate Service");
        attributeNames.put("0000180a-0000-1000-8000-00805f9b34fb", "Device Information Service");
        // Sample Characteristics.
        attributeNames.put(heartRateMeasurementUuid, "Heart Rate Measurement");
        attributeNames.put("00002a29-0000-1000-8000-00805f9b34fb", "Manufacturer Name String");
    }
}
