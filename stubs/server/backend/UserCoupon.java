// Backend stand-in: a copy of a shop coupon owned by a user, held by the fake backend's Store.
package backend;

public class UserCoupon {
    public int id;
    public int userId;
    public int couponId;
    public int shopId;
    public int taskId;
    /** 0 unused, 1 used. */
    public int status;
    public long createtime;
    public long usedTime;
}
