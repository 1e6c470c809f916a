/*
 * Describes the pile as a whole: interface count, meter presence, pile type, phase count, rated
 * power and current, temperature and humidity. The Response constructor sets RESP_QUERY_PILE_INFO
 * from the tag. Setters fill the fields, and only phase, rated power and rated current have
 * getters.
 */
package com.priridex.bluetoolslibrary.response;

import com.priridex.bluetoolslibrary.constants.CommandType;
import com.priridex.bluetoolslibrary.constants.PileType;
import com.priridex.bluetoolslibrary.protocol.Command;

@Command(commandType = CommandType.RESP_QUERY_PILE_INFO)
public class CQueryPileInfoResponse extends Response {
    //充电接口数目
    private Integer pileInterfaceNums;
    //是否有计量表
    private boolean hasMeter;
    //桩类型
    private PileType pileType;
    //相数
    private Integer phase;
    //额定功率
    private Double ratedPower;
    //额定电流
    private Double ratedCurrent;
    //温度
    private Integer temperature;
    /**
     * hasMeter is a primitive that defaults to false, but humidity and the other numeric fields
     * are boxed and stay null until set.
     */
    private Integer humidity;

    public void setPileType(PileType pileType) {
        this.pileType = pileType;
    }

    public void setRatedPower(Double ratedPower) {
        this.ratedPower = ratedPower;
    }

    public void setHasMeter(boolean hasMeter) {
        this.hasMeter = hasMeter;
    }

    public void setRatedCurrent(Double ratedCurrent) {
        this.ratedCurrent = ratedCurrent;
    }

    public void setPileInterfaceNums(Integer pileInterfaceNums) {
        this.pileInterfaceNums = pileInterfaceNums;
    }

    public void setPhase(Integer phase) {
        this.phase = phase;
    }

    public void setTemperature(Integer temperature) {
        this.temperature = temperature;
    }

    /**
     * Returns the boxed phase count, so arithmetic on an unset value throws NullPointerException
     * when it is unboxed.
     */
    public Integer getPhase() {
        return phase;
    }

    public void setHumidity(Integer humidity) {
        this.humidity = humidity;
    }

    /**
     * Rated power and rated current come back as boxed Doubles and follow the same null rule.
     */
    public Double getRatedPower() {
        return ratedPower;
    }

    public Double getRatedCurrent() {
        return ratedCurrent;
    }

    @Override
    public String toString() {
        return super.toString() + "CQueryPileInfoResponse{" +
                "pileInterfaceNums=" + pileInterfaceNums +
                ", hasMeter=" + hasMeter +
                ", pileType=" + pileType +
                ", phase=" + phase +
                ", ratedPower=" + ratedPower +
                ", ratedCurrent=" + ratedCurrent +
                ", temperature=" + temperature +
                ", humidity=" + humidity +
                '}';
    }
}
