// Backend stand-in: a shop's product held by the fake backend's Store.
package backend;

import java.math.BigDecimal;

public class Product {
    public int id;
    public int shopId;
    public String name = "";
    public String content = "";
    /** Sale (discounted) price and original price, yuan. */
    public BigDecimal price = BigDecimal.ZERO;
    public BigDecimal costPrice = BigDecimal.ZERO;
    /** Comma-joined Qiniu keys (or URLs). */
    public String images = "";
    /** The add/edit switch: 2 on sale, 1 off. */
    public int status = 2;
    /** Review: 0 pending, 1 approved, 2 rejected (with reason). */
    public int verityStatus = 1;
    public String reason = "";
    public boolean deleted;
    public long createtime;
}
