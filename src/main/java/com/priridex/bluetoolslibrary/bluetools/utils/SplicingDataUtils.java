/*
 * Reassembles frames from incoming chunks. Each call appends the chunk as lowercase hex to a
 * static buffer, discards data before the next byte-aligned 2b433a header, and cuts out every
 * complete frame; the frame's fourth byte gives the length in bytes of the whole frame. An
 * incomplete tail stays in the buffer for the next call, so all callers share one stream.
 */
package com.priridex.bluetoolslibrary.bluetools.utils;

import java.util.ArrayList;

/**
 * 按帧头2b433a拼接分包数据，并按长度字段拆分出完整报文
 */
public class SplicingDataUtils {
    private static final String TAG = SplicingDataUtils.class.getSimpleName();
    public static String buffer = "";
    // 结果集
    public static ArrayList<String> frames;

    public static ArrayList<String> splitFrames(byte[] buff){
        // The returned list is this same static object, and the next call clears it when it is
        // non-empty, so callers must copy it before calling again.
        if (frames == null || frames.size() == 0){
            frames =  new ArrayList<>();
        }else{
            frames.clear();
        }
        // 缓存存在上次没有发完的数据就追加到尾部
        String newHex = String.valueOf(HexUtil.toHexChars(buff));
        buffer += newHex;
        // When the accumulated data holds no header anywhere, all but a possible partial header is discarded.
        if (headerIndex(buffer) < 0){
            // Keeps the last 4 hex digits (two bytes), which can hold the start of a header split
            // across chunks.
            buffer = buffer.length() > 4 ? buffer.substring(buffer.length() - 4) : buffer;
        }
        // Needs more than 8 hex digits, the header plus the length byte; for example, "2b433a05"
        // alone waits for more data.
        while(headerIndex(buffer) >= 0 && buffer.length() > 8) {
            // 当前包长度
            if (!buffer.startsWith("2b433a"))
                buffer = buffer.substring(headerIndex(buffer), buffer.length());
            // After realignment, a buffer this short fails the loop condition, so continue ends
            // the loop and the tail is kept.
            if (buffer.length() <= 8 ) continue;
            // The length of the whole frame in bytes, header included, from 0 to 255. For
            // "2b433a05aa", curLen is 5 and the frame is all 10 digits.
            int curLen = Integer.parseInt(buffer.substring(6, 8), 16);
            // 长度字段小于帧头长度，丢弃该帧头继续查找下一个帧头
            if (curLen * 2 < 8) {
                // Dropping one byte moves past this header, and the next iteration skips ahead to
                // the following header.
                buffer = buffer.substring(2);
                continue;
            }
            // 当前折包长度不够，缓存已发送的数据，等候下次数据追加到尾部
            if (buffer.length() < curLen * 2) break;
            // 缓存
            String frame = buffer.substring(0, curLen * 2);
            // 装包
            frames.add(frame);
            // 剩下没有发送的数据既是下一个帧头帧体
            if (buffer.length() > curLen * 2){
                buffer = buffer.substring(curLen * 2, buffer.length());
            }else {
                buffer = "";
            }
        }

        return frames;
    }

    /**
     * Only matches at even offsets count, since an odd offset would straddle two bytes; in
     * "12b433a0" the match at offset 1 is rejected.
     */
    private static int headerIndex(String s) {
        int i = s.indexOf("2b433a");
        while (i >= 0 && i % 2 != 0) {
            i = s.indexOf("2b433a", i + 1);
        }
        return i;
    }
}
