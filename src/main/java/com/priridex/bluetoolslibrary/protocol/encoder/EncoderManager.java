/*
 * Holds a static registry of payload encoders keyed by command type plus protocol version, and
 * wraps each encoded payload in a full frame. Encoders add themselves through register when they
 * are constructed. encode looks one up, builds the payload, then writes head, length, command
 * type, message id, payload and CRC16.
 */
package com.priridex.bluetoolslibrary.protocol.encoder;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Encoder;
import com.priridex.bluetoolslibrary.utils.ByteHelper;
import com.priridex.bluetoolslibrary.utils.Crc16Utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 *编码器管理类
 *
 */
public class EncoderManager {
    public static String tag = EncoderManager.class.getName();
    private static Map<String, Encoder> encoders = new HashMap<String,Encoder>();

    public static void register(String key,Encoder encoder) {
        // A duplicate key is not rejected: the newest encoder replaces the old one after a
        // warning.
        if (encoders.containsKey(key)) {
            BleLog.warn(tag,"已经存在该编码器，"+ key + ",并覆盖重新注册新编码器");
        }
        encoders.put(key, encoder);
    }

    /**
     * 封包函数
     */
    public static byte[] encode(BleCommand command) {
        String key = command.getCommandType().getCommandType() + command.getProtocolVersion();
        Encoder encoder = encoders.get(key);
        if (encoder == null) {
            throw new BleException("不存在对应的编码器," + key);
        }

        //生成数据部分
        byte[] data = encoder.encode(command);
        //组包
        ByteArrayOutputStream bo = null;
        byte[] finalData = null;
        try {
            bo = new ByteArrayOutputStream();
            bo.write(ByteHelper.stringToBytes(command.getHead(),"iso-8859-1"));
            //帧长度
            bo.write((byte)(data.length + 9));
            bo.write(ByteHelper.hexStringToBytes(command.getCommandType().getCommandType()));
            bo.write(command.getMsgId().byteValue());
            if (data != null)
                bo.write(data);
            // The CRC covers every byte written so far, head included, and is appended after them.
            byte[] finalCrc16 = ByteHelper.toBytes(Crc16Utils.getCrc16(bo.toByteArray()),false);
            bo.write(finalCrc16);

            //最终数据包
            finalData = bo.toByteArray();
            BleLog.debugObjects(tag,command.getCommandType().getCommandDesc(),ByteHelper.bytesToHexString(finalData));
        } catch (Exception ex) {
            // On any framing error the method returns null instead of throwing.
            BleLog.error(tag,ex.getMessage());
        } finally {
            if (bo != null) {
                try {
                    bo.close();
                } catch (IOException ie) {
                    ie.printStackTrace();
                }
            }
        }
        return finalData;
    }
}
