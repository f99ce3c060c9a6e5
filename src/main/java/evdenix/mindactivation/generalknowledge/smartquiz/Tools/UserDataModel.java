/*
 * Carries a user's contact, referral and payment fields as a mutable bean whose public fields also
 * have getters and setters. Besides the empty constructor, one constructor sets only the email.
 * setViewType returns the instance so it can be chained.
 */
package evdenix.mindactivation.generalknowledge.smartquiz.Tools;

public class UserDataModel {
    public String Request_Date;
    public String Approved_Date;
    public String payType;
    public String email, referencecode, referenceused;
    public String Paytm_number;
    public String name;
    public String number;
    public String thumbnail;
    /**
     * Starts at 1 under both constructors; only setViewType changes it.
     */
    public int viewType = 1;
    /**
     * These boxed Integer fields read back null until set, where an int would default to 0.
     * Unboxing an unset value into an int throws a NullPointerException.
     */
    public Integer User_id, TEZ, Payment_approved, Payment_id, Closing_balance, Debit_balance, payAmt;

    /**
     * Stays false until setFirstTimeLogin is called.
     */
    public boolean isFirstTimeLogin;

    public boolean isFirstTimeLogin() {
        return isFirstTimeLogin;
    }

    public void setFirstTimeLogin(boolean isFirstTimeLogin) {
        this.isFirstTimeLogin = isFirstTimeLogin;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPaytm_number() {
        return Paytm_number;
    }

    public void setPaytm_number(String paytm_number) {
        Paytm_number = paytm_number;
    }

    public String getReferencecode() {
        return referencecode;
    }

    public String getReferenceused() {
        return referenceused;
    }

    public void setReferencecode(String referencecode) {
        this.referencecode = referencecode;
    }

    public void setReferenceused(String referenceused) {
        this.referenceused = referenceused;
    }

    public Integer getPayAmt() {
        return payAmt;
    }

    public void setPayAmt(Integer payAmt) {
        this.payAmt = payAmt;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }


    /**
     * Leaves every String and Integer null, viewType at 1 and isFirstTimeLogin false.
     */
    public UserDataModel(){}

    /**
     * Sets only the email; all other fields keep the same defaults as with the empty constructor.
     */
    public UserDataModel(String email) {
        this.email = email;
    }


    /**
     * Returns this so calls can chain, e.g. new UserDataModel(email).setViewType(2) yields a model
     * holding that email with viewType 2.
     */
    public UserDataModel setViewType(int viewType) {
        this.viewType = viewType;
        return this;
    }

    public int getViewType() {
        return viewType;
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRequest_Date() {
        return Request_Date;
    }

    /**
     * Assigns without this, because the lowercase parameter does not shadow the capitalized field.
     */
    public void setRequest_Date(String request_Date) {
        Request_Date = request_Date;
    }

    public String getApproved_Date() {
        return Approved_Date;
    }

    public void setApproved_Date(String approved_Date) {
        Approved_Date = approved_Date;
    }

    public Integer getUser_id() {
        return User_id;
    }

    public void setUser_id(Integer user_id) {
        User_id = user_id;
    }

    public Integer getTEZ() {
        return TEZ;
    }

    public void setTEZ(Integer TEZ) {
        this.TEZ = TEZ;
    }

    public Integer getPayment_approved() {
        return Payment_approved;
    }

    public void setPayment_approved(Integer payment_approved) {
        Payment_approved = payment_approved;
    }

    public Integer getPayment_id() {
        return Payment_id;
    }

    public void setPayment_id(Integer payment_id) {
        Payment_id = payment_id;
    }


    public Integer getClosing_balance() {
        return Closing_balance;
    }

    public void setClosing_balance(Integer closing_balance) {
        Closing_balance = closing_balance;
    }

    public Integer getDebit_balance() {
        return Debit_balance;
    }

    public void setDebit_balance(Integer debit_balance) {
        Debit_balance = debit_balance;
    }
}
