/*
 * Plain holder for one saved account's name, payment number and address, as AccountAdapter shows
 * them in a row; the setters store values unchecked, so any field may be null.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.entity;

public class AccountEntity {
    private String accountName;//户名
    private String accountNum;//缴费号码
    private String accountAddress;//地址

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountNum() {
        return accountNum;
    }

    public void setAccountNum(String accountNum) {
        this.accountNum = accountNum;
    }

    public String getAccountAddress() {
        return accountAddress;
    }

    public void setAccountAddress(String accountAddress) {
        this.accountAddress = accountAddress;
    }
}
