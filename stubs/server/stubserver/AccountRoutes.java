// Stand-in for the sign-in services (account's routes on the stub server): the passport's SMS code
// (sent, kept and printed; a login needs the phone and the code it sent), the SDK's account server
// (users made from the phone number, visitor login per device, auto-login by token, login lists,
// device lists), real-name checks (refusing what the code's own checks refuse), the health data of
// minors, the Douyin open platform's authorization codes (the passport asks the Douyin stand-in's
// account without a phone to bind one), the carriers' one-click tokens, and the image service that
// keeps each uploaded avatar and serves it back at its stored URI.
package stubserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountRoutes implements StubServer.Routes {
    /** Error codes the SDK's account server answers with. */
    static final int ERR_PARAMS = -1001;
    static final int ERR_NO_CODE = -1101;
    static final int ERR_WRONG_CODE = -1102;
    static final int ERR_BAD_MOBILE = -1103;
    static final int ERR_TOKEN = -1201;
    static final int ERR_ID_INVALID = -1301;
    static final int ERR_AUTH_CODE = -1401;

    private static final Pattern MOBILE = Pattern.compile("^1\\d{10}$");
    private static final Pattern CHINESE_NAME = Pattern.compile("^[\\u4e00-\\u9fa5\\u00B7]+$");
    private static final Pattern ID_NUMBER = Pattern.compile("^\\d{17}[\\dXx]$");
    private static final Random RANDOM = new Random();
    /** Play time a minor (or a player without real name) has a day. */
    static final int MINOR_DAILY_SECONDS = 90 * 60;

    /** One signed-in user of the account server. */
    static final class User {
        long userId;
        long passportUid;
        int userType;
        String mobile = "";
        String nickname;
        String avatarUrl = "";
        String sdkOpenId;
        String token;
        boolean verified;
        int ageType = -1;
        long playedSeconds;
        String realName;
        String identityNumber;
        final Map<String, Long> devices = new LinkedHashMap<>();

        JSONObject toJson(String currentDevice) throws Exception {
            JSONObject json = new JSONObject();
            json.put("user_id", userId);
            json.put("passport_uid", passportUid);
            // a visitor that bound a phone is a phone account (2), keeping its uid; a stand-alone
            // game's device account stays one (1)
            json.put("user_type", userType == 1 && !mobile.isEmpty() && !UnionCoreRoutes.gameTypeOne() ? 2 : userType);
            json.put("mobile", mask(mobile));
            json.put("nickname", nickname);
            json.put("avatar_url", avatarUrl);
            json.put("sdk_open_id", sdkOpenId);
            json.put("token", token);
            json.put("is_verified", verified);
            json.put("age_type", ageType);
            json.put("login_time", System.currentTimeMillis() / 1000);
            return json;
        }
    }

    /** Codes sent, by phone number. */
    private static final Map<String, String> SENT_CODES = new ConcurrentHashMap<>();
    /** Users by user id; visitors by device, tokens to users. */
    private static final Map<Long, User> USERS = new ConcurrentHashMap<>();
    private static final Map<String, User> BY_TOKEN = new ConcurrentHashMap<>();
    /** The user who signed in last (any way). */
    private static volatile User lastSignedIn;
    private static final Map<String, User> VISITORS = new ConcurrentHashMap<>();
    /** Visitors upgraded with a phone number, by that number. */
    private static final Map<String, User> BY_MOBILE = new ConcurrentHashMap<>();
    /** Douyin authorization codes issued, by code: the Douyin account they were issued for ("" for a new one). */
    private static final Map<String, String> AUTH_CODES = new ConcurrentHashMap<>();
    /** Platform users the passport asked to bind a phone, by the profile key it answered them. */
    private static final Map<String, User> PROFILE_KEYS = new ConcurrentHashMap<>();
    /** One-click tokens issued by the carriers' stand-in, by token: the phone number they stand for. */
    private static final Map<String, String> ONE_CLICK = new ConcurrentHashMap<>();
    /** Avatar upload tokens issued, by token: the user they were issued to. */
    private static final Map<String, User> UPLOAD_TOKENS = new ConcurrentHashMap<>();
    /** Images the image service stored, by the store uri it answered: the bytes uploaded. */
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
    /** Auth codes the passport issued for a user it signed in, by code: that user's id (the SDK login exchanges them). */
    private static final Map<String, Long> PASSPORT_CODES = new ConcurrentHashMap<>();

    /** Age under which a child's real name needs a guardian's consent. */
    static final int GUARDIAN_AGE = 8;

    /** A child's real name waiting for its guardian: the child's name and ID, and the step expected next. */
    static final class Guardian {
        User child;
        String name;
        String id;
        String step;
    }

    /** Guardian verifications under way, by ticket. */
    private static final Map<String, Guardian> GUARDIANS = new ConcurrentHashMap<>();

    /** Health data set for a player (by sdk_open_id): the play-time report answers it as is. */
    private static final Map<String, String> HEALTH_DATA = new ConcurrentHashMap<>();

    /** Sets the health data (operation, max_time, curfew times) the server answers this player's play-time reports with. */
    public static void setHealthData(String sdkOpenId, String json) {
        HEALTH_DATA.put(sdkOpenId, json);
    }

    /** The last code sent to a phone number (for tests that play the user reading the SMS). */
    public static String lastCodeSentTo(String mobile) {
        return SENT_CODES.get(mobile);
    }

    /** Issues a one-click token for the SIM's phone number, as a carrier's SDK does. */
    public static String issueOneClickToken(String mobile) {
        String token = "ock" + Long.toHexString(RANDOM.nextLong());
        ONE_CLICK.put(token, mobile);
        return token;
    }

    @Override
    public void register(StubServer server) {
        // The passport sends a 4-digit SMS code to a valid phone number, keeps it and prints it.
        StubServer.Handler sendCode = req -> {
            String mobile = trimPlus86(mixed(req, "mobile"));
            if (mobile == null || !MOBILE.matcher(mobile).matches()) {
                return passportError(ERR_BAD_MOBILE, "手机号格式错误");
            }
            String code = String.format("%04d", RANDOM.nextInt(10000));
            SENT_CODES.put(mobile, code);
            System.out.println("[stub sms] code for " + mobile + ": " + code);
            JSONObject data = new JSONObject();
            data.put("mobile", mask(mobile));
            data.put("retry_time", 60);
            return passportSuccess(data);
        };
        server.route("POST", "/passport/mobile/send_code", sendCode);
        // The open platform's send-code path the passport client uses (fields XOR-mixed when mix_mode is 1).
        server.route("POST", "/bytedance_open/open/send_code", sendCode);
        // The passport signs a phone in with the code it sent: it makes the user from the phone number.
        server.route("POST", "/passport/mobile/sms_login", req -> {
            String mobile = trimPlus86(mixed(req, "mobile"));
            int check = checkCode(mobile, mixed(req, "code"));
            if (check != 0) {
                return passportError(check, check == ERR_WRONG_CODE ? "验证码错误" : "请先获取验证码");
            }
            // With a visitor's token (the visitor upgrade), the phone is bound to that visitor,
            // unless another account already has the number.
            User visitor = BY_TOKEN.get(nonNull(req.param("token")));
            if (visitor != null && visitor.userType == 1 && visitor.mobile.isEmpty() && !BY_MOBILE.containsKey(mobile)
                    && !USERS.containsKey(1_000_000_000L + Long.parseLong(mobile.substring(1)))) {
                visitor.mobile = mobile;
                BY_MOBILE.put(mobile, visitor);
            }
            User user = phoneUser(mobile, device(req));
            JSONObject data = user.toJson(device(req));
            data.put("session_key", user.token);
            data.put("auth_code", passportCode(user));
            return passportSuccess(data);
        });
        // The passport signs in the phone number behind a carrier's one-click token.
        server.route("POST", "/passport/mobile/one_click_login", req -> {
            String number = ONE_CLICK.remove(nonNull(req.param("token")));
            if (number == null) {
                return passportError(ERR_TOKEN, "一键登录失败");
            }
            JSONObject data = new JSONObject();
            data.put("auth_code", passportCode(phoneUser(number, device(req))));
            return passportSuccess(data);
        });
        // The passport signs in a Douyin or Toutiao user with the open platform's authorization code.
        StubServer.Handler platformLogin = req -> {
            String code = nonNull(req.param("code"));
            String account = AUTH_CODES.remove(code);
            if (account == null) {
                return passportError(ERR_AUTH_CODE, "授权失败");
            }
            boolean toutiao = nonNull(req.param("platform")).startsWith("toutiao");
            User user = newUser(toutiao ? 3 : 4, (toutiao ? 8_000_000_000L : 7_000_000_000L) + (code.hashCode() & 0x7fffffffL) % 1_000_000_000L);
            user.nickname = (toutiao ? "头条用户" : "抖音用户") + (user.userId % 100000);
            JSONObject data = new JSONObject();
            if (account.equals(com.bytedance.sdk.open.douyin.DouYinOpenApiFactory.USER_WITHOUT_PHONE)) {
                // a Douyin account without a phone: the passport asks for one (1011) under a profile key
                String key = "pk" + Long.toHexString(RANDOM.nextLong());
                PROFILE_KEYS.put(key, user);
                data.put("error_code", 1011).put("description", "请绑定手机号").put("profile_key", key);
                return StubServer.Response.json(new JSONObject().put("message", "error").put("data", data).toString());
            }
            data.put("auth_code", passportCode(user));
            return passportSuccess(data);
        };
        server.route("POST", "/passport/auth/login", platformLogin);
        // The passport binds a platform user (its authorization code) or a phone (with the SMS
        // code it sent) and answers as the login does.
        server.route("POST", "/passport/auth/bind", req -> {
            if (req.param("platform") != null) {
                return platformLogin.handle(req);
            }
            String mobile = trimPlus86(mixed(req, "mobile"));
            int check = checkCode(mobile, mixed(req, "code"));
            if (check != 0) {
                return passportError(check, check == ERR_WRONG_CODE ? "验证码错误" : "请先获取验证码");
            }
            // a phone for a profile key is bound to the platform user the key was answered for
            User user = PROFILE_KEYS.remove(nonNull(req.param("profile_key")));
            if (user != null) {
                user.mobile = mobile;
            }
            JSONObject data = new JSONObject();
            data.put("auth_code", passportCode(user != null ? user : phoneUser(mobile, device(req))));
            return passportSuccess(data);
        });
        // The SDK's login: a phone with its SMS code, a passport token, a Douyin auth code or a
        // carrier's one-click token.
        server.route("POST", "/sdk/usdk/account/login", req -> login(req));
        server.route("POST", "/gsdk/usdk/account/login", req -> login(req));
        // Auto-login with the token of the last account.
        server.route("POST", "/sdk/usdk/account/auto_login", req -> {
            User user = BY_TOKEN.get(nonNull(req.param("token")));
            if (user == null) {
                return error(ERR_TOKEN, "登录已过期，请重新登录");
            }
            user.devices.put(device(req), System.currentTimeMillis() / 1000);
            lastSignedIn = user;
            return success(user.toJson(device(req)));
        });
        // A visitor: one user per device.
        server.route("POST", "/sdk/account/visitor_login", req -> {
            String device = device(req);
            if (device.isEmpty()) {
                return error(ERR_PARAMS, "缺少设备信息");
            }
            User user = visitor(device);
            user.devices.put(device, System.currentTimeMillis() / 1000);
            lastSignedIn = user;
            return success(user.toJson(device));
        });
        // The passport signs in the device's visitor (scene user_info) and answers an auth code.
        server.route("POST", "/passport/account/info", req -> {
            String device = device(req);
            if (device.isEmpty()) {
                return passportError(ERR_PARAMS, "缺少设备信息");
            }
            JSONObject data = new JSONObject();
            data.put("auth_code", passportCode(visitor(device)));
            return passportSuccess(data);
        });
        // The passport's device-upgrade check: is this device still a visitor (no account yet, or
        // its visitor has no phone bound)?
        server.route("POST", "/passport/device/can_upgrade", req -> {
            User user = VISITORS.get(device(req));
            JSONObject data = new JSONObject();
            data.put("is_visitor", user == null || user.mobile == null || user.mobile.isEmpty());
            return passportSuccess(data);
        });
        // The accounts behind a list of tokens (a JSON array, as the login history sends it, or comma separated).
        server.route("GET", "/sdk/usdk/account/login_list", req -> {
            JSONArray list = new JSONArray();
            String tokens = nonNull(req.param("tokens")).trim();
            List<String> tokenList = new ArrayList<>();
            if (tokens.startsWith("[")) {
                JSONArray array = new JSONArray(tokens);
                for (int i = 0; i < array.length(); i++) {
                    tokenList.add(array.optString(i));
                }
            } else {
                for (String token : tokens.split(",")) {
                    tokenList.add(token);
                }
            }
            for (String token : tokenList) {
                User user = BY_TOKEN.get(token.trim());
                if (user != null) {
                    list.put(user.toJson(device(req)));
                }
            }
            JSONObject data = new JSONObject();
            data.put("login_list", list);
            return success(data);
        });
        // The passport's account switch: the bound phone and connected platforms of the account
        // switched to (by its passport uid or user id).
        server.route("GET", "/passport/account/switch", req -> {
            User target = null;
            String id = nonNull(req.param("to_user_id"));
            for (User user : USERS.values()) {
                if (String.valueOf(user.passportUid).equals(id) || String.valueOf(user.userId).equals(id)) {
                    target = user;
                }
            }
            if (target == null) {
                return passportError(ERR_PARAMS, "账号不存在");
            }
            JSONObject data = new JSONObject();
            data.put("mobile", mask(target.mobile));
            JSONArray connects = new JSONArray();
            if (target.userType == 3) {
                JSONObject aweme = new JSONObject();
                aweme.put("platform", "aweme");
                aweme.put("platform_screen_name", target.nickname);
                connects.put(aweme);
            }
            data.put("connects", connects);
            return passportSuccess(data);
        });
        // The devices the token's user signed in on; removing one of them.
        server.route("GET", "/sdk/usdk/account/logon_device", req -> {
            User user = BY_TOKEN.get(nonNull(req.param("token")));
            if (user == null) {
                return error(ERR_TOKEN, "登录已过期，请重新登录");
            }
            JSONArray devices = new JSONArray();
            for (Map.Entry<String, Long> entry : user.devices.entrySet()) {
                JSONObject device = new JSONObject();
                device.put("name", "Android " + entry.getKey());
                device.put("bd_did", entry.getKey());
                device.put("login_time", entry.getValue());
                device.put("is_current", entry.getKey().equals(device(req)));
                devices.put(device);
            }
            JSONObject data = new JSONObject();
            data.put("devices", devices);
            return success(data);
        });
        server.route("POST", "/sdk/usdk/account/logout", req -> {
            User user = BY_TOKEN.get(nonNull(req.param("token")));
            String device = req.param("logout_bd_did");
            if (user == null) {
                return error(ERR_TOKEN, "登录已过期，请重新登录");
            }
            if (device == null || user.devices.remove(device) == null) {
                return error(ERR_PARAMS, "设备不存在");
            }
            return success(new JSONObject());
        });
        // Real name: the name must be Chinese characters and the ID number a valid 18-character
        // resident ID (check digit and birth date); the age type follows from the birth date. A
        // child under GUARDIAN_AGE is verified with a guardian: the answer's step "guardian" and
        // ticket ask for an adult guardian's name and ID ("confirm" next), then the guardian's
        // consent (step "confirm" with the ticket) completes it.
        server.route("POST", "/sdk/usdk/identity/verify", req -> {
            User user = BY_TOKEN.get(nonNull(req.param("token")));
            if (user == null) {
                return error(ERR_TOKEN, "登录已过期，请重新登录");
            }
            String step = nonNull(req.param("step"));
            String name = nonNull(req.param("real_name")).trim();
            String id = nonNull(req.param("identity_number")).trim();
            Guardian pending = null;
            if (step.equals("guardian") || step.equals("confirm")) {
                pending = GUARDIANS.get(nonNull(req.param("ticket")));
                if (pending == null || pending.child != user || !pending.step.equals(step)) {
                    return error(ERR_PARAMS, "参数错误");
                }
                if (step.equals("confirm")) {
                    GUARDIANS.remove(req.param("ticket"));
                    name = pending.name;
                    id = pending.id;
                }
            }
            int age = ageOf(id);
            if (!CHINESE_NAME.matcher(name).matches() || age < 0 || (step.equals("guardian") && age < 18)) {
                return error(ERR_ID_INVALID, "身份信息不正确");
            }
            if (step.equals("guardian") || (pending == null && age < GUARDIAN_AGE)) {
                String ticket = pending == null ? "gt" + Long.toHexString(RANDOM.nextLong()) : req.param("ticket");
                if (pending == null) {
                    pending = new Guardian();
                    pending.child = user;
                    pending.name = name;
                    pending.id = id;
                    GUARDIANS.put(ticket, pending);
                }
                pending.step = pending.step == null ? "guardian" : "confirm";
                JSONObject data = new JSONObject();
                data.put("step", pending.step);
                data.put("ticket", ticket);
                data.put("real_name_mask", "*" + name.substring(1));
                data.put("identity_code_mask", id.substring(0, 3) + "***********" + id.substring(14));
                return success(data);
            }
            user.verified = true;
            user.realName = name;
            user.identityNumber = id;
            user.ageType = ageType(age);
            return success(realNameJson(user));
        });
        server.route("GET", "/sdk/usdk/identity/query", req -> {
            User user = BY_TOKEN.get(nonNull(req.param("token")));
            if (user == null) {
                return error(ERR_TOKEN, "登录已过期，请重新登录");
            }
            return success(realNameJson(user));
        });
        // Health data: a play-time report (access_token, open_id, duration in seconds) adds to
        // the player's time today and answers the health data set for the player, if any; else
        // minors are limited to 90 minutes a day and to no play from 22:00 to 08:00 (operation 4
        // curfew, 3 forced exit, 5 limit reached without real name); adults and verified players
        // under the limit get operation 0.
        server.route("POST", "/health/update_time", req -> {
            User user = BY_TOKEN.get(nonNull(req.param("access_token")));
            if (user == null || !user.sdkOpenId.equals(req.param("open_id"))) {
                return error(ERR_TOKEN, "登录已过期，请重新登录");
            }
            long duration;
            try {
                duration = Long.parseLong(nonNull(req.param("duration")));
            } catch (NumberFormatException e) {
                return error(ERR_PARAMS, "参数错误");
            }
            user.playedSeconds += Math.max(0, duration);
            if (HEALTH_DATA.containsKey(user.sdkOpenId)) {
                return success(new JSONObject(HEALTH_DATA.get(user.sdkOpenId)));
            }
            JSONObject data = new JSONObject();
            int limit = MINOR_DAILY_SECONDS;
            data.put("max_time", limit);
            data.put("curfew_begin_time", 22 * 3600);
            data.put("curfew_end_time", 8 * 3600);
            boolean minor = user.ageType >= 0 && user.ageType < 18;
            int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
            int operation = 0;
            if (!user.verified && user.playedSeconds >= limit) {
                operation = 5;
            } else if (minor && (hour >= 22 || hour < 8)) {
                operation = 4;
            } else if (minor && user.playedSeconds >= limit) {
                operation = 3;
            }
            data.put("operation", operation);
            return success(data);
        });
        // The Douyin open platform issues an authorization code to a configured client key for the
        // account signed in to the Douyin app.
        server.route("POST", "/platform/oauth/connect", req -> {
            String clientKey = req.param("client_key");
            JSONObject json = new JSONObject();
            if (clientKey == null || clientKey.isEmpty()) {
                json.put("error_code", 10002);
                json.put("description", "client_key is required");
                return StubServer.Response.json(json.toString());
            }
            String code = "dy" + Long.toHexString(RANDOM.nextLong());
            AUTH_CODES.put(code, nonNull(req.param("user")));
            json.put("error_code", 0);
            json.put("code", code);
            json.put("scope", nonNull(req.param("scope")));
            return StubServer.Response.json(json.toString());
        });
        // A carrier's one-click service gives the token of the SIM's number (the device's number
        // is sent by the carrier SDK stand-in).
        server.route("POST", "/carrier/one_click/token", req -> {
            String mobile = trimPlus86(req.param("mobile"));
            if (mobile == null || !MOBILE.matcher(mobile).matches()) {
                return error(ERR_BAD_MOBILE, "无法获取本机号码");
            }
            JSONObject data = new JSONObject();
            data.put("token", issueOneClickToken(mobile));
            data.put("mobile", mask(mobile));
            return success(data);
        });
        // The avatar upload token of a signed-in user, and the image service's upload that takes it.
        server.route("GET", "/sdk/usdk/account/avatar_token", req -> {
            User user = BY_TOKEN.get(nonNull(req.param("token")));
            if (user == null) {
                return error(ERR_TOKEN, "登录已过期，请重新登录");
            }
            String uploadToken = "upt" + Long.toHexString(RANDOM.nextLong());
            UPLOAD_TOKENS.put(uploadToken, user);
            JSONObject data = new JSONObject();
            data.put("avatar_token", uploadToken);
            return success(data);
        });
        // The signed-in user's profile, and its update: a new nickname, or the store uri of an avatar
        // this user uploaded.
        server.route("GET", "/sdk/usdk/account/info", req -> {
            User user = BY_TOKEN.get(nonNull(req.param("token")));
            if (user == null) {
                return error(ERR_TOKEN, "登录已过期，请重新登录");
            }
            JSONObject profile = new JSONObject();
            profile.put("nickname", user.nickname);
            profile.put("avatar_url", user.avatarUrl);
            profile.put("mobile", mask(user.mobile));
            profile.put("is_default_avatar", String.valueOf(user.avatarUrl.isEmpty()));
            JSONObject json = new JSONObject();
            json.put("code", 0);
            json.put("message", "success");
            json.put("profile", profile);
            return StubServer.Response.json(json.toString());
        });
        server.route("POST", "/sdk/usdk/account/update", req -> {
            User user = BY_TOKEN.get(nonNull(req.param("token")));
            if (user == null) {
                return error(ERR_TOKEN, "登录已过期，请重新登录");
            }
            String nickname = req.param("nickname");
            String avatarUri = req.param("avatar_uri");
            if (nickname != null && !nickname.trim().isEmpty() && nickname.trim().length() <= 20) {
                user.nickname = nickname.trim();
            } else if (nickname == null && avatarUri != null && avatarUri.startsWith("tos-avatar/" + user.userId + "/")) {
                user.avatarUrl = "https://img.sdkhost.example/" + avatarUri;
            } else {
                return error(ERR_PARAMS, "参数错误");
            }
            return success(new JSONObject());
        });
        server.route("POST", "/imagex/upload", req -> {
            User user = UPLOAD_TOKENS.get(nonNull(req.param("token")));
            if (user == null || req.body == null || req.body.isEmpty()) {
                return error(ERR_PARAMS, user == null ? "upload token invalid" : "empty file");
            }
            String storeUri = "tos-avatar/" + user.userId + "/" + Long.toHexString(RANDOM.nextLong());
            IMAGES.put(storeUri, req.bytes);
            JSONObject data = new JSONObject();
            data.put("store_uri", storeUri);
            return success(data);
        });
        // The image host serves a stored image at its uri (the avatar crop writes JPEG).
        server.route("GET", "/tos-avatar/", req -> {
            byte[] image = IMAGES.get(req.path.substring(1));
            return image == null ? null : new StubServer.Response(200, "image/jpeg", image);
        });
    }

    private static StubServer.Response login(StubServer.Request req) throws Exception {
        String device = device(req);
        String mobile = trimPlus86(req.param("mobile"));
        String code = req.param("code");
        String authCode = req.param("auth_code");
        String accessToken = req.param("access_token");
        String oneClick = req.param("one_click_token");
        User user;
        if (mobile != null && code != null) {
            int check = checkCode(mobile, code);
            if (check != 0) {
                return error(check, check == ERR_WRONG_CODE ? "验证码错误" : check == ERR_BAD_MOBILE ? "手机号格式错误" : "请先获取验证码");
            }
            user = phoneUser(mobile, device);
        } else if (code != null) {
            Long userId = PASSPORT_CODES.remove(code);
            user = userId == null ? null : USERS.get(userId);
            if (user == null) {
                return error(ERR_AUTH_CODE, "授权失败");
            }
        } else if (authCode != null) {
            if (AUTH_CODES.remove(authCode) == null) {
                return error(ERR_AUTH_CODE, "授权失败");
            }
            user = newUser(3, 7_000_000_000L + (authCode.hashCode() & 0x7fffffffL));
            user.nickname = "抖音用户" + (user.userId % 100000);
        } else if (oneClick != null) {
            String number = ONE_CLICK.remove(oneClick);
            if (number == null) {
                return error(ERR_TOKEN, "一键登录失败");
            }
            user = phoneUser(number, device);
        } else if (accessToken != null) {
            user = BY_TOKEN.get(accessToken);
            if (user == null) {
                return error(ERR_TOKEN, "登录已过期，请重新登录");
            }
        } else {
            return error(ERR_PARAMS, "参数错误");
        }
        user.devices.put(device, System.currentTimeMillis() / 1000);
        // a stand-alone game's phone login (type 2 in game type 1) is kept beside the game's account
        if (!UnionCoreRoutes.gameTypeOne() || user.userType != 2) {
            lastSignedIn = user;
        }
        return success(user.toJson(device));
    }

    /** The visitor of a device: one user per device. */
    private static User visitor(String device) {
        User user = VISITORS.get(device);
        if (user == null) {
            user = newUser(1, 9_000_000_000L + (device.hashCode() & 0x7fffffffL));
            user.nickname = "游客" + (user.userId % 100000);
            VISITORS.put(device, user);
        }
        return user;
    }

    /** A new passport auth code standing for the user. */
    private static String passportCode(User user) {
        String code = "pc" + Long.toHexString(RANDOM.nextLong());
        PASSPORT_CODES.put(code, user.userId);
        return code;
    }

    /** 0 when the code is the one sent to this phone (it is used up), else the error code. */
    private static int checkCode(String mobile, String code) {
        if (mobile == null || !MOBILE.matcher(mobile).matches()) {
            return ERR_BAD_MOBILE;
        }
        String sent = SENT_CODES.get(mobile);
        if (sent == null) {
            return ERR_NO_CODE;
        }
        if (!sent.equals(code)) {
            return ERR_WRONG_CODE;
        }
        SENT_CODES.remove(mobile);
        return 0;
    }

    /** The user of a phone number: the same number always gives the same user. */
    private static User phoneUser(String mobile, String device) {
        User bound = BY_MOBILE.get(mobile);
        if (bound != null) {
            return bound;
        }
        long userId = 1_000_000_000L + Long.parseLong(mobile.substring(1));
        User user = USERS.get(userId);
        if (user == null) {
            user = newUser(2, userId);
            user.mobile = mobile;
            user.nickname = "用户" + mobile.substring(7);
        }
        return user;
    }

    private static User newUser(int userType, long userId) {
        User user = USERS.get(userId);
        if (user != null) {
            return user;
        }
        user = new User();
        user.userId = userId;
        user.passportUid = userId + 1;
        user.userType = userType;
        user.sdkOpenId = "open" + Long.toHexString(userId * 31 + userType);
        user.token = "tk" + Long.toHexString(RANDOM.nextLong());
        USERS.put(userId, user);
        BY_TOKEN.put(user.token, user);
        return user;
    }

    /** Age in years from an 18-character resident ID number, or -1 when it is not a valid one. */
    static int ageOf(String id) {
        if (id == null || !ID_NUMBER.matcher(id).matches()) {
            return -1;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        String checks = "10X98765432";
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * weights[i];
        }
        if (Character.toUpperCase(id.charAt(17)) != checks.charAt(sum % 11)) {
            return -1;
        }
        int year = Integer.parseInt(id.substring(6, 10));
        int month = Integer.parseInt(id.substring(10, 12));
        int day = Integer.parseInt(id.substring(12, 14));
        Calendar now = Calendar.getInstance();
        if (month < 1 || month > 12 || day < 1 || day > 31 || year < 1900 || year > now.get(Calendar.YEAR)) {
            return -1;
        }
        int age = now.get(Calendar.YEAR) - year;
        int m = now.get(Calendar.MONTH) + 1;
        if (m < month || (m == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age < 0 ? -1 : age;
    }

    /** The age bracket the SDK reports: 0 under 8, 8 for 8-15, 16 for 16-17, 100 for adults (the SDK counts 0-99 as under age). */
    static int ageType(int age) {
        if (age < 8) {
            return 0;
        } else if (age < 16) {
            return 8;
        } else if (age < 18) {
            return 16;
        }
        return 100;
    }

    private static JSONObject realNameJson(User user) throws Exception {
        JSONObject data = new JSONObject();
        data.put("real_name_mask", user.realName == null ? "" : "*" + user.realName.substring(1));
        data.put("identity_code_mask", user.identityNumber == null ? "" : user.identityNumber.substring(0, 3) + "***********" + user.identityNumber.substring(14));
        data.put("age_type", user.ageType);
        data.put("step", user.verified ? "done" : "self");
        return data;
    }

    /** A form field, undoing the client's XOR mixing (StringUtils.encryptWithXor) when mix_mode is 1. */
    private static String mixed(StubServer.Request req, String name) {
        String value = req.param(name);
        if (value == null || !"1".equals(req.param("mix_mode"))) {
            return value;
        }
        if (value.length() % 2 != 0) {
            return null;
        }
        byte[] bytes = new byte[value.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            int b = Character.digit(value.charAt(2 * i), 16) << 4 | Character.digit(value.charAt(2 * i + 1), 16);
            bytes[i] = (byte) (b ^ com.bytedance.common.utility.StringUtils.XOR_KEY);
        }
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }

    private static String device(StubServer.Request req) {
        for (String name : new String[]{"device_id", "did", "bd_did"}) {
            String value = req.param(name);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return "";
    }

    private static String trimPlus86(String mobile) {
        if (mobile == null) {
            return null;
        }
        mobile = mobile.replace(" ", "");
        return mobile.startsWith("+86") ? mobile.substring(3) : mobile;
    }

    static String mask(String mobile) {
        return mobile == null || mobile.length() < 11 ? "" : mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static StubServer.Response success(JSONObject data) throws Exception {
        JSONObject json = new JSONObject();
        json.put("code", 0);
        json.put("message", "success");
        json.put("data", data);
        return StubServer.Response.json(json.toString());
    }

    private static StubServer.Response error(int code, String message) throws Exception {
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("message", message);
        return StubServer.Response.json(json.toString());
    }

    private static StubServer.Response passportSuccess(JSONObject data) throws Exception {
        JSONObject json = new JSONObject();
        json.put("message", "success");
        json.put("data", data);
        return StubServer.Response.json(json.toString());
    }

    private static StubServer.Response passportError(int code, String description) throws Exception {
        JSONObject json = new JSONObject();
        JSONObject data = new JSONObject();
        data.put("error_code", code);
        data.put("description", description);
        json.put("message", "error");
        json.put("data", data);
        return StubServer.Response.json(json.toString());
    }

    /**
     * The sdk_open_id of the user who signed in last, or null: the live pay order names no player
     * (only the app-log session), and this server stands in for one device's.
     */
    static String lastSignedInOpenId() {
        User user = lastSignedIn;
        return user == null ? null : user.sdkOpenId;
    }

    /** The device's visitor has no phone again, as on a new device (a test puts back the phone it bound). */
    public static void unbindVisitor(String device) {
        User visitor = VISITORS.get(device);
        if (visitor != null) {
            BY_MOBILE.remove(visitor.mobile);
            visitor.mobile = "";
        }
    }

    /** A new device: its visitor is forgotten (no phone, no real name), the next device login makes it anew. */
    public static void forgetVisitor(String device) {
        unbindVisitor(device);
        User visitor = VISITORS.remove(device);
        if (visitor != null) {
            USERS.remove(visitor.userId);
        }
    }

    /** The user an access token was issued to, or null (the drawer's gifts ask a visitor without a phone to bind one). */
    static User userByToken(String token) {
        return BY_TOKEN.get(nonNull(token));
    }

    /** The signed-in user with this sdk_open_id, or null (the pay server's minors' spending check). */
    static User userByOpenId(String sdkOpenId) {
        for (User user : USERS.values()) {
            if (user.sdkOpenId != null && user.sdkOpenId.equals(sdkOpenId)) {
                return user;
            }
        }
        return null;
    }
}
