// Part of the stand-in for the app's servers (see StubServer): the endpoints of the account screens
// (sign in by password or code, sign up, captcha, profile edits, English name, contacts, switch).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * Accounts live in data "accounts"; texted codes in "smsCodes" (mobile to code, also written to
 * the log), captchas in "captchas" (token to code). A password arrives in the client's protocol
 * encoding (ApiService.encodePwd) and is undone here before it is checked.
 */
final class AccountEndpoints {

    private static final Random RANDOM = new Random();
    /** A multipart text field: its name, then its value after the part's headers (file parts have a filename). */
    private static final Pattern FORM_FIELD = Pattern.compile("name=\"([^\"]+)\"\r\n(?:[^\r\n]+\r\n)*\r\n([^\r\n]*)\r\n--");

    private AccountEndpoints() {
    }

    static void register(StubServer server) {
        server.register("v1/student.account.login", AccountEndpoints::passwordLogin);
        server.register("v1/student.account.loginOrRegisterSmsCode", AccountEndpoints::sendCode);
        server.register("v1/student.account.loginOrRegisterVmsCode", AccountEndpoints::sendCode);
        server.register("v1/student.account.loginOrRegister", AccountEndpoints::codeLogin);
        server.register("v1/common.captcha.get", AccountEndpoints::captcha);
        server.register("v1/common.captcha.check", AccountEndpoints::checkCaptcha);
        server.register("v1/common.popularCountriesRegions.get", (request, s) ->
                StubServer.Response.ok(s.data().getAsJsonObject("popularCountriesRegions")));
        server.register("v1/student.account.editUserInfo", AccountEndpoints::editUserInfo);
        server.register("v1/student.account.changeStuInfo", AccountEndpoints::changeStuInfo);
        server.register("v1/common.file.upload", AccountEndpoints::upload);
        server.register("v1/student.account.receiveBirthdayGoldCoins", AccountEndpoints::birthdayGoldCoins);
        server.register("v1/student.account.englishNameRecommendation", AccountEndpoints::englishNames);
        server.register("v1/student.account.modifyEnglishName", AccountEndpoints::modifyEnglishName);
        server.register("v1/student.contacts.contactsList", AccountEndpoints::contactList);
        server.register("v1/student.contacts.createContact", AccountEndpoints::createContact);
        server.register("v1/student.contacts.editContact", AccountEndpoints::editContact);
        server.register("v1/student.contacts.deleteContact", AccountEndpoints::deleteContact);
        server.register("v1/student.contacts.setDefaultContact", AccountEndpoints::setDefaultContact);
        server.register("v1/student.account.switch", AccountEndpoints::switchList);
    }

    /** The password ApiService.encodePwd hid: every second character is the Base64 of it. */
    static String decodePassword(String encoded) {
        StringBuilder b64 = new StringBuilder();
        for (int i = 1; i < encoded.length(); i += 2) {
            b64.append(encoded.charAt(i));
        }
        try {
            return new String(Base64.getMimeDecoder().decode(b64.toString()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    static JsonObject accountByMobile(StubServer server, String mobile) {
        for (JsonElement e : server.data().getAsJsonArray("accounts")) {
            JsonObject account = e.getAsJsonObject();
            if (mobile != null && mobile.equals(StubServer.str(account, "mobile"))) {
                return account;
            }
        }
        return null;
    }

    private static JsonObject withoutPassword(JsonObject account) {
        JsonObject copy = account.deepCopy();
        copy.remove("password");
        copy.remove("contacts");
        copy.remove("parent");
        return copy;
    }

    private static JsonObject map(StubServer server, String key) {
        JsonObject map = server.data().getAsJsonObject(key);
        if (map == null) {
            map = new JsonObject();
            server.data().add(key, map);
        }
        return map;
    }

    private static StubServer.Response passwordLogin(StubServer.Request request, StubServer server) {
        String mobile = request.param("mobile");
        String encoded = request.param("password");
        if (mobile == null || mobile.isEmpty()) {
            return StubServer.Response.fail(1001, "请输入手机号");
        }
        JsonObject account = accountByMobile(server, mobile);
        String password = encoded == null ? null : decodePassword(encoded);
        if (account == null || password == null || !password.equals(StubServer.str(account, "password"))) {
            return StubServer.Response.fail(1002, "手机号或密码错误");
        }
        return StubServer.Response.ok(withoutPassword(account));
    }

    /** Makes a 4-digit code for the mobile and "texts" it by writing it to the log. */
    private static StubServer.Response sendCode(StubServer.Request request, StubServer server) {
        String mobile = request.param("mobile");
        if (mobile == null || mobile.isEmpty()) {
            return StubServer.Response.fail(1001, "请输入手机号");
        }
        String code = String.format("%04d", RANDOM.nextInt(10000));
        map(server, "smsCodes").addProperty(mobile, code);
        System.out.println("stub-server: verification code for " + mobile + ": " + code);
        return StubServer.Response.ok(new JsonObject());
    }

    /** Signs in with the texted code; an unknown mobile is signed up as a new student. */
    private static StubServer.Response codeLogin(StubServer.Request request, StubServer server) {
        String mobile = request.param("mobile");
        String code = request.param("code");
        JsonObject codes = map(server, "smsCodes");
        if (mobile == null || code == null || !codes.has(mobile) || !code.equals(codes.get(mobile).getAsString())) {
            return StubServer.Response.fail(1003, "验证码错误");
        }
        codes.remove(mobile);
        JsonObject account = accountByMobile(server, mobile);
        if (account == null) {
            JsonArray accounts = server.data().getAsJsonArray("accounts");
            int id = 10001;
            for (JsonElement e : accounts) {
                id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
            }
            account = new JsonObject();
            account.addProperty("id", id);
            account.addProperty("token", "token-" + id + "-" + UUID.randomUUID());
            account.addProperty("cookie", "uid-" + id);
            account.addProperty("mobile", mobile);
            account.addProperty("name", "");
            account.addProperty("englishName", "");
            account.addProperty("isSetGender", false);
            account.addProperty("call", 0);
            account.addProperty("coins", 0);
            account.addProperty("isVip", false);
            account.addProperty("fixedClass", 0);
            account.addProperty("semesterClass", 0);
            account.addProperty("parent", "p-" + mobile);
            accounts.add(account);
        }
        return StubServer.Response.ok(withoutPassword(account));
    }

    private static StubServer.Response captcha(StubServer.Request request, StubServer server) throws Exception {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        String token = UUID.randomUUID().toString();
        map(server, "captchas").addProperty(token, code);
        int width = parseInt(request.param("width"), 160);
        int height = parseInt(request.param("height"), 60);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, height);
        g.setColor(Color.DARK_GRAY);
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, height * 2 / 3));
        g.drawString(code, width / 8, height * 3 / 4);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        JsonObject result = new JsonObject();
        result.addProperty("image", Base64.getEncoder().encodeToString(out.toByteArray()));
        result.addProperty("captchaToken", token);
        return StubServer.Response.ok(result);
    }

    private static StubServer.Response checkCaptcha(StubServer.Request request, StubServer server) {
        String token = request.param("captcha_token");
        String code = request.param("captcha_code");
        JsonObject captchas = map(server, "captchas");
        boolean ok = token != null && captchas.has(token) && captchas.get(token).getAsString().equalsIgnoreCase(code);
        JsonObject result = new JsonObject();
        result.addProperty("result", ok);
        result.addProperty("captchaToken", token);
        return StubServer.Response.ok(result);
    }

    private static StubServer.Response editUserInfo(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        String name = request.param("s_name");
        String birthday = request.param("s_birthday");
        if (name != null && !name.isEmpty()) account.addProperty("name", name);
        if (birthday != null && !birthday.isEmpty()) account.addProperty("birthday", birthday);
        return StubServer.Response.ok(new JsonObject());
    }

    /** ch names the field (s_logo, s_sex, s_birthday, s_is_call), field its new value. */
    private static StubServer.Response changeStuInfo(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        String ch = request.param("ch");
        String value = request.param("field");
        if (ch == null || value == null) {
            return StubServer.Response.fail(1004, "参数错误");
        }
        int coins = 0;
        switch (ch) {
            case "s_logo":
                account.addProperty("logo", value);
                break;
            case "s_sex":
                coins = account.has("isSetGender") && account.get("isSetGender").getAsBoolean() ? 0 : 10;
                account.addProperty("sex", parseInt(value, 0));
                account.addProperty("isSetGender", true);
                break;
            case "s_birthday":
                coins = StubServer.str(account, "birthday") == null ? 10 : 0;
                account.addProperty("birthday", value);
                break;
            case "s_is_call":
                account.addProperty("call", parseInt(value, 0));
                break;
            case "s_parents_works": // the info screen's QQ row sends its value under this key
                account.addProperty("qq", value);
                break;
            case "s_email":
                account.addProperty("email", value);
                break;
            default:
                return StubServer.Response.fail(1004, "未知字段 " + ch);
        }
        addCoins(account, coins);
        JsonObject result = new JsonObject();
        result.addProperty("value", value);
        if ("s_logo".equals(ch)) result.addProperty("url", value);
        result.addProperty("obtainedGoldCoins", coins);
        return StubServer.Response.ok(result);
    }

    /**
     * Keeps the upload's form fields and address in the account's "uploads"; the address is served
     * as a picture under static/.
     */
    private static StubServer.Response upload(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        String owner = account == null ? "guest" : String.valueOf(account.get("id").getAsInt());
        JsonObject data = new JsonObject();
        data.addProperty("url", server.baseUrl() + "static/upload_" + owner + "_" + System.currentTimeMillis() + ".png");
        if (account != null) {
            JsonObject upload = data.deepCopy();
            Matcher field = FORM_FIELD.matcher(request.body);
            while (field.find()) {
                upload.addProperty(field.group(1), field.group(2));
            }
            if (!account.has("uploads")) account.add("uploads", new JsonArray());
            account.getAsJsonArray("uploads").add(upload);
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", "1");
        result.addProperty("message", "");
        result.add("data", data);
        return StubServer.Response.status(200, result);
    }

    /** Birthday coins once per account and only on its birthday (month-day). */
    private static StubServer.Response birthdayGoldCoins(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        String birthday = StubServer.str(account, "birthday");
        String today = new java.text.SimpleDateFormat("MM-dd").format(new java.util.Date());
        boolean due = birthday != null && birthday.endsWith(today)
                && !(account.has("birthdayCoinsReceived") && account.get("birthdayCoinsReceived").getAsBoolean());
        int coins = due ? 50 : 0;
        if (due) {
            account.addProperty("birthdayCoinsReceived", true);
            addCoins(account, coins);
        }
        JsonObject result = new JsonObject();
        result.addProperty("receiveResult", due);
        result.addProperty("goldCoinsNum", coins);
        return StubServer.Response.ok(result);
    }

    private static StubServer.Response englishNames(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject result = new JsonObject();
        result.add("list", server.data().getAsJsonArray("englishNames"));
        return StubServer.Response.ok(result);
    }

    /** The first English name earns coins; later changes none. */
    private static StubServer.Response modifyEnglishName(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        String name = request.param("english_name");
        if (name == null || name.trim().isEmpty()) {
            return StubServer.Response.fail(1005, "请输入英文名");
        }
        String old = StubServer.str(account, "englishName");
        int coins = old == null || old.isEmpty() ? 10 : 0;
        account.addProperty("englishName", name.trim());
        addCoins(account, coins);
        JsonObject result = new JsonObject();
        result.addProperty("englishName", name.trim());
        result.addProperty("obtainedGoldCoins", coins);
        return StubServer.Response.ok(result);
    }

    /** The account's contacts (kept under its "contacts"), the default one first. */
    private static JsonArray contacts(JsonObject account) {
        JsonArray contacts = account.getAsJsonArray("contacts");
        if (contacts == null) {
            contacts = new JsonArray();
            String name = StubServer.str(account, "contactName");
            String mobile = StubServer.str(account, "contactMobile");
            if (mobile != null && !mobile.isEmpty()) {
                JsonObject c = new JsonObject();
                c.addProperty("contactId", "1");
                c.addProperty("contactName", name);
                c.addProperty("contactMobile", mobile);
                c.addProperty("default", true);
                contacts.add(c);
            }
            account.add("contacts", contacts);
        }
        return contacts;
    }

    private static StubServer.Response contactList(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : contacts(account)) {
            if (e.getAsJsonObject().get("default").getAsBoolean()) list.add(e);
        }
        for (JsonElement e : contacts(account)) {
            if (!e.getAsJsonObject().get("default").getAsBoolean()) list.add(e);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return StubServer.Response.ok(result);
    }

    private static StubServer.Response createContact(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        String name = request.param("contact_name");
        String mobile = request.param("contact_mobile");
        if (name == null || name.isEmpty() || mobile == null || mobile.isEmpty()) {
            return StubServer.Response.fail(1006, "请填写联系人姓名和手机号");
        }
        JsonArray contacts = contacts(account);
        int id = 1;
        for (JsonElement e : contacts) {
            id = Math.max(id, parseInt(StubServer.str(e.getAsJsonObject(), "contactId"), 0) + 1);
        }
        JsonObject c = new JsonObject();
        c.addProperty("contactId", String.valueOf(id));
        c.addProperty("contactName", name);
        c.addProperty("contactMobile", mobile);
        c.addProperty("default", contacts.size() == 0);
        contacts.add(c);
        if (contacts.size() == 1) makeDefault(account, c);
        return StubServer.Response.ok(c);
    }

    private static JsonObject contact(JsonObject account, String id) {
        for (JsonElement e : contacts(account)) {
            if (id != null && id.equals(StubServer.str(e.getAsJsonObject(), "contactId"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static StubServer.Response editContact(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject c = contact(account, request.param("contact_id"));
        if (c == null) return StubServer.Response.fail(1007, "联系人不存在");
        String name = request.param("contact_name");
        String mobile = request.param("contact_mobile");
        if (name != null && !name.isEmpty()) c.addProperty("contactName", name);
        if (mobile != null && !mobile.isEmpty()) c.addProperty("contactMobile", mobile);
        if (c.get("default").getAsBoolean()) makeDefault(account, c);
        return StubServer.Response.ok(c);
    }

    private static StubServer.Response deleteContact(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject c = contact(account, request.param("contact_id"));
        if (c == null) return StubServer.Response.fail(1007, "联系人不存在");
        if (c.get("default").getAsBoolean()) return StubServer.Response.fail(1008, "默认联系人不能删除");
        contacts(account).remove(c);
        return StubServer.Response.ok(new JsonObject());
    }

    private static StubServer.Response setDefaultContact(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject c = contact(account, request.param("contact_id"));
        if (c == null) return StubServer.Response.fail(1007, "联系人不存在");
        makeDefault(account, c);
        return StubServer.Response.ok(new JsonObject());
    }

    private static void makeDefault(JsonObject account, JsonObject contact) {
        for (JsonElement e : contacts(account)) {
            e.getAsJsonObject().addProperty("default", e == contact);
        }
        account.addProperty("contactName", StubServer.str(contact, "contactName"));
        account.addProperty("contactMobile", StubServer.str(contact, "contactMobile"));
    }

    /** The student accounts of the signed-in account's parent (same "parent", else same mobile). */
    private static StubServer.Response switchList(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        String parent = StubServer.str(account, "parent");
        JsonArray list = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("accounts")) {
            JsonObject other = e.getAsJsonObject();
            boolean same = parent != null ? parent.equals(StubServer.str(other, "parent"))
                    : other == account;
            if (same) list.add(withoutPassword(other));
        }
        JsonObject result = new JsonObject();
        result.add("data", list);
        return StubServer.Response.ok(result);
    }

    private static void addCoins(JsonObject account, int coins) {
        if (coins <= 0) return;
        int old = account.has("coins") && !account.get("coins").isJsonNull() ? account.get("coins").getAsInt() : 0;
        account.addProperty("coins", old + coins);
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
