/*
 * Stored driver company row, keyed by a string id that the caller sets, with descriptive, contact,
 * location and price columns, all kept as text. useFlag carries no DatabaseField annotation, so it
 * is not written to the table. It lives only in memory and tells BaseDao.saveOrDelete what to do:
 * -1 deletes the row, any other value creates or updates it.
 */
package com.belnolio.mobile_client.entity;

import com.j256.ormlite.field.DatabaseField;

public class DriverCompany extends BaseEntity {
	private static final long serialVersionUID = 1L;
	/**
	 * Not a column; a value of -1 makes saveOrDelete delete this row, any other value saves it.
	 */
	private int useFlag;

	/**
	 * id = true makes this caller-supplied string the primary key, so it must be set before create
	 * or createOrUpdate, which matches existing rows on it.
	 */
	@DatabaseField(id = true)
	private String id;
	@DatabaseField
	private String name;
	@DatabaseField
	private String shortName;
	@DatabaseField
	private String serviceHotline;
	@DatabaseField
	private String website;
	@DatabaseField
	private String city;
	@DatabaseField
	private String address;
	/**
	 * Prices are stored as text; nothing here parses or checks them as numbers.
	 */
	@DatabaseField
	private String basePrice;
	@DatabaseField
	private String priceDetail;
	/**
	 * Free text; the column has no length or format rule set here.
	 */
	@DatabaseField
	private String introduction;
	
	@Override
	public String getId() {
		return id;
	}

	@Override
	public int getUseFlag() {
		return useFlag;
	}

	@Override
	public void setId(String id) {
		this.id = id;
	}

	@Override
	public void setUseFlag(int useFlag) {
		this.useFlag = useFlag;
	}
	
	public String getIntroduction() {
		return introduction;
	}
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	public String getAddress() {
		return address;
	}
	public String getBasePrice() {
		return basePrice;
	}
	public String getCity() {
		return city;
	}
	public String getName() {
		return name;
	}
	public String getPriceDetail() {
		return priceDetail;
	}
	public String getServiceHotline() {
		return serviceHotline;
	}
	public String getShortName() {
		return shortName;
	}
	public String getWebsite() {
		return website;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setBasePrice(String basePrice) {
		this.basePrice = basePrice;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPriceDetail(String priceDetail) {
		this.priceDetail = priceDetail;
	}

	public void setServiceHotline(String serviceHotline) {
		this.serviceHotline = serviceHotline;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setWebsite(String website) {
		this.website = website;
	}

}
