/*
 * Describes the rental that the server reports for a phone number, read through getters once the
 * answer is parsed. The id goes back into the pay request and numbers identifies the device over
 * Bluetooth. The amounts and endtime stay as text for the caller to parse. is_pay is the only
 * field that callers can change afterwards.
 */
package com.dallafen.sprout.ui.home.bean;

/**
 * The device rented to a phone (api/equipment/getEquipment). A null payload means none.
 */
public class JudgePayBean {

    /**
     * Rental (order) id, sent back to api/equipment/payequipment.
     */
    private int id;
    private String equipmentid;
    /**
     * Device number; its last 10 characters are matched against Bluetooth names.
     */
    private String numbers;
    /**
     * Fee to pay before use, a number as text ("0" = free).
     */
    private String moneys;
    /**
     * Rent amount, a number as text.
     */
    private String rentmoneys;
    /**
     * End of the rental, "yyyy-MM-dd HH:mm:ss".
     */
    private String endtime;
    /**
     * 0 = unpaid, 1 = paid.
     */
    private int is_pay;

    public int getId() {
        return id;
    }

    public String getEquipmentid() {
        return equipmentid;
    }

    public String getNumbers() {
        return numbers;
    }

    public String getMoneys() {
        return moneys;
    }

    public String getRentmoneys() {
        return rentmoneys;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(int is_pay) {
        this.is_pay = is_pay;
    }
}
