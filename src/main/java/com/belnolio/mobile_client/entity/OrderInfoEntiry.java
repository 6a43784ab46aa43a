/*
 * Plain holder for one order's data: its identifiers and order code, customer name and phone,
 * start and end places, times, amounts and coupon details, cancel and status codes, and the
 * company's short name and hotline. Every field is public and also has a getter and a setter, so
 * direct access and the accessors read and write the same value. The class extends no entity base
 * and carries no ORMLite annotations, so DatabaseHelper creates no table for it.
 */
package com.belnolio.mobile_client.entity;

public class OrderInfoEntiry {
		/**
		 * Upper-case ID is the field read by getID and written by setID.
		 */
		public String ID;
		/**
		 * Held as a string, like every identifier in this class.
		 */
		public String companyID;
		public String orderCode;
		public String fromPlace;
		public String customName;
		public String customPhone;

		/**
		 * All times, including addTime and updateTime below, are plain strings; no format is
		 * checked or parsed here.
		 */
		public String orderTime;
		public String startTime;
		public String endTime;
		
		public String addTime;
		public String updateTime;
		
		/**
		 * Amounts and coupon values are kept as text, with no numeric checks.
		 */
		public String prefAmount;
		public String coupon;
		public String cancelReason;
		public String couponDetailID;
		
		/**
		 * Integer codes; both default to 0 until set.
		 */
		public int cancelStatus;
		public int status;
		
		/**
		 * Company details are copied into the order, so they can be read without a DriverCompany
		 * lookup.
		 */
		public String shortName ;
		public String serviceHotline;
		
		public String toPlace;
		
		public String getAddTime() {
			return addTime;
		}
		public String getCancelReason() {
			return cancelReason;
		}
		public int getCancelStatus() {
			return cancelStatus;
		}

		public String getCompanyID() {
			return companyID;
		}
		public String getCoupon() {
			return coupon;
		}
		public String getCouponDetailID() {
			return couponDetailID;
		}
		public String getCustomName() {
			return customName;
		}
		public String getCustomPhone() {
			return customPhone;
		}
		public String getEndTime() {
			return endTime;
		}
		public String getFromPlace() {
			return fromPlace;
		}
		public String getID() {
			return ID;
		}
		public String getOrderCode() {
			return orderCode;
		}
		public String getOrderTime() {
			return orderTime;
		}
		public String getPrefAmount() {
			return prefAmount;
		}
		public String getServiceHotline() {
			return serviceHotline;
		}
		public String getShortName() {
			return shortName;
		}
		public String getStartTime() {
			return startTime;
		}
		public int getStatus() {
			return status;
		}
		public String getToPlace() {
			return toPlace;
		}
		public String getUpdateTime() {
			return updateTime;
		}
		public void setAddTime(String addTime) {
			this.addTime = addTime;
		}
		public void setCancelReason(String cancelReason) {
			this.cancelReason = cancelReason;
		}
		public void setCancelStatus(int cancelStatus) {
			this.cancelStatus = cancelStatus;
		}
		public void setCompanyID(String companyID) {
			this.companyID = companyID;
		}
		public void setCoupon(String coupon) {
			this.coupon = coupon;
		}
		public void setCouponDetailID(String couponDetailID) {
			this.couponDetailID = couponDetailID;
		}
		public void setCustomName(String customName) {
			this.customName = customName;
		}
		public void setCustomPhone(String customPhone) {
			this.customPhone = customPhone;
		}
		public void setEndTime(String endTime) {
			this.endTime = endTime;
		}
		public void setFromPlace(String fromPlace) {
			this.fromPlace = fromPlace;
		}
		/**
		 * The parameter is lower-case id, so plain assignment reaches the field ID without needing
		 * this.
		 */
		public void setID(String id) {
			ID = id;
		}
		public void setOrderCode(String orderCode) {
			this.orderCode = orderCode;
		}
		public void setOrderTime(String orderTime) {
			this.orderTime = orderTime;
		}
		public void setPrefAmount(String prefAmount) {
			this.prefAmount = prefAmount;
		}
		public void setServiceHotline(String serviceHotline) {
			this.serviceHotline = serviceHotline;
		}
		public void setShortName(String shortName) {
			this.shortName = shortName;
		}
		public void setStartTime(String startTime) {
			this.startTime = startTime;
		}
		public void setStatus(int status) {
			this.status = status;
		}
		public void setToPlace(String toPlace) {
			this.toPlace = toPlace;
		}
		public void setUpdateTime(String updateTime) {
			this.updateTime = updateTime;
		}
		
		
}
