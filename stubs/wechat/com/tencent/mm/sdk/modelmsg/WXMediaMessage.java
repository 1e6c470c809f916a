// Stand-in for the WeChat SDK's com.tencent.mm.sdk.modelmsg.WXMediaMessage (the SDK is not served):
// a shared message with title, description, thumbnail bytes and its media object.
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The WeChat SDK's limits: thumbnail at most 32 KB, title 512 and description 1024 characters. */
    final boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs()
                && (thumbData == null || thumbData.length <= 32768)
                && (title == null || title.length() <= 512)
                && (description == null || description.length() <= 1024);
    }

    public interface IMediaObject {
        boolean checkArgs();
    }
}
