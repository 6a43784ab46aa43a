/*
 * Stored record of one call, holding a generated integer id, a phone number and a call time kept
 * as text.
 */
package com.belnolio.mobile_client.entity;

import com.j256.ormlite.field.DatabaseField;

public class CallHistory extends BaseEntity {
	@DatabaseField(generatedId = true)
	private int id;
	// phone num
	@DatabaseField
	private String number;
	// time of the call
	@DatabaseField
	private String callTime;
	
	@Override
	public String getId() {
		// Renders the integer id as decimal text, for example 5 becomes "5".
		return id + "";
	}

	@Override
	public int getUseFlag() {
		// Always 0, so BaseDao.saveOrDelete never deletes a CallHistory and always calls
		// createOrUpdate.
		return 0;
	}

	@Override
	public void setId(String id) {
		
	}

	@Override
	public void setUseFlag(int useFlag) {
	}
	
	public String getCallTime() {
		return callTime;
	}

	public String getNumber() {
		return number;
	}

	public void setCallTime(String callTime) {
		this.callTime = callTime;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setNumber(String number) {
		this.number = number;
	}
	
}
