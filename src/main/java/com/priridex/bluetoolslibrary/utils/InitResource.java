/*
 * Builds fixed lists of listener, encoder and decoder classes once, when the class is loaded, and
 * turns them into live objects when init() is called. Listener classes carrying @Listener are
 * instantiated and registered with ListenerManager under the annotation's commandType. Encoder and
 * decoder classes carrying @Command are only instantiated, so any effect of creating them lies in
 * their own constructors. The three passes run in the order listeners, encoders, decoders, and
 * each walks its list in insertion order. Failures are logged through BleLog rather than thrown,
 * so init() returns normally even when a class could not be set up.
 */
package com.priridex.bluetoolslibrary.utils;

import com.priridex.bluetoolslibrary.bluetools.log.BleLog;
import com.priridex.bluetoolslibrary.listener.BleListener;
import com.priridex.bluetoolslibrary.listener.GetTimeListener;
import com.priridex.bluetoolslibrary.listener.Listener;
import com.priridex.bluetoolslibrary.listener.ListenerManager;
import com.priridex.bluetoolslibrary.protocol.Command;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.BleAuthResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.FirmwareResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.GetTimeRequestDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.NotifyFaultRequestDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.NotifyStopChargeRequestDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.QueryCardNoResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.QueryCardTotalResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.QueryChargeDetailResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.QueryChargeOrderResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.QueryFaultResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.QueryIndicatorLightInfoResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.QueryMeterInfoResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.QueryPileInfoResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.QueryPileInterfaceStatusResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.QueryThresholdResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.RebootResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.SetCardResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.SetIndicatorLightInfoResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.SetMeterInfoResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.SetPasswordResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.SetSNResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.SetSwingCardSecretResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.SetThresholdResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.StartChargeResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.StopChargeResponseDecoder;
import com.priridex.bluetoolslibrary.protocol.decoder.v1_0.SwingCardRequestDecoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.BleAuthRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.FirmwareRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.GetTimeResponseEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.NotifyFaultResponseEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.NotifyStopChargeResponseEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.QueryCardNoRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.QueryCardTotalRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.QueryChargeDetailRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.QueryChargeOrderRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.QueryFaultRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.QueryIndicatorLightInfoRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.QueryMeterInfoRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.QueryPileInfoRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.QueryPileInterfaceStatusRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.QueryThresholdRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.RebootRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.SetCardRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.SetIndicatorLightInfoRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.SetMeterInfoRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.SetPasswordRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.SetSNRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.SetSwingCardSecretRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.SetThresholdRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.StartChargeRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.StopChargeRequestEncoder;
import com.priridex.bluetoolslibrary.protocol.encoder.v1_0.SwingCardResponseEncoder;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始化监听器、编码器和解码器
 **/
public class InitResource {

    /**
     * Tag passed to every BleLog call here; it holds the fully qualified class name. Being public
     * and non-final, it can be reassigned by other code, and later log lines would then carry the
     * new value.
     */
    public static String logTag = InitResource.class.getName();

    private static List<Class> listenerClasses = new ArrayList<>();
    private static List<Class> encoderClasses = new ArrayList<>();
    private static List<Class> decoderClasses = new ArrayList<>();

    static {
        // region 添加监听器
        listenerClasses.add(GetTimeListener.class);
        // endregion

        // region 添加指令编码器
        encoderClasses.add(BleAuthRequestEncoder.class);
        // Entries in this region are instantiated in list order by initEncoders. A new encoder
        // needs both a line here and the @Command annotation, or it is never created.
        encoderClasses.add(GetTimeResponseEncoder.class);
        encoderClasses.add(NotifyFaultResponseEncoder.class);
        encoderClasses.add(NotifyStopChargeResponseEncoder.class);
        encoderClasses.add(QueryChargeDetailRequestEncoder.class);
        encoderClasses.add(QueryChargeOrderRequestEncoder.class);
        encoderClasses.add(QueryFaultRequestEncoder.class);
        encoderClasses.add(QueryPileInterfaceStatusRequestEncoder.class);
        encoderClasses.add(QueryPileInfoRequestEncoder.class);
        encoderClasses.add(QueryCardNoRequestEncoder.class);
        encoderClasses.add(QueryCardTotalRequestEncoder.class);
        encoderClasses.add(QueryIndicatorLightInfoRequestEncoder.class);
        encoderClasses.add(QueryMeterInfoRequestEncoder.class);
        encoderClasses.add(QueryThresholdRequestEncoder.class);
        encoderClasses.add(SetCardRequestEncoder.class);
        encoderClasses.add(SetPasswordRequestEncoder.class);
        encoderClasses.add(SetSNRequestEncoder.class);
        encoderClasses.add(RebootRequestEncoder.class);
        encoderClasses.add(SetIndicatorLightInfoRequestEncoder.class);
        encoderClasses.add(SetMeterInfoRequestEncoder.class);
        encoderClasses.add(SetSwingCardSecretRequestEncoder.class);
        encoderClasses.add(SetThresholdRequestEncoder.class);
        encoderClasses.add(StartChargeRequestEncoder.class);
        encoderClasses.add(StopChargeRequestEncoder.class);
        encoderClasses.add(SwingCardResponseEncoder.class);
        encoderClasses.add(FirmwareRequestEncoder.class);
        // endregion

        // region 添加解码器
        decoderClasses.add(BleAuthResponseDecoder.class);
        // Same rule for decoders: listed here and annotated with @Command, or never instantiated.
        decoderClasses.add(GetTimeRequestDecoder.class);
        decoderClasses.add(NotifyFaultRequestDecoder.class);
        decoderClasses.add(NotifyStopChargeRequestDecoder.class);
        decoderClasses.add(QueryChargeDetailResponseDecoder.class);
        decoderClasses.add(QueryChargeOrderResponseDecoder.class);
        decoderClasses.add(QueryFaultResponseDecoder.class);
        decoderClasses.add(QueryPileInterfaceStatusResponseDecoder.class);
        decoderClasses.add(QueryPileInfoResponseDecoder.class);
        decoderClasses.add(QueryCardNoResponseDecoder.class);
        decoderClasses.add(QueryCardTotalResponseDecoder.class);
        decoderClasses.add(QueryIndicatorLightInfoResponseDecoder.class);
        decoderClasses.add(QueryMeterInfoResponseDecoder.class);
        decoderClasses.add(QueryThresholdResponseDecoder.class);
        decoderClasses.add(SetCardResponseDecoder.class);
        decoderClasses.add(SetPasswordResponseDecoder.class);
        decoderClasses.add(SetSNResponseDecoder.class);
        decoderClasses.add(RebootResponseDecoder.class);
        decoderClasses.add(SetIndicatorLightInfoResponseDecoder.class);
        decoderClasses.add(SetMeterInfoResponseDecoder.class);
        decoderClasses.add(SetSwingCardSecretResponseDecoder.class);
        decoderClasses.add(SetThresholdResponseDecoder.class);
        decoderClasses.add(StartChargeResponseDecoder.class);
        decoderClasses.add(StopChargeResponseDecoder.class);
        decoderClasses.add(SwingCardRequestDecoder.class);
        decoderClasses.add(FirmwareResponseDecoder.class);
        // endregion
    }

    /**
     * Must be called explicitly, since loading the class only fills the lists. Each call creates
     * fresh instances again and calls ListenerManager.register again with the same command types.
     */
    public static void init() {
        // Listeners are set up before encoders and decoders. Each step has its own try block, so a
        // failure in one step does not stop the next.
        initListeners();
        initEncoders();
        initDecoders();
    }

    // region 初始化监听器
    private static void initListeners() {
        // The try encloses the whole loop. The first exception ends the pass, and the remaining
        // listener classes are not registered. Causes include no accessible no-argument
        // constructor, a constructor that throws, or a class that is not a BleListener.
        try {
            for (Class cla : listenerClasses) {
                // Classes without @Listener are passed over, because the command type to register
                // under comes only from that annotation.
                if (cla.isAnnotationPresent(Listener.class)) {
                    Listener annotation = (Listener) cla.getAnnotation(Listener.class);
                    BleLog.info(logTag, "初始化监听器：" + cla.getName());
                    // newInstance needs an accessible no-argument constructor. The new object is
                    // cast to BleListener and handed to ListenerManager under the annotation's
                    // commandType; the mapping is kept there, not in this class.
                    ListenerManager.register(annotation.commandType(), (BleListener) cla.newInstance());
                }
            }
        } catch (Exception e) {
            // Only the message is logged, not the class name or stack trace. For some exceptions
            // getMessage() is null, so the log line can carry no detail.
            BleLog.error(logTag, e.getMessage());
        }
    }
    // endregion

    // region 初始化编码器
    private static void initEncoders() {
        try {
            for (Class cla : encoderClasses) {
                // Only @Command classes are created; the annotation's values are not read here.
                if (cla.isAnnotationPresent(Command.class)) {
                    BleLog.info(logTag, "初始化编码器：" + cla.getName());
                    // The new instance is not stored or returned, so creating an encoder matters
                    // only for what its constructor does.
                    cla.newInstance();
                }
            }
        } catch (Exception e) {
            // As with listeners, one failing encoder ends the loop, and the encoders after it in
            // the list are not instantiated.
            BleLog.error(logTag, e.getMessage());
        }
    }
    // endregion

    // region 初始化解码器
    private static void initDecoders() {
        try {
            for (Class cla : decoderClasses) {
                // Same filter as the encoders: @Command must be present, and its values are not
                // read here.
                if (cla.isAnnotationPresent(Command.class)) {
                    BleLog.debug(logTag, "初始化解码器：" + cla.getName());
                    // Logged at debug level, where the other two passes log at info. As in
                    // initEncoders, the instance is kept nowhere.
                    cla.newInstance();
                }
            }
        } catch (Exception e) {
            // Errors end the decoder pass early in the same way, and init() still returns
            // normally.
            BleLog.error(logTag, e.getMessage());
        }
    }
    // endregion
}
