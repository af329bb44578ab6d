/*
 * Turns app actions into HTTP POST requests. Each method fills a request bean from its arguments
 * and encodes it. Some methods also add the login token from UserInfoManager or the saved
 * coordinates from SettingManager. The method then passes the encoded bean, an endpoint path under
 * shop/, user/ or public/, and a target value to BaseModel.postRequest. The only state is the
 * callback given to the constructor, so every reply from every method arrives at that one
 * callback. The methods do not depend on each other and can be called in any order.
 */
package com.calnora.mall.dao;

import com.google.gson.Gson;
import com.calnora.mall.callback.OnResponseCallback;
import com.calnora.mall.entity.LookAddJson;
import com.calnora.mall.entity.UserInfo;
import com.calnora.mall.json.ParnterApplyRequest;
import com.calnora.mall.json.request.AccountInfoBean;
import com.calnora.mall.json.request.AddFeedbackJson;
import com.calnora.mall.json.request.AddWithdrawBean;
import com.calnora.mall.json.request.AddquestionRequest;
import com.calnora.mall.json.request.AnswerDetailRequest;
import com.calnora.mall.json.request.AnswerListBean;
import com.calnora.mall.json.request.AnswerRequest;
import com.calnora.mall.json.request.AnswerShopListBean;
import com.calnora.mall.json.request.CashierIndexJson;
import com.calnora.mall.json.request.DelAccountInforRequest;
import com.calnora.mall.json.request.DelCouponRes;
import com.calnora.mall.json.request.DelTaskRes;
import com.calnora.mall.json.request.EditProfileRequest;
import com.calnora.mall.json.request.EditShopJson;
import com.calnora.mall.json.request.ForgetPayPswJson;
import com.calnora.mall.json.request.HaveCouponInfoJson;
import com.calnora.mall.json.request.HaveCouponJson;
import com.calnora.mall.json.request.HomeTaskRequest;
import com.calnora.mall.json.request.IDRequest;
import com.calnora.mall.json.request.ModifyPhoneRequest;
import com.calnora.mall.json.request.MyBonusDeatilsRequest;
import com.calnora.mall.json.request.MyBonusReqJson;
import com.calnora.mall.json.request.MyCollectRequest;
import com.calnora.mall.json.request.MyFromUserRequest;
import com.calnora.mall.json.request.MyPublicityRequest;
import com.calnora.mall.json.request.NearbyRequest;
import com.calnora.mall.json.request.OtherIndexRequest;
import com.calnora.mall.json.request.ProductListRes;
import com.calnora.mall.json.request.QuestionListRes;
import com.calnora.mall.json.request.RechargeIndexJson;
import com.calnora.mall.json.request.ScanOffJson;
import com.calnora.mall.json.request.SendMessage;
import com.calnora.mall.json.request.ShopBannerJson;
import com.calnora.mall.json.request.ShopIDRequest;
import com.calnora.mall.json.request.ShopTaskIndexJson;
import com.calnora.mall.json.request.ShopTaskRequest;
import com.calnora.mall.json.request.TakeReleaseEntity;
import com.calnora.mall.json.request.TakeReleaseJsonEntity;
import com.calnora.mall.json.request.TaskInfoJson;
import com.calnora.mall.json.request.TokenRequestJson;
import com.calnora.mall.json.request.UpdatePayPswJson;
import com.calnora.mall.json.request.UpdateUserPswJson;
import com.calnora.mall.json.request.WithdrawInfoRequest;
import com.calnora.mall.json.request.WithdrawalRequest;
import com.calnora.mall.json.request.WriteOffJson;
import com.calnora.mall.manager.SettingManager;
import com.calnora.mall.manager.UserInfoManager;

/**
 * Extends BaseModel only to reuse postRequest and its stored callback; none of BaseModel's
 * methods, including the sendRequest hook, are overridden here.
 */
public class BaseEnginDao extends BaseModel{

    /**
     * BaseModel keeps this callback and hands it both the success and the failure of every request
     * sent through this instance.
     */
    public BaseEnginDao(OnResponseCallback onResponseCallback) {
        super(onResponseCallback);
    }
    /**
     * 首页广告
     * @param target
     */
    public void getShopBanner(int target){
        // No field is assigned, so the request carries only what ShopBannerJson.encodeRequest
        // produces for a fresh bean.
        ShopBannerJson shopBannerJson = new ShopBannerJson();
        postRequest("shop/home/get_banner",shopBannerJson.encodeRequest(),target);
    }
    /**
     * 商家首页
     * @param target
     */
    public void shopHomeIndex(int target){
        // The token field is left as TokenRequestJson creates it; getUserInfo is the only method
        // in this class that assigns token on a TokenRequestJson before sending.
        TokenRequestJson tokenRequestJson = new TokenRequestJson();
        postRequest("shop/home/index",tokenRequestJson.encodeRequest(),target);
    }

    /**
     * 商家任务列表
     * @param status
     * @param page
     * @param pagesize
     * @param target
     */
    public void shopTaskIndex(int status,int page,int pagesize,int target){
        // status, page and pagesize pass through unchanged as ints; BaseModel later reads every
        // top-level value with optString, so a page of 2 becomes the form value "2".
        ShopTaskIndexJson shopTaskIndexJson = new ShopTaskIndexJson();
        shopTaskIndexJson.status = status;
        shopTaskIndexJson.page = page;
        shopTaskIndexJson.pagesize = pagesize;
        postRequest("shop/task/index",shopTaskIndexJson.encodeRequest(),target);
    }

    /**
     * 发布问题
     * @param taskID
     * @param questionID
     * @param target
     */
    public void addQuestion(String taskID,String questionID,int target){
        // The token is read from UserInfoManager at call time, so the request carries whatever
        // getToken returns at that moment. questionID is sent as given under question_list, with
        // no splitting or formatting here.
        AddquestionRequest addquestionRequest = new AddquestionRequest();
        addquestionRequest.token = UserInfoManager.getInstance().getToken();
        addquestionRequest.question_list = questionID;
        addquestionRequest.task_id = taskID;
        postRequest("user/home/add_question",addquestionRequest.encodeRequest(),target);
    }

    /**
     * 应答
     * @param id
     * @param target
     */
    public void answer(String id,int target){
        // answer and answerAward build the same AnswerRequest with token and id and differ only in
        // endpoint, immediate_answer versus receive.
        AnswerRequest answerRequest = new AnswerRequest();
        answerRequest.token = UserInfoManager.getInstance().getToken();
        answerRequest.id = id;
        postRequest("user/task/immediate_answer",answerRequest.encodeRequest(),target);
    }

    /**
     * 应答领取
     * @param id
     * @param target
     */
    public void answerAward(String id,int target){
        AnswerRequest answerRequest = new AnswerRequest();
        answerRequest.token = UserInfoManager.getInstance().getToken();
        answerRequest.id = id;
        postRequest("user/task/receive",answerRequest.encodeRequest(),target);
    }

    /**
     * 选项类型
     * @param target
     */
    public void questionCatList(int target){
        TokenRequestJson tokenRequestJson = new TokenRequestJson();
        postRequest("shop/task/question_cat_list",tokenRequestJson.encodeRequest(),target);
    }

    /**
     * 问卷调查列表
     * @param type_id
     * @param target
     */
    public void questionList(String type_id,int target){
        // The type_id argument is sent under the bean's id field.
        QuestionListRes questionListRes = new QuestionListRes();
        questionListRes.id = type_id;
        postRequest("shop/task/question_list",questionListRes.encodeRequest(),target);
    }

    /**
     * 获取首页，任务列表
     * @param homeTaskRequest
     * @param target
     */
    public void homeTaskGet(HomeTaskRequest homeTaskRequest,int target){
        // The caller builds and fills the HomeTaskRequest; nothing is added here, not even a
        // token.
        postRequest("public/task/index",homeTaskRequest.encodeRequest(),target);
    }

    /**
     * 商家信息
     * @param shop_id
     * @param target
     */
    public void homeGoShop(String shop_id,int target){
        // The current token is sent alongside shop_id.
        ShopIDRequest shopIDRequest = new ShopIDRequest();
        shopIDRequest.shop_id = shop_id;
        shopIDRequest.token = UserInfoManager.getInstance().getToken();
        postRequest("public/shop/shopInfo",shopIDRequest.encodeRequest(),target);
    }

    /**
     * 商家任务列表
     * @param id
     * @param page
     * @param pagesize
     * @param target
     */
    public void homeGoShopTask(String id,int page,int pagesize,int target){
        // Coordinates come from SettingManager's saved shop position and are turned into strings
        // by concatenation with an empty string, so a latitude of 31.2 is sent as "31.2".
        ShopTaskRequest shopTaskRequest = new ShopTaskRequest();
        shopTaskRequest.shop_id = id;
        shopTaskRequest.page = page;
        shopTaskRequest.pagesize = pagesize;
        shopTaskRequest.latitude = SettingManager.getInstance().getShopLat() + "";
        shopTaskRequest.longitude = SettingManager.getInstance().getShopLng() + "";

        // A missing user profile does not stop the request: sex and age keep their starting value
        // 0 and are sent as 0.
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        int sex = 0;
        int age = 0;
        if(userInfo != null){
            sex = userInfo.sex;
            age = userInfo.age;
        }
        shopTaskRequest.sex = sex;
        shopTaskRequest.age = age;
        postRequest("public/task/task_list",shopTaskRequest.encodeRequest(),target);
    }

    /**
     * 商家信息收藏
     * @param id
     * @param target
     */
    public void homeGoShopCollect(String id,int target){
        // The id argument goes under id together with the current token; the endpoint is
        // user/home/collectDo.
        IDRequest idRequest = new IDRequest();
        idRequest.id = id;
        idRequest.token = UserInfoManager.getInstance().getToken();
        postRequest("user/home/collectDo",idRequest.encodeRequest(),target);
    }
    /**
     * 获取附近店铺
     */
    public void getNearbyShop(NearbyRequest nearbyRequest,int target){
        // getNearbyShop and getNearbyShopList both send the caller's NearbyRequest untouched and
        // differ only in endpoint, shopList versus shop_list.
        postRequest("public/shop/shopList",nearbyRequest.encodeRequest(),target);
    }

    /**
     * 附近店铺列表
     * @param nearbyRequest
     * @param target
     */
    public void getNearbyShopList(NearbyRequest nearbyRequest,int target){

        postRequest("public/shop/shop_list",nearbyRequest.encodeRequest(),target);

    }

    /**
     * 发布任务
     * @param takeReleaseEntity
     * @param target
     */
    public void shopTaskRelease(TakeReleaseEntity takeReleaseEntity,int target){
        // Copies the entity field by field into a flat request bean before encoding; all fields
        // except question_list are assigned as they are.
        TakeReleaseJsonEntity takeReleaseJsonEntity = new TakeReleaseJsonEntity();
        takeReleaseJsonEntity.id = takeReleaseEntity.id;
        takeReleaseJsonEntity.images = takeReleaseEntity.images;
        // question_list is serialized with Gson, so this field holds JSON text rather than a list;
        // a two-item list becomes one string of the form [{...},{...}].
        takeReleaseJsonEntity.question_list = new Gson().toJson(takeReleaseEntity.question_list);
        takeReleaseJsonEntity.coupon_id = takeReleaseEntity.coupon_id;
        takeReleaseJsonEntity.reward_price = takeReleaseEntity.reward_price;
        takeReleaseJsonEntity.nums = takeReleaseEntity.nums;
        takeReleaseJsonEntity.is_push = takeReleaseEntity.is_push;
        takeReleaseJsonEntity.sex = takeReleaseEntity.sex;
        takeReleaseJsonEntity.age = takeReleaseEntity.age;
        takeReleaseJsonEntity.images_url = takeReleaseEntity.images_url;
        takeReleaseJsonEntity.push_distance = takeReleaseEntity.push_distance;
        takeReleaseJsonEntity.title = takeReleaseEntity.title;
        postRequest("shop/task/release",takeReleaseJsonEntity.encodeRequest(),target);

    }
    /**
     * 收银台
     * @param pay_type
     * @param type_id
     */
    public void cashierIndex(String pay_type,String type_id,String order_id,String pwd,int target){
        // The pay password pwd is sent as passed, next to pay_type, type_id and order_id; no token
        // is assigned here.
        CashierIndexJson cashierIndexJson = new CashierIndexJson();
        cashierIndexJson.pay_type = pay_type;
        cashierIndexJson.type_id = type_id;
        cashierIndexJson.order_id = order_id;
        cashierIndexJson.pwd = pwd;
        postRequest("public/cashier/index",cashierIndexJson.encodeRequest(),target);
    }

    /**
     * 获取用户信息
     * @param target
     */
    public void getUserInfo(int target){
        TokenRequestJson tokenRequestJson = new TokenRequestJson();
        // The token is copied in explicitly before encoding.
        tokenRequestJson.token = UserInfoManager.getInstance().getToken();
        postRequest("user/user/index",tokenRequestJson.encodeRequest(),target);
    }

    /**
     * 提交意见
     * @param desc
     * @param target
     */
    public void addFeedback(String desc,int target){
        // Only desc is set on the feedback bean.
        AddFeedbackJson feedbackJson = new AddFeedbackJson();
        feedbackJson.desc = desc;
        postRequest("public/feedback/addFeedback",feedbackJson.encodeRequest(),target);
    }

    /**
     * 修改密码
     * @param oldPsw
     * @param newPsw
     * @param target
     */
    public void updateUserPsw(String oldPsw,String newPsw,int target){
        // The old and new passwords go under old_psw and new_psw exactly as given; nothing is
        // hashed or checked here.
        UpdateUserPswJson updateUserPswJson = new UpdateUserPswJson();
        updateUserPswJson.old_psw = oldPsw;
        updateUserPswJson.new_psw = newPsw;
        postRequest("public/user/updateUserPsw",updateUserPswJson.encodeRequest(),target);
    }

    /**
     * 修改支付密码
     * @param oldPsw
     * @param newPsw
     * @param target
     */
    public void updatePayPsw(String oldPsw,String newPsw,int target){
        // The new pay password goes in paypsw, not in a new_psw field as in updateUserPsw.
        UpdatePayPswJson updatePayPswJson = new UpdatePayPswJson();
        updatePayPswJson.old_psw = oldPsw;
        updatePayPswJson.paypsw = newPsw;
        postRequest("public/user/updatePayPsw",updatePayPswJson.encodeRequest(),target);
    }


    /**
     * 我的财富
     * @param type
     * @param target
     */
    public void getMyBonus(int type,int target){
        // Adds the current token along with the caller's type.
        MyBonusReqJson myBonusReqJson = new MyBonusReqJson();
        myBonusReqJson.token = UserInfoManager.getInstance().getToken();
        myBonusReqJson.type = type;
        postRequest("user/user/myPrice",myBonusReqJson.encodeRequest(),target);
    }

    /**
     * 我的奖金详情
     * @param myBonusDeatilsRequest
     * @param target
     */
    public void getMyBonusDetail(MyBonusDeatilsRequest myBonusDeatilsRequest,int target){
        // Writes the token into the caller's own bean, so if the object is reused later it still
        // holds the token from this call.
        myBonusDeatilsRequest.token = UserInfoManager.getInstance().getToken();
        postRequest("user/user/myPriceLists",myBonusDeatilsRequest.encodeRequest(),target);
    }

    /**
     * 我的收藏
     * @param page
     * @param target
     */
    public void getMyCollect(int page,int target){
        // Sends the saved coordinates as strings and the page; no pagesize or token is set here.
        MyCollectRequest myCollectRequest = new MyCollectRequest();
        myCollectRequest.latitude = SettingManager.getInstance().getShopLat()+"";
        myCollectRequest.longitude = SettingManager.getInstance().getShopLng()+"";
        myCollectRequest.page = page;
        postRequest("user/user/myColl",myCollectRequest.encodeRequest(),target);
    }

    /**
     * 修改手机号
     * @param newMobile
     * @param code
     * @param target
     */
    public void modifyPhone(String newMobile,String code,int target){
        // The verification code and the new number are sent together in one request.
        ModifyPhoneRequest modifyPhoneRequest = new ModifyPhoneRequest();
        modifyPhoneRequest.code = code;
        modifyPhoneRequest.mobile = newMobile;
        postRequest("public/user/updateMobile",modifyPhoneRequest.encodeRequest(),target);
    }

    /**
     * 修改名称，头像
     * @param editProfileRequest
     * @param target
     */
    public void editProfile(EditProfileRequest editProfileRequest,int target){
        // Passes the caller's bean through without adding anything.
        postRequest("public/user/updateUserInfo",editProfileRequest.encodeRequest(),target);
    }

    /**
     * Takes no target and always posts with target 0. card_owner is sent under owner and pay_type
     * under type.
     */
    public void withdrawal(String price, String withdraw_type, String card_id, String bank_name, String card_owner, String pay_type){
        WithdrawalRequest withdrawalRequest  = new WithdrawalRequest();
        withdrawalRequest.bank_name=bank_name;
        withdrawalRequest.price = price;
        withdrawalRequest.withdraw_type = withdraw_type;
        withdrawalRequest.card_id = card_id;
        withdrawalRequest.owner = card_owner;
        withdrawalRequest.type = pay_type;
        postRequest("public/withdraw/index",withdrawalRequest.encodeRequest(),0);
    }

    /**
     * 编辑店铺
     * @param editShopJson
     * @param target
     */
    public void editShop(EditShopJson editShopJson,int target){
        // Passes the caller's EditShopJson through untouched.
        postRequest("shop/home/edit_shop",editShopJson.encodeRequest(),target);
    }

    /**
     * 任务详情
     * @param id
     * @param target
     */
    public void taskInfo(String id,int target){
        // The task id is the only field set.
        TaskInfoJson taskInfoJson = new TaskInfoJson();
        taskInfoJson.id = id;
        postRequest("shop/task/info",taskInfoJson.encodeRequest(),target);
    }

    /**
     * 商品列表
     * @param shop_id
     * @param page
     * @param pagesize
     * @param target
     */
    public void productList(String shop_id,int page,int pagesize,int target){
        // page and pagesize are chosen by the caller here, while CouponsDao and CollectPersonDao
        // fix pagesize at 10.
        ProductListRes productListRes = new ProductListRes();
        productListRes.shop_id = shop_id;
        productListRes.page = page;
        productListRes.pagesize = pagesize;
        postRequest("public/shop/product_list",productListRes.encodeRequest(),target);
    }

    /**
     * 领取人员
     * @param username
     * @param page
     * @param pagesize
     * @param target
     */
    public void haveCoupon(String username,int page,int pagesize,int target){
        // username, page and pagesize are copied straight into the bean.
        HaveCouponJson haveCouponJson = new HaveCouponJson();
        haveCouponJson.username = username;
        haveCouponJson.page = page;
        haveCouponJson.pagesize = pagesize;
        postRequest("shop/home/have_coupon",haveCouponJson.encodeRequest(),target);
    }

    /**
     * 领取人员详情，优惠码
     * @param user_id
     * @param username
     * @param page
     * @param pagesize
     * @param target
     */
    public void haveCouponInfo(String user_id,String username,int page,int pagesize,int target){
        // The username argument is sent under ym_id; user_id, page and pagesize keep their own
        // names.
        HaveCouponInfoJson haveCouponInfoJson = new HaveCouponInfoJson();
        haveCouponInfoJson.user_id = user_id;
        haveCouponInfoJson.ym_id = username;
        haveCouponInfoJson.page = page;
        haveCouponInfoJson.pagesize = pagesize;
        postRequest("shop/home/have_coupon_info",haveCouponInfoJson.encodeRequest(),target);
    }

    /**
     * 充值
     * @param price
     * @param target
     */
    public void rechargeIndex(String price,int target){
        // price stays a String, so its formatting, such as the number of decimal places, is
        // whatever the caller passes.
        RechargeIndexJson rechargeIndexJson = new RechargeIndexJson();
        rechargeIndexJson.price = price;
        postRequest("public/recharge/index",rechargeIndexJson.encodeRequest(),target);
    }

    /**
     * 充值记录
     * @param myPublicityRequest
     * @param target
     */
    public void getRechargeList(MyPublicityRequest myPublicityRequest,int target){
        // Like getMyBonusDetail, writes the token into the caller's bean before encoding it.
        myPublicityRequest.token = UserInfoManager.getInstance().getToken();
        postRequest("public/recharge/rechargeList",myPublicityRequest.encodeRequest(),target);
    }

    /**
     * 忘记支付密码
     * @param phone
     * @param psw
     */
    public void forgetPayPsw(String code,String phone,String psw,int target){
        // code, mobile and the new pay password are sent together; the phone argument goes under
        // mobile.
        ForgetPayPswJson forgetPayPswJson = new ForgetPayPswJson();
        forgetPayPswJson.code = code;
        forgetPayPswJson.mobile = phone;
        forgetPayPswJson.paypsw = psw;
        postRequest("public/user/forget_payPsw",forgetPayPswJson.encodeRequest(),target);
    }

    /**
     * 商家申请入驻信息绑定
     * @param target
     */
    public void getBand(int target){
        // getBand, getStatus and getInfo each send a fresh TokenRequestJson with nothing assigned,
        // to three shop/apply endpoints.
        TokenRequestJson shopTaskIndexJson = new TokenRequestJson();
        postRequest("shop/apply/get_band",shopTaskIndexJson.encodeRequest(),target);
    }

    /**
     * 邀请好友
     * @param target
     */
    public void shareIndex(int target){
        TokenRequestJson requestJson = new TokenRequestJson();
        // Sends a fresh TokenRequestJson to public/Share/index, keeping the path exactly as
        // written.
        postRequest("public/Share/index",requestJson.encodeRequest(),target);
    }

    /**
     * 商家申请入驻状态接口
     * @param target
     */
    public void getStatus(int target){
        TokenRequestJson requestJson = new TokenRequestJson();
        postRequest("shop/apply/get_status",requestJson.encodeRequest(),target);
    }

    /**
     * 商家申请入驻信息
     * @param target
     */
    public void getInfo(int target){
        TokenRequestJson requestJson = new TokenRequestJson();
        postRequest("shop/apply/get_info",requestJson.encodeRequest(),target);
    }

    /**
     * 删除优惠券
     * @param id
     * @param target
     */
    public void delCoupon(int id,int target){
        // The id here is an int, while delTask takes its id as a String.
        DelCouponRes delCoupon = new DelCouponRes();
        delCoupon.id = id;
        postRequest("shop/coupon/del_coupon",delCoupon.encodeRequest(),target);
    }
    /**
     * 删除任务
     * @param id
     * @param target
     */
    public void delTask(String id,int target){
        DelTaskRes delTaskRes = new DelTaskRes();
        // Only the task id is set before posting to shop/task/del_task.
        delTaskRes.id = id;
        postRequest("shop/task/del_task",delTaskRes.encodeRequest(),target);
    }

    /**
     * 用户出示优惠券（商家扫码核销）
     * @param user_id
     * @param coupon_user_id
     * @param target
     */
    public void scanOff(String user_id,String coupon_user_id ,int target){
        // coupon_user_id is sent under user_coupon_id; writeOff below sends a coupon_id instead.
        ScanOffJson scanOffJson = new ScanOffJson();
        scanOffJson.user_id = user_id;
        scanOffJson.user_coupon_id = coupon_user_id;
        postRequest("shop/home/scan_off",scanOffJson.encodeRequest(),target);
    }

    /**
     * 直接核销优惠券
     * @param user_id
     * @param coupon_id
     * @param target
     */
    public void writeOff(String user_id,String coupon_id ,int target){
        // user_id and coupon_id are the only fields set.
        WriteOffJson writeOffJson = new WriteOffJson();
        writeOffJson.user_id = user_id;
        writeOffJson.coupon_id = coupon_id;
        postRequest("shop/home/write_off",writeOffJson.encodeRequest(),target);
    }

    /**
     * 增加查看次数
     * @param id
     */
    public void addLook(String id,int target){
        // addLook and addParticipants both use LookAddJson with only id set and differ only in
        // endpoint.
        LookAddJson bean = new LookAddJson();
        bean.id = id;
        postRequest("user/task/add_look",bean.encodeRequest(),target);
    }

    /**
     * 参与人数+1
     * @param target
     */
    public void addParticipants(String id,int target){
        LookAddJson bean = new LookAddJson();
        bean.id = id;
        postRequest("user/task/add_participants",bean.encodeRequest(),target);
    }

    /**
     * 代理商申请入驻状态接口
     * @param target
     */
    public void getAgentStatus(int target){
        // A fresh TokenRequestJson with nothing assigned is posted to the agent status endpoint.
        TokenRequestJson requestJson = new TokenRequestJson();
        postRequest("public/agent/get_status",requestJson.encodeRequest(),target);
    }

    /**
     * The phone number goes into the bean's id field; no other field is set.
     */
    public void sendMessage(String phone,int target){
        SendMessage sendMessage = new SendMessage();
        sendMessage.id = phone;
        postRequest("shop/product/send_message",sendMessage.encodeRequest(),target);
    }

    /**
     * page and pagesize are converted with String.valueOf because this bean holds them as Strings;
     * shope_id is sent as shop_id, and the token is added.
     */
    public void answerList(String shope_id,int page,int pagersize,int target){
        AnswerListBean bean = new AnswerListBean();
        bean.page = String.valueOf(page);
        bean.shop_id = shope_id;
        bean.pagesize = String.valueOf(pagersize);
        bean.token = UserInfoManager.getInstance().getToken();
        postRequest("user/home/answer_list",bean.encodeRequest(),target);
    }

    /**
     * Same string conversion of page and pagesize as answerList, with a token but no shop id.
     */
    public void answerShopList(int page,int pagersize,int target){
        AnswerShopListBean bean = new AnswerShopListBean();
        bean.page = String.valueOf(page);
        bean.pagesize = String.valueOf(pagersize);
        bean.token = UserInfoManager.getInstance().getToken();
        postRequest("user/home/answer_shops",bean.encodeRequest(),target);
    }

    public void answerDetail(String task_id,int target){
        // Sends the current token with the task_id.
        AnswerDetailRequest answerDetailRequest = new AnswerDetailRequest();
        answerDetailRequest.token = UserInfoManager.getInstance().getToken();
        answerDetailRequest.task_id = task_id;
        postRequest("user/home/answer_detail",answerDetailRequest.encodeRequest(),target);
    }

    public void withdrawInfo(int type,int target){
        // Sends the current token with the caller's type.
        WithdrawInfoRequest withdrawInfoRequest = new WithdrawInfoRequest();
        withdrawInfoRequest.token = UserInfoManager.getInstance().getToken();
        withdrawInfoRequest.type = type;
        postRequest("public/withdraw/withdraw_info",withdrawInfoRequest.encodeRequest(),target);
    }

    public void delAccountInfo(String id,int target){
        // Sends the current token with the id of the account entry.
        DelAccountInforRequest delAccountInforRequest = new DelAccountInforRequest();
        delAccountInforRequest.token = UserInfoManager.getInstance().getToken();
        delAccountInforRequest.id = id;
        postRequest("public/withdraw/del_account_info",delAccountInforRequest.encodeRequest(),target);
    }

    /**
     * The caller's AccountInfoBean is sent as it is; no token is added here.
     */
    public void addAccountInfo(AccountInfoBean bean,int target){
        postRequest("public/withdraw/add_account_info",bean.encodeRequest(),target);
    }

    /**
     * The withdrawal password psw travels with price, account id, type and the current token.
     * withdrawal above posts to public/withdraw/index with target 0 instead.
     */
    public void addWithdraw(String price,String id,String type,String psw,int target){
        AddWithdrawBean bean = new AddWithdrawBean();
        bean.token = UserInfoManager.getInstance().getToken();
        bean.price = price;
        bean.id = id;
        bean.type = type;
        bean.psw = psw;
        postRequest("public/withdraw/add_withdraw",bean.encodeRequest(),target);
    }

    public void publicOtherIndex(int type,int target){
        // Only type is set; no token is added.
        OtherIndexRequest otherIndexRequest = new OtherIndexRequest();
        otherIndexRequest.type = type;
        postRequest("public/other/index",otherIndexRequest.encodeRequest(),target);
    }

    /**
     * The pass argument is sent under code, and the two card images under card_image_front and
     * card_image_opposite; the current token is added too.
     */
    public void publicParnterApply(String mobile,String name,String pass,String card_front,String card_end,int target){
        ParnterApplyRequest parnterApplyRequest = new ParnterApplyRequest();
        parnterApplyRequest.token = UserInfoManager.getInstance().getToken();
        parnterApplyRequest.mobile = mobile;
        parnterApplyRequest.name = name;
        parnterApplyRequest.code = pass;
        parnterApplyRequest.card_image_front =card_front;
        parnterApplyRequest.card_image_opposite=card_end;

        postRequest("public/partner/apply",parnterApplyRequest.encodeRequest(),target);
    }

    public void publicParnterGetStatus(int target){
        // publicParnterGetStatus and getUserMyParnter each post a fresh TokenRequestJson with
        // nothing assigned.
        TokenRequestJson tokenRequestJson = new TokenRequestJson();
        postRequest("public/partner/get_status",tokenRequestJson.encodeRequest(),target);
    }

    public void getUserMyParnter(int target){
        TokenRequestJson requestJson = new TokenRequestJson();
        postRequest("user/user/my_parnter",requestJson.encodeRequest(),target);
    }

    public void userMyFromUser(int page,int pagesize,int target){
        // userMyFromUser and userMyFromShop send the same MyFromUserRequest shape and differ only
        // in endpoint, my_from_user versus my_from_shop.
        MyFromUserRequest myFromUserRequest = new MyFromUserRequest();
        myFromUserRequest.page = page;
        myFromUserRequest.pagesize = pagesize;
        postRequest("user/user/my_from_user",myFromUserRequest.encodeRequest(),target);
    }

    public void userMyFromShop(int page,int pagesize,int target){
        MyFromUserRequest myFromUserRequest = new MyFromUserRequest();
        myFromUserRequest.page = page;
        myFromUserRequest.pagesize = pagesize;
        postRequest("user/user/my_from_shop",myFromUserRequest.encodeRequest(),target);
    }

    public void userUserShop(int target){
        // userUserShop, userHomeRenew and publicOtherGetRate each post a bare TokenRequestJson to
        // their own endpoint.
        TokenRequestJson requestJson = new TokenRequestJson();
        postRequest("user/user/shop_bond",requestJson.encodeRequest(),target);
    }

    public void userHomeRenew(int target){
        TokenRequestJson requestJson = new TokenRequestJson();
        postRequest("user/home/renew",requestJson.encodeRequest(),target);
    }

    public void publicOtherGetRate(int target){
        TokenRequestJson requestJson = new TokenRequestJson();
        postRequest("public/other/get_rate",requestJson.encodeRequest(),target);
    }

}
