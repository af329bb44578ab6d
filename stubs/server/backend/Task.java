// Backend stand-in: a task (a shop's quiz with a reward and a coupon) held by the fake backend's Store.
package backend;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class Task {
    public static final int UNPAID = 1, PENDING = 2, PUBLISHED = 3, REJECTED = 4, EXPIRED = 5;

    public int id;
    public int shopId;
    public String title = "";
    /** Comma-joined Qiniu keys (or URLs) of the banner images. */
    public String images = "";
    /** Comma-joined links, one per image. */
    public String imagesUrl = "";
    /** Reward per copy, yuan. */
    public BigDecimal rewardPrice = BigDecimal.ZERO;
    /** Copies in all, and copies left. */
    public int nums;
    public int stock;
    /** Shop coupon template given with each copy (0 = none). */
    public int couponId;
    public String isPush = "0";
    public String pushDistance = "";
    public String sex = "0";
    public String age = "0";
    public boolean paid;
    public int status = PUBLISHED;
    public String reason = "";
    public int lookNum;
    public Set<Integer> participants = new LinkedHashSet<>();
    public List<Question> questions = new ArrayList<>();
    /** Deleted by its merchant (shop/task/del_task); kept for the answer records that point at it. */
    public boolean deleted;
    public long createtime;
}
