/*
 * Reads shop_id, bond_status and bond from the inherited contentJson. Missing keys default to 0, 0
 * and an empty string.
 */
package com.calnora.mall.json.response;

public class ShopApplyResponse extends BaseResponseJson {
    public int shop_id;
    public int bond_status;
    public String bond;

    @Override
    protected void parseCustom(String orig) {
        if (this.contentJson == null)
            return;
        shop_id = this.contentJson.optInt("shop_id", 0);
        bond_status = this.contentJson.optInt("bond_status", 0);
        bond = contentJson.optString("bond", "");
    }
}
