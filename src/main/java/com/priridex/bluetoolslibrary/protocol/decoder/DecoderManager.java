/*
 * A process-wide static registry that maps a command type plus protocol version string to the
 * decoder for it. Decoders add themselves through register from the AbstractDecoder constructor.
 * decode rebuilds the same key from an incoming command and delegates to the matching decoder.
 */
package com.priridex.bluetoolslibrary.protocol.decoder;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.exceptions.BleException;
import com.priridex.bluetoolslibrary.protocol.BleCommand;
import com.priridex.bluetoolslibrary.protocol.Decoder;

import java.util.HashMap;
import java.util.Map;

public class DecoderManager {

    public static String logTag = DecoderManager.class.getName();

    /**
     * 解码器表
     */
    private static Map<String, Decoder> decoders = new HashMap<String, Decoder>();

    /**
     * 解码方法
     *
     * @param command 命令
     * @return 解码后的对象，出错时返回null
     */
    public static Object decode(BleCommand command) {
        // Every failure ends here as a logged error and a null return, whether it is a missing
        // decoder, a null command or an exception thrown by the decoder itself, so callers must
        // check for null.
        Object data = null;
        try {
            String key = command.getCommandType().getCommandType() + command.getProtocolVersion();
            Decoder decoder = decoders.get(key);
            // 未找到解码器，打印错误日志
            if (decoder == null) {
                throw new BleException("不存在对应的解码器," + command.toString());
            }
            data = decoder.decode(command);
        } catch (Exception e) {
            BleLog.error(logTag, "解码出错！" + e.getMessage());
        }

        return data;
    }

    /**
     * 注册解码器
     *
     * @param key     解码器的key
     * @param decoder 解码器
     */
    public static void register(String key, Decoder decoder) {
        // Duplicates are not rejected: the later decoder replaces the earlier one after the
        // warning, so the last registration wins.
        if (decoders.containsKey(key)) {
            BleLog.warn(logTag, "已经存在该解码器，" + key + ",并覆盖重新注册新解码器");
        }

        decoders.put(key, decoder);
    }
}
