// Stand-in for the maker's server client and its server (Api, also named API by some callers): in-process, data kept in the app's SharedPreferences.
package cn.wandersnail.internal.api;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Patterns;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import apiinit.InitProvider;
import cn.wandersnail.internal.api.callback.RespCallback;
import cn.wandersnail.internal.api.callback.RespDataCallback;
import cn.wandersnail.internal.api.callback.SimpleRespCallback;
import cn.wandersnail.internal.api.entity.InitResult;
import cn.wandersnail.internal.api.entity.req.AccessTokenLoginBody;
import cn.wandersnail.internal.api.entity.req.EmailLoginReq;
import cn.wandersnail.internal.api.entity.req.EmailRegisterReq;
import cn.wandersnail.internal.api.entity.resp.AppGoods;
import cn.wandersnail.internal.api.entity.resp.AppUniversal;
import cn.wandersnail.internal.api.entity.resp.BenefitPackage;
import cn.wandersnail.internal.api.entity.resp.BoundAccount;
import cn.wandersnail.internal.api.entity.resp.ContinuousSignInConfig;
import cn.wandersnail.internal.api.entity.resp.ContinuousSignInInfo;
import cn.wandersnail.internal.api.entity.resp.ContinuousSignInRecord;
import cn.wandersnail.internal.api.entity.resp.ContinuousSignInResult;
import cn.wandersnail.internal.api.entity.resp.Feedback;
import cn.wandersnail.internal.api.entity.resp.LoginVO;
import cn.wandersnail.internal.api.entity.resp.Message;
import cn.wandersnail.internal.api.entity.resp.OfflineUseLicense;
import cn.wandersnail.internal.api.entity.resp.OpenPlatformApp;
import cn.wandersnail.internal.api.entity.resp.OrderData;
import cn.wandersnail.internal.api.entity.resp.RegisterInviteAwardRecord;
import cn.wandersnail.internal.api.entity.resp.RegisterInviteAwardRecordItem;
import cn.wandersnail.internal.api.entity.resp.RegisterInviteInfo;
import cn.wandersnail.internal.api.entity.resp.RegisterInviteRecord;
import cn.wandersnail.internal.api.entity.resp.ScoreReviewRecord;
import cn.wandersnail.internal.api.entity.resp.UserDetailInfo;
import cn.wandersnail.internal.api.entity.resp.UserInfo;
import cn.wandersnail.internal.api.entity.resp.VipInfo;
import cn.wandersnail.internal.api.entity.resp.WXPayOrderResult;

/**
 * Server data lives in the preferences file "internal_api_server". What an operator would set on a real server is read
 * from keys that only {@link #putServerData} writes: "app_universal" (AppUniversal), "goods" (list of AppGoods),
 * "sign_in_config" (ContinuousSignInConfig), "invite_config" (RegisterInviteInfo, reward days), "ad_data" (map),
 * "messages" (list of Message), "vip:&lt;uid&gt;" (VIP expiry millis), "benefit_packages:&lt;uid&gt;" and "invite_awards:&lt;uid&gt;" (lists).
 * Verify codes "sent" by e-mail are kept under "verify_code:&lt;email&gt;". Billing never takes money: orders stay
 * UNPAID, card keys and offline licences are refused, and nothing grants VIP.
 */
public final class Api {
    public interface NetworkTimeCallback {
        void onResult(long time);
    }

    private static final Api INSTANCE = new Api();
    private static final Gson GSON = new Gson();
    private static final ApiCache CACHE = new ApiCache();
    private static final long CODE_VALID_MILLIS = 10 * 60 * 1000;
    private final SecureRandom random = new SecureRandom();
    private Context context;
    private InitResult initResult;

    private static final class Account {
        String uid;
        String email;
        String passwordHash;
        String nickname;
        String inviteCode;
        String invitedBy;
        long createTime;
    }

    private static final class Order {
        String orderId;
        String uid;
        String goodsId;
        String payMethod;
        String status;
        long createTime;
    }

    public static Api instance() {
        return INSTANCE;
    }

    public static ApiCache cache() {
        return CACHE;
    }

    public static Gson gson() {
        return GSON;
    }

    /**
     * The running application (else the one handed to initialize).
     */
    public static Context appContext() {
        return context();
    }

    @SuppressLint("PrivateApi")
    static Context context() {
        // The running application wins over a remembered one, so a new process (or a new test's
        // application) never reads the storage of an earlier one.
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null) INSTANCE.context = app;
        } catch (Exception ignored) {
        }
        return INSTANCE.context;
    }

    private static SharedPreferences server() {
        return context().getSharedPreferences("internal_api_server", Context.MODE_PRIVATE);
    }

    private static <T> T read(String key, Type type) {
        String json = server().getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    private static <T> List<T> readList(String key, Class<T> cls) {
        List<T> list = read(key, TypeToken.getParameterized(List.class, cls).getType());
        return list == null ? new ArrayList<>() : list;
    }

    private static void write(String key, Object value) {
        if (value == null) {
            server().edit().remove(key).commit();
        } else {
            server().edit().putString(key, GSON.toJson(value)).commit();
        }
    }

    /**
     * What the server's operator stores (configuration, goods, VIP state, packages handed out): keys in the class comment.
     */
    public void putServerData(String key, Object value) {
        write(key, value);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void reply(RespCallback cb, boolean ok, String msg) {
        if (cb != null) post(() -> cb.onResponse(ok, ok ? 0 : -1, msg));
    }

    private static void reply(SimpleRespCallback cb, boolean ok, String msg) {
        if (cb != null) post(() -> cb.onResponse(ok, ok ? 0 : -1, msg));
    }

    private static <T> void reply(RespDataCallback<T> cb, boolean ok, String msg, T data) {
        if (cb != null) post(() -> cb.onResponse(ok, ok ? 0 : -1, msg, data));
    }

    private static Map<String, Account> accounts() {
        Map<String, Account> map = read("accounts", new TypeToken<LinkedHashMap<String, Account>>() {}.getType());
        return map == null ? new LinkedHashMap<>() : map;
    }

    private static Account accountByUid(String uid) {
        for (Account a : accounts().values()) {
            if (a.uid.equals(uid)) return a;
        }
        return null;
    }

    private static void save(Account account) {
        Map<String, Account> map = accounts();
        map.put(account.email, account);
        write("accounts", map);
    }

    private static Map<String, String> tokens() {
        Map<String, String> map = read("tokens", new TypeToken<LinkedHashMap<String, String>>() {}.getType());
        return map == null ? new LinkedHashMap<>() : map;
    }

    /**
     * The account of the session whose token the client keeps, or null.
     */
    private static Account current() {
        LoginVO vo = CACHE.get(LoginVO.class);
        if (vo == null || vo.getToken() == null) return null;
        String uid = tokens().get(vo.getToken());
        return uid == null ? null : accountByUid(uid);
    }

    private static String hash(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String randomString(String chars, int len) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < len; i++) sb.append(chars.charAt(random.nextInt(chars.length())));
        return sb.toString();
    }

    private static String displayName(Account a) {
        return a.nickname != null && !a.nickname.isEmpty() ? a.nickname : a.email;
    }

    /**
     * appKey is ignored here: SUCCESS is always stored and posted to the provider on the main
     * thread without checking anything, unlike the library's client, which initializes against its
     * server.
     */
    public boolean initialize(Application app, String appKey, InitProvider provider) {
        context = app;
        initResult = InitResult.SUCCESS;
        if (provider != null) post(() -> provider.onInitComplete(InitResult.SUCCESS));
        return true;
    }

    public InitResult getInitResult() {
        return initResult;
    }

    public boolean isLoginRequired() {
        return current() == null;
    }

    /**
     * No IP geolocation service is reachable from here: the address stays unknown.
     */
    public String getIpGeoAddress() {
        return "";
    }

    /** The server is in-process: there is no address to change. */
    public void setBaseUrl(String url) {
    }

    /** Nothing on this server reads device information. */
    public void uploadDeviceInfo(Context ctx) {
    }

    public void checkTokenValidity(RespCallback callback) {
        boolean ok = current() != null;
        reply(callback, ok, ok ? "成功" : "登录已失效");
    }

    public void getAdData(RespDataCallback<Map<String, Object>> callback) {
        Map<String, Object> data = read("ad_data", new TypeToken<Map<String, Object>>() {}.getType());
        reply(callback, data != null, data != null ? "成功" : "无广告数据", data);
    }

    public void getAppConfig(boolean forceRefresh, RespDataCallback<AppUniversal> callback) {
        AppUniversal universal = read("app_universal", AppUniversal.class);
        reply(callback, universal != null, universal != null ? "成功" : "无App配置", universal);
    }

    public void getGoods(RespDataCallback<List<AppGoods>> callback) {
        reply(callback, true, "成功", readList("goods", AppGoods.class));
    }

    // ---------------- account ----------------

    public void requestEmailVerifyCode(String email, String purpose, RespCallback callback) {
        if (email == null || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            reply(callback, false, "邮箱格式错误");
            return;
        }
        server().edit().putString("verify_code:" + email, randomString("0123456789", 6))
                .putLong("verify_code_time:" + email, System.currentTimeMillis()).commit();
        reply(callback, true, "验证码已发送");
    }

    /**
     * Checks the code sent to the email; null when it matches, else the reason.
     */
    private static String checkCode(EmailRegisterReq req) {
        if (isEmpty(req.getEmail()) || isEmpty(req.getCode()) || isEmpty(req.getPassword())) return "参数不完整";
        String code = server().getString("verify_code:" + req.getEmail(), null);
        if (code == null || !code.equals(req.getCode())) return "验证码错误";
        if (System.currentTimeMillis() - server().getLong("verify_code_time:" + req.getEmail(), 0) > CODE_VALID_MILLIS) {
            return "验证码已过期";
        }
        return null;
    }

    private static void useCode(String email) {
        server().edit().remove("verify_code:" + email).remove("verify_code_time:" + email).commit();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public void registerByEmail(EmailRegisterReq req, RespCallback callback) {
        String error = checkCode(req);
        if (error == null && accounts().containsKey(req.getEmail())) error = "该邮箱已注册";
        if (error != null) {
            reply(callback, false, error);
            return;
        }
        Account account = new Account();
        int next = server().getInt("next_uid", 100001);
        server().edit().putInt("next_uid", next + 1).commit();
        account.uid = String.valueOf(next);
        account.email = req.getEmail();
        account.passwordHash = hash(req.getPassword());
        account.inviteCode = randomString("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        account.createTime = System.currentTimeMillis();
        save(account);
        useCode(req.getEmail());
        reply(callback, true, "注册成功");
    }

    public void resetPasswordByEmail(EmailRegisterReq req, RespCallback callback) {
        String error = checkCode(req);
        Account account = accounts().get(req.getEmail());
        if (error == null && account == null) error = "账号不存在";
        if (error != null) {
            reply(callback, false, error);
            return;
        }
        account.passwordHash = hash(req.getPassword());
        save(account);
        useCode(req.getEmail());
        reply(callback, true, "重置成功");
    }

    public void loginByEmail(EmailLoginReq req, RespDataCallback<LoginVO> callback) {
        Account account = req.getEmail() == null ? null : accounts().get(req.getEmail());
        if (account == null) {
            reply(callback, false, "账号不存在", null);
        } else if (req.getPassword() == null || !account.passwordHash.equals(hash(req.getPassword()))) {
            reply(callback, false, "密码错误", null);
        } else {
            String token = randomString("0123456789abcdef", 32);
            Map<String, String> tokens = tokens();
            tokens.put(token, account.uid);
            write("tokens", tokens);
            LoginVO vo = new LoginVO();
            vo.setToken(token);
            UserInfo user = new UserInfo();
            user.setId(account.uid);
            user.setNickname(account.nickname);
            user.setCreateTime(new Date(account.createTime));
            vo.setUserInfo(user);
            BoundAccount bound = new BoundAccount();
            bound.setIdentityType("email");
            bound.setIdentifier(account.email);
            bound.setCurrentLogin(true);
            List<BoundAccount> boundAccounts = new ArrayList<>();
            boundAccounts.add(bound);
            vo.setBoundAccounts(boundAccounts);
            vo.setLoginType("邮箱");
            vo.setRegInvited(account.invitedBy != null);
            reply(callback, true, "登录成功", vo);
        }
    }

    /**
     * An open platform's token can't be verified here: refused.
     */
    public void loginByQQ(AccessTokenLoginBody body, RespDataCallback<LoginVO> callback) {
        reply(callback, false, "无法验证QQ授权", null);
    }

    public void loginByWeiBo(AccessTokenLoginBody body, RespDataCallback<LoginVO> callback) {
        reply(callback, false, "无法验证微博授权", null);
    }

    public void loginByWeiXin(String code, RespDataCallback<LoginVO> callback) {
        reply(callback, false, "无法验证微信授权", null);
    }

    public void logout(RespCallback callback) {
        LoginVO vo = CACHE.get(LoginVO.class);
        if (vo != null && vo.getToken() != null) {
            Map<String, String> tokens = tokens();
            tokens.remove(vo.getToken());
            write("tokens", tokens);
        }
        reply(callback, true, "成功");
    }

    public void cancelAccount(RespCallback callback) {
        Account account = current();
        if (account == null) {
            reply(callback, false, "请先登录");
            return;
        }
        Map<String, Account> map = accounts();
        map.remove(account.email);
        write("accounts", map);
        Map<String, String> tokens = tokens();
        tokens.values().removeIf(account.uid::equals);
        write("tokens", tokens);
        for (String key : new String[]{"vip:", "sign_in:", "benefit_packages:", "invites:", "invite_awards:", "score_records:", "feedback:"}) {
            write(key + account.uid, null);
        }
        reply(callback, true, "成功");
    }

    public void getUserInfo(boolean forceRefresh, RespDataCallback<UserDetailInfo> callback) {
        Account account = current();
        if (account == null) {
            reply(callback, false, "请先登录", null);
            return;
        }
        UserDetailInfo info = new UserDetailInfo();
        info.setId(account.uid);
        info.setNickname(account.nickname);
        info.setCreateTime(new Date(account.createTime));
        Long vip = read("vip:" + account.uid, Long.class);
        if (vip != null) {
            VipInfo vipInfo = new VipInfo();
            vipInfo.setExpirationTime(new Date(vip));
            info.setVipInfo(vipInfo);
        }
        CACHE.cache(info);
        reply(callback, true, "成功", info);
    }

    // ---------------- billing: nothing is ever paid ----------------

    private void placeOrder(String goodsId, String payMethod, RespDataCallback<OrderData> callback) {
        Account account = current();
        AppGoods goods = null;
        for (AppGoods g : readList("goods", AppGoods.class)) {
            if (g.getGoodsId() != null && g.getGoodsId().equals(goodsId)) goods = g;
        }
        if (account == null || goods == null) {
            reply(callback, false, account == null ? "请先登录" : "商品不存在", null);
            return;
        }
        Order order = new Order();
        order.orderId = System.currentTimeMillis() + randomString("0123456789", 6);
        order.uid = account.uid;
        order.goodsId = goodsId;
        order.payMethod = payMethod;
        order.status = "UNPAID";
        order.createTime = System.currentTimeMillis();
        List<Order> orders = readList("orders", Order.class);
        orders.add(order);
        write("orders", orders);
        OrderData data = new OrderData();
        data.setOrderId(order.orderId);
        data.setPayMethod(payMethod);
        if ("WXPAY".equals(payMethod)) {
            String appId = null;
            AppUniversal universal = read("app_universal", AppUniversal.class);
            if (universal != null && universal.getOpenPlatformApps() != null) {
                for (OpenPlatformApp app : universal.getOpenPlatformApps()) {
                    if ("WeiXin".equals(app.getPlatform())) appId = app.getAppKey();
                }
            }
            data.setPaymentData(GSON.toJson(new WXPayOrderResult().setAppId(appId).setPrepayId(order.orderId)
                    .setNonceStr(randomString("0123456789abcdef", 16)).setTimeStamp(String.valueOf(order.createTime / 1000))));
        } else {
            data.setPaymentData("out_trade_no=" + order.orderId + "&total_amount=" + goods.getSalePrice());
        }
        reply(callback, true, "成功", data);
    }

    public void placeOrderByWXPay(String goodsId, RespDataCallback<OrderData> callback) {
        placeOrder(goodsId, "WXPAY", callback);
    }

    public void placeOrderByAlipay(String goodsId, RespDataCallback<OrderData> callback) {
        placeOrder(goodsId, "ALIPAY", callback);
    }

    /**
     * The H5 pay pages of this channel aren't served here.
     */
    public void placeOrderByYunGouOSWXPay(String goodsId, RespDataCallback<OrderData> callback) {
        reply(callback, false, "当前支付方式不可用", null);
    }

    public void queryOrderStatus(String orderId, RespDataCallback<String> callback) {
        String status = "NOT_EXIST";
        for (Order order : readList("orders", Order.class)) {
            if (order.orderId.equals(orderId)) status = order.status;
        }
        reply(callback, true, "成功", status);
    }

    /**
     * Number of paid orders (of one goods when goodsId is given).
     */
    public void queryPayCount(String goodsId, RespDataCallback<Long> callback) {
        long count = 0;
        for (Order order : readList("orders", Order.class)) {
            if ("SUCCESS".equals(order.status) && (goodsId == null || goodsId.equals(order.goodsId))) count++;
        }
        reply(callback, true, "成功", count);
    }

    public void activeCDKey(String cdkey, RespCallback callback) {
        reply(callback, false, "卡密无效");
    }

    public void getOfflineUseLicense(String devIds, RespDataCallback<OfflineUseLicense> callback) {
        reply(callback, false, "离线授权不可用", null);
    }

    // ---------------- sign-in, invites, benefit packages, score, feedback ----------------

    public void getSignInfo(RespDataCallback<ContinuousSignInInfo> callback) {
        Account account = current();
        if (account == null) {
            reply(callback, false, "请先登录", null);
            return;
        }
        ContinuousSignInInfo info = new ContinuousSignInInfo();
        info.setConfig(read("sign_in_config", ContinuousSignInConfig.class));
        info.setRecord(read("sign_in:" + account.uid, ContinuousSignInRecord.class));
        reply(callback, true, "成功", info);
    }

    private static long dayStart(long millis, int addDays) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.DAY_OF_MONTH, addDays);
        return c.getTimeInMillis();
    }

    /**
     * Counts the streak: once a day, reset after a missed day. The award is never given (nothing grants VIP here).
     */
    public void signIn(RespDataCallback<ContinuousSignInResult> callback) {
        Account account = current();
        ContinuousSignInConfig config = read("sign_in_config", ContinuousSignInConfig.class);
        if (account == null || config == null || !Boolean.TRUE.equals(config.getEnabled())) {
            reply(callback, false, account == null ? "请先登录" : "签到未开启", null);
            return;
        }
        long now = System.currentTimeMillis();
        ContinuousSignInRecord record = read("sign_in:" + account.uid, ContinuousSignInRecord.class);
        long last = record == null || record.getLastSignInTime() == null ? 0 : record.getLastSignInTime();
        if (last >= dayStart(now, 0)) {
            reply(callback, false, "今日已签到", null);
            return;
        }
        if (record == null) record = new ContinuousSignInRecord();
        int count = record.getCount() == null ? 0 : record.getCount();
        record.setCount(last >= dayStart(now, -1) ? count + 1 : 1);
        record.setLastSignInTime(now);
        write("sign_in:" + account.uid, record);
        ContinuousSignInResult result = new ContinuousSignInResult();
        result.setAwarded(false);
        result.setRecord(record);
        reply(callback, true, "签到成功", result);
    }

    public void setRegisterInviteCode(String code, SimpleRespCallback callback) {
        Account account = current();
        Account inviter = null;
        for (Account a : accounts().values()) {
            if (a.inviteCode != null && a.inviteCode.equalsIgnoreCase(code)) inviter = a;
        }
        String error = account == null ? "请先登录" : account.invitedBy != null ? "已填写过邀请码"
                : inviter == null ? "邀请码无效" : inviter.uid.equals(account.uid) ? "不能填写自己的邀请码" : null;
        if (error != null) {
            reply(callback, false, error);
            return;
        }
        account.invitedBy = inviter.uid;
        save(account);
        List<RegisterInviteRecord> records = readList("invites:" + inviter.uid, RegisterInviteRecord.class);
        RegisterInviteRecord record = new RegisterInviteRecord();
        record.setNickname(displayName(account));
        record.setTime(new Date());
        records.add(record);
        write("invites:" + inviter.uid, records);
        reply(callback, true, "成功");
    }

    public void queryRegisterInviteInfo(RespDataCallback<RegisterInviteInfo> callback) {
        Account account = current();
        if (account == null) {
            reply(callback, false, "请先登录", null);
            return;
        }
        RegisterInviteInfo info = read("invite_config", RegisterInviteInfo.class);
        if (info == null) info = new RegisterInviteInfo();
        info.setCode(account.inviteCode);
        info.setRecords(readList("invites:" + account.uid, RegisterInviteRecord.class));
        reply(callback, true, "成功", info);
    }

    public void getRegisterInviteAwardRecord(RespDataCallback<RegisterInviteAwardRecord> callback) {
        Account account = current();
        if (account == null) {
            reply(callback, false, "请先登录", null);
            return;
        }
        RegisterInviteAwardRecord record = new RegisterInviteAwardRecord();
        record.setRecords(readList("invite_awards:" + account.uid, RegisterInviteAwardRecordItem.class));
        float total = 0;
        for (RegisterInviteAwardRecordItem item : record.getRecords()) total += item.getDays() == null ? 0 : item.getDays();
        record.setTotalDays(total);
        reply(callback, true, "成功", record);
    }

    public void queryBenefitPackage(RespDataCallback<List<BenefitPackage>> callback) {
        Account account = current();
        if (account == null) {
            reply(callback, false, "请先登录", null);
            return;
        }
        reply(callback, true, "成功", readList("benefit_packages:" + account.uid, BenefitPackage.class));
    }

    private static BenefitPackage findPackage(List<BenefitPackage> list, String id) {
        for (BenefitPackage p : list) {
            if (id.equals(p.getId())) return p;
        }
        return null;
    }

    public void transferBenefitPackage(String id, String targetUserId, SimpleRespCallback callback) {
        Account account = current();
        List<BenefitPackage> mine = account == null ? new ArrayList<>() : readList("benefit_packages:" + account.uid, BenefitPackage.class);
        BenefitPackage pkg = findPackage(mine, id);
        Account target = accountByUid(targetUserId);
        String error = account == null ? "请先登录" : pkg == null ? "权益包不存在" : !Boolean.TRUE.equals(pkg.getCanTransfer())
                ? "该权益包不可赠送" : target == null ? "用户不存在" : target.uid.equals(account.uid) ? "不能赠送给自己" : null;
        if (error != null) {
            reply(callback, false, error);
            return;
        }
        mine.remove(pkg);
        write("benefit_packages:" + account.uid, mine);
        List<BenefitPackage> theirs = readList("benefit_packages:" + target.uid, BenefitPackage.class);
        theirs.add(pkg);
        write("benefit_packages:" + target.uid, theirs);
        reply(callback, true, "成功");
    }

    /**
     * Uses up the package. What it stands for is not handed out here: VIP time is never granted and offline licences
     * are refused.
     */
    public void consumeBenefitPackage(String id, String devIds, SimpleRespCallback callback) {
        Account account = current();
        List<BenefitPackage> mine = account == null ? new ArrayList<>() : readList("benefit_packages:" + account.uid, BenefitPackage.class);
        BenefitPackage pkg = findPackage(mine, id);
        if (pkg == null) {
            reply(callback, false, account == null ? "请先登录" : "权益包不存在");
            return;
        }
        mine.remove(pkg);
        write("benefit_packages:" + account.uid, mine);
        reply(callback, true, "成功");
    }

    public void submitScore(String market, String content, SimpleRespCallback callback) {
        Account account = current();
        List<ScoreReviewRecord> records = account == null ? new ArrayList<>() : readList("score_records:" + account.uid, ScoreReviewRecord.class);
        boolean processing = false;
        for (ScoreReviewRecord r : records) processing |= "PROCESSING".equals(r.getStatus());
        String error = account == null ? "请先登录" : content == null || content.trim().isEmpty() ? "评论内容不能为空"
                : processing ? "已有审核中的记录" : null;
        if (error != null) {
            reply(callback, false, error);
            return;
        }
        ScoreReviewRecord record = new ScoreReviewRecord();
        record.setMarket(market);
        record.setContent(content);
        record.setStatus("PROCESSING");
        record.setCreateTime(new Date());
        records.add(record);
        write("score_records:" + account.uid, records);
        reply(callback, true, "成功");
    }

    public void submitFeedback(String content, SimpleRespCallback callback) {
        Account account = current();
        if (account == null || content == null || content.trim().isEmpty()) {
            reply(callback, false, account == null ? "请先登录" : "反馈内容不能为空");
            return;
        }
        List<Feedback> list = readList("feedback:" + account.uid, Feedback.class);
        Feedback feedback = new Feedback();
        feedback.setId(String.valueOf(list.size() + 1));
        feedback.setContent(content);
        feedback.setCreateTime(new Date());
        list.add(0, feedback);
        write("feedback:" + account.uid, list);
        reply(callback, true, "成功");
    }

    public void queryMyFeedback(RespDataCallback<List<Feedback>> callback) {
        Account account = current();
        if (account == null) {
            reply(callback, false, "请先登录", null);
            return;
        }
        reply(callback, true, "成功", readList("feedback:" + account.uid, Feedback.class));
    }

    /**
     * The messages not yet expired that are for everyone or for the logged-in user.
     */
    public void queryMessages(RespDataCallback<List<Message>> callback) {
        Account account = current();
        List<Message> list = new ArrayList<>();
        for (Message m : readList("messages", Message.class)) {
            boolean mine = m.getTargetUserId() == null || m.getTargetUserId().isEmpty() || account != null && account.uid.equals(m.getTargetUserId());
            if (mine && (m.getExpirationTime() == null || m.getExpirationTime().getTime() > System.currentTimeMillis())) list.add(m);
        }
        reply(callback, true, "成功", list);
    }

    /**
     * The log is only appended to the crash_logs list in the preferences file and never leaves the
     * device, whereas the library's client sends it to its server.
     */
    public void uploadCrashLog(String devId, String os, String eventId, String content, SimpleRespCallback callback) {
        List<String> logs = readList("crash_logs", String.class);
        logs.add(devId + " | " + os + " | " + eventId + "\n" + content);
        write("crash_logs", logs);
        reply(callback, true, "成功");
    }

    /**
     * No time server is reachable here: 0 reports that no network time was had.
     */
    public void getNetworkTime(NetworkTimeCallback callback) {
        post(() -> callback.onResult(0));
    }
}
