/*
 * A lazily created, process-wide holder of payment values: merchant code, order number, error
 * message, charge flag and city code. Screens read and write it through getInstance. The fields
 * are public as well as exposed by getters and setters.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.base;

public class PayDataCenter {
	public String MrchCd;
	public String Py_Ordr_No;
	public String errorMessage;
	public String chargeFlag;

	public String getPy_Ordr_No() {
		return Py_Ordr_No;
	}

	public void setPy_Ordr_No(String py_Ordr_No) {
		Py_Ordr_No = py_Ordr_No;
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public String getChargeFlag() {
		return chargeFlag;
	}

	public void setChargeFlag(String chargeFlag) {
		this.chargeFlag = chargeFlag;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * It holds an area code such as "430100", as the company picker compares it, not a display
	 * name.
	 */
	public String cityName;
	private static PayDataCenter dataCenter;

	public static PayDataCenter getInstance() {
		// The first call creates the instance and later calls return that same object. A value set
		// anywhere is seen by every reader until it is overwritten.
		if (dataCenter == null) {
			dataCenter = new PayDataCenter();
		}
		return dataCenter;
	}

	public String getMrchCd() {
		return MrchCd;
	}

	public void setMrchCd(String mrchCd) {
		MrchCd = mrchCd;
	}

}
