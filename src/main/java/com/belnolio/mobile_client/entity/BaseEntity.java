/*
 * Abstract serializable base for stored rows, exposing a string id and an integer use flag that
 * BaseDao.saveOrDelete reads.
 */
package com.belnolio.mobile_client.entity;

import java.io.Serializable;

public abstract class BaseEntity implements Serializable{
	private static final long serialVersionUID = 1L;

	public abstract String getId();
	public abstract void setId(String id);
	public abstract int getUseFlag();
	public abstract void setUseFlag(int useFlag);
}
