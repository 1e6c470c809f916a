/*
 * Pile-information query with no fields of its own. Only the command type from its annotation and
 * the base toString output identify it.
 */
package com.priridex.bluetoolslibrary.request;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.protocol.Command;

/**
 *  查询充电桩信息请求
 */
@Command(commandType = CommandType.REQ_QUERY_PILE_INFO)
public class PQueryPileInfoRequest extends Request {
    @Override
    public String toString() {
        return super.toString() + "PQueryPileInfoRequest{" +
                '}';
    }
}
