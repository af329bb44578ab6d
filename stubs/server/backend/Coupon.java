// Backend stand-in: a shop's coupon template held by the fake backend's Store.
package backend;

public class Coupon {
    public static final int OK = 1, EXPIRED = 2, USED_UP = 3;

    public int id;
    public int shopId;
    public String name = "";
    /** Spend at least fullPrice yuan, get reducePrice off. */
    public int fullPrice;
    public int reducePrice;
    /** Validity, epoch seconds. */
    public long startTime;
    public long endTime;
    public String desc = "【全场】通用";
    /** The coupon number shown to users. */
    public int ymId;
    public int status = OK;
    public boolean deleted;
    public long createtime;

    public boolean expired(long nowSec) {
        return endTime > 0 && endTime < nowSec;
    }
}
