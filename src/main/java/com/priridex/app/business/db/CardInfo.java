/*
 * Plain bean for one card_info row as CardInfoDao stores it: card id, card name and bind time as a
 * long. The no-argument constructor leaves both strings null and bindTime 0; queryAllCardInfo
 * builds each row with the three-argument one.
 */
package com.priridex.app.business.db;

/**
 * 充电卡信息实体
 */
public class CardInfo {
	/**充电卡号码*/
	private String cardId;
	/**充电卡名称*/
	private String cardName;
	/**充电卡绑定时间*/
	private long bindTime;
	public CardInfo() {

	}
	
	public CardInfo(String cardId, String cardName, long bindTime) {
		this.cardId = cardId;
		this.cardName = cardName;
		this.bindTime = bindTime;
	}
	public String getCardId() {
		return cardId;
	}
	public void setBindTime(long bindTime) {
		this.bindTime = bindTime;
	}
	public void setCardId(String cardId) {
		this.cardId = cardId;
	}
	public String getCardName() {
		return cardName;
	}
	public void setCardName(String cardName) {
		this.cardName = cardName;
	}
	public long getBindTime() {
		return bindTime;
	}
}
