/*
 * Token request for a withdrawal: card, price as a string, and bank and owner details; type
 * defaults to "1".
 */
package com.calnora.mall.json.request;

public class WithdrawalRequest extends TokenRequestJson{
    public String card_id;
    public String price;
    public String type = "1";
    public String bank_name;

    public String withdraw_type;
    public String owner;
}
