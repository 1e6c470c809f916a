/*
 * Mutable bean for one stored pile, mirroring the pileinfo columns PileInfoDao reads and writes:
 * id, BLE name and address, name, number, password, power, current, voltage, sn and two int flags.
 * The default constructor leaves every string null and both ints 0. queryPileInfo also returns an
 * object in that state when no row matches.
 */
package com.priridex.app.business.db;

/**
 * 充电桩信息实体
 * 
 */
public class PileInfo {
	/**充电桩ID*/
	private String pileId;
    /**充电桩蓝牙名称*/
	private String bleName;
    /**充电桩蓝牙地址*/
	private String bleAddress;
    /**充电桩名称*/
	private String pileName;
    /**充电桩编号*/
	private String pileNumber;
    /**充电桩密钥*/
	private String pilePsw;
    /**充电桩电量*/
	private String pilePower;
    /**充电桩电流*/
	private String pileCurrent;
    /**充电桩电压*/
	private String pileVoltage;
    /**充电桩是否自动连接*/
	private int isAutoConnect;
    /**充电桩sn号*/
	private String pileSn;

	/**
	 * Int flag saved in the is_have_ammeter column; 0 when never set.
	 */
	private int isHaveAmmeter;

	/**
	 * Accessors read and write the fields directly with no checks, so whatever is set is what
	 * PileInfoDao stores.
	 */
	public String getPileId() {
		return pileId;
	}

	public void setIsAutoConnect(int isAutoConnect) {
		this.isAutoConnect = isAutoConnect;
	}

	public void setPileId(String pileId) {
		this.pileId = pileId;
	}

	public String getBleName() {
		return bleName;
	}

	public void setIsHaveAmmeter(int isHaveAmmeter) {
		this.isHaveAmmeter = isHaveAmmeter;
	}

	public void setBleName(String bleName) {
		this.bleName = bleName;
	}

	public String getBleAddress() {
		return bleAddress;
	}

	public void setBleAddress(String bleAddress) {
		this.bleAddress = bleAddress;
	}

	public String getPileName() {
		return pileName;
	}

	public void setPileName(String pileName) {
		this.pileName = pileName;
	}

	public String getPilePsw() {
		return pilePsw;
	}

	public void setPilePsw(String pilePsw) {
		this.pilePsw = pilePsw;
	}

	public String getPileNumber() {
		return pileNumber;
	}

	public void setPileNumber(String pileNumber) {
		this.pileNumber = pileNumber;
	}

	public String getPilePower() {
		return pilePower;
	}

	public void setPilePower(String pilePower) {
		this.pilePower = pilePower;
	}

	public String getPileCurrent() {
		return pileCurrent;
	}

	public void setPileCurrent(String pileCurrent) {
		this.pileCurrent = pileCurrent;
	}

	public String getPileVoltage() {
		return pileVoltage;
	}

	public void setPileVoltage(String pileVoltage) {
		this.pileVoltage = pileVoltage;
	}
	public int getIsAutoConnect() {
		return isAutoConnect;
	}

	public void setPileSn(String pileSn) {
		this.pileSn = pileSn;
	}

	public int getIsHaveAmmeter() {
		return isHaveAmmeter;
	}

	public String getPileSn() {
		return pileSn;
	}
}
