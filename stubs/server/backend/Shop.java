// Backend stand-in: a shop held by the fake backend's Store.
package backend;

public class Shop {
    public int id;
    /** The owning merchant user (0 = none). */
    public int userId;
    public String name = "";
    public int catId;
    public String address = "";
    public String doorNumber = "";
    public String province = "";
    public String city = "";
    public String area = "";
    public String provinceName = "";
    public String cityName = "";
    public String areaName = "";
    public double lat;
    public double lng;
    /** Qiniu key or URL of the logo; "" = the first of images. */
    public String logo = "";
    /** Comma-joined Qiniu keys (or URLs) of the shop photos. */
    public String images = "";
    public String mobile = "";
    public String realname = "";
    public String beginTime = "09:00";
    public String endTime = "21:00";
    public String desc = "";
    /** 1 open, 2 resting. */
    public int businessStatus = 1;
    public String score = "5.0";
    /** Application review: 0 under review, 1 approved, 2 rejected. */
    public int status = 1;
    public String reason = "";
    /** Bond (yuan) the merchant pays for the shop, and whether it is paid (1) or not (0). */
    public java.math.BigDecimal bond = java.math.BigDecimal.ZERO;
    public int bondStatus;
    public long createtime;
}
