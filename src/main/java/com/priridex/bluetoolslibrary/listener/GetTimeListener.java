package com.priridex.bluetoolslibrary.listener;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.request.CGetTimeRequest;
import com.priridex.bluetoolslibrary.service.BleMsgService;

/**
 * Bound to REQ_GET_TIME by the annotation. The reply reuses the request's msgId.
 */
@Listener(commandType = CommandType.REQ_GET_TIME)
public class GetTimeListener implements BleListener<CGetTimeRequest>{


    @Override
    public void handle(CGetTimeRequest request) {
        // Exceptions are printed and swallowed so they do not leave the handler thread.
        try {
            BleMsgService.replyGetTime(request.getMsgId());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
