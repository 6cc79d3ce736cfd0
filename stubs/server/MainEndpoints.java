// Part of the stand-in for the app's servers (see StubServer): the endpoints the main screen's
// tabs call (home, open-course shuffle, hot moments, lessons/squad timetable, learning centre,
// service, its questions and its customer-service chat, profile with badge clicks and birthday gold
// coins, home pop-ups).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

/**
 * Main screen tabs. Shared blocks come from the data file; per-student data is kept under the
 * account id and changes with the calls that change it (badge clicks, gold coins, shuffles).
 */
final class MainEndpoints {

    private MainEndpoints() {
    }

    static void register(StubServer server) {
        server.register("v1/student.allInOne.homepage3", MainEndpoints::homepage);
        server.register("v1/student.openClass.shuffle", MainEndpoints::openClassShuffle);
        server.register("v1/student.moment.hot", MainEndpoints::hotMoments);
        server.register("v1/student.learningCenter.myCenter", MainEndpoints::learningCenter);
        server.register("v1/student.allInOne.dadaCarePage", (request, s) ->
                StubServer.Response.ok(s.onServer(s.data().get("serviceFoundation"), "url")));
        server.register("v1/student.dadaCare.myQuestion", MainEndpoints::myQuestions);
        server.register("v1/student.allInOne.myPage1", MainEndpoints::myPage);
        server.register("v1/student.allInOne.clickNewNav", MainEndpoints::clickNewNav);
        server.register("v1/student.account.receiveBirthdayGoldCoins", MainEndpoints::birthdayGoldCoins);
        server.register("v2/student/reservation/info", (request, s) ->
                ownV2(request, s, "reservationInfo", "changeCourseUrl", "toUrl", "selectCourseUrl", "classUrl",
                        "assessmentUrl"));
        server.register("v2/student/squad/timetable", MainEndpoints::squadTimetable);
        server.register("v2/student/squad/classDetail", MainEndpoints::squadClassDetail);
        server.register("v2/student/squad/needBind", MainEndpoints::squadNeedBind);
        server.register("v2/student/home/wondersPro", (request, s) -> ownV2(request, s, "wondersPro", "jumpUrl"));
        server.register("v2/student/home/contentOutline", (request, s) -> ownV2(request, s, "contentOutline", "jumpUrl"));
        server.register("v2/student/weekAchievement/unUploadTask", (request, s) -> ownV2(request, s, "unUploadTask"));
        server.register("sdkChat", MainEndpoints::chatVisitor);
    }

    /**
     * The customer-service chat's address (the app's kefuHttpUrl): a visitor (accessId, userName,
     * userId) is kept in data "chatVisitors" by userId, so the service knows who asks.
     */
    private static StubServer.Response chatVisitor(StubServer.Request request, StubServer server) {
        String userId = request.param("userId");
        if (userId == null || userId.isEmpty()) {
            return StubServer.Response.fail(1004, "no visitor");
        }
        if (!server.data().has("chatVisitors")) {
            server.data().add("chatVisitors", new JsonObject());
        }
        JsonObject visitor = request.json();
        server.data().getAsJsonObject("chatVisitors").add(userId, visitor);
        return StubServer.Response.ok(visitor);
    }

    /**
     * Home blocks; the pop-up adverts only for a signed-in student, and the talent show's new likes
     * on the student's own moments (counted as the talent-show home counts them).
     */
    private static StubServer.Response homepage(StubServer.Request request, StubServer server) {
        JsonObject home = server.onServer(server.data().get("homeFoundation"), "navigationUrl", "jumpPage", "jumpUrl")
                .getAsJsonObject();
        JsonObject account = server.accountOf(request);
        if (account == null) {
            home.add("popupAdList", new JsonArray());
        }
        int newLikes = account == null ? 0
                : TalentShowEndpoints.ownLikes(server, account) - TalentShowEndpoints.seenLikes(server, account);
        home.getAsJsonObject("daTalentShow").addProperty("newLikes", Math.max(0, newLikes));
        return StubServer.Response.ok(home);
    }

    /**
     * The learning centre of the signed-in student; "My practice" counts the student's own records:
     * oral practice times and average score (as the practice ranking counts them), books read to the
     * last page, dubs made and the likes they got.
     */
    private static StubServer.Response learningCenter(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject center = server.onServer(server.data().getAsJsonObject("learningCenter").get(id(account)),
                "jumpUrl", "myHomeworkLink").getAsJsonObject();
        JsonObject practice = center.getAsJsonObject("myPractice").getAsJsonObject("data");
        int[] oral = OralEndpoints.practice(server, account);
        practice.getAsJsonObject("voicePractice").addProperty("voiceTrainingPracticeTimes", oral[0]);
        practice.getAsJsonObject("voicePractice").addProperty("averageScore", oral[1]);
        int[] dubs = AudioBookEndpoints.dubs(server, account);
        practice.getAsJsonObject("pictureBook").addProperty("finishedPictureBooksCount", AudioBookEndpoints.finishedBooks(server, account));
        practice.getAsJsonObject("pictureBook").addProperty("finishedDubbingCount", dubs[0]);
        practice.getAsJsonObject("pictureBook").addProperty("likes", dubs[1]);
        return StubServer.Response.ok(center);
    }

    /** The next two open courses, moving on by two at each call ("change"). */
    private static StubServer.Response openClassShuffle(StubServer.Request request, StubServer server) {
        JsonArray courses = server.data().getAsJsonArray("openCourses");
        if (courses.size() == 0) {
            JsonObject empty = new JsonObject();
            empty.add("list", courses);
            return StubServer.Response.ok(empty);
        }
        int at = next(server, "openCoursesAt", 2, courses.size()) + 2;
        JsonArray list = new JsonArray();
        for (int i = 0; i < Math.min(2, courses.size()); i++) {
            list.add(courses.get((at + i) % courses.size()));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return StubServer.Response.ok(server.onServer(result, "jumpUrl"));
    }

    /** hot_num hot moments, moving on through the list at each call (refresh). */
    private static StubServer.Response hotMoments(StubServer.Request request, StubServer server) {
        JsonArray moments = server.data().getAsJsonArray("hotMoments");
        String hot = request.param("hot_num");
        int num = Math.min(hot == null ? 4 : Integer.parseInt(hot), moments.size());
        if (num == 0) {
            return StubServer.Response.ok(new JsonArray());
        }
        int at = next(server, "hotMomentsAt", num, moments.size()) + num;
        JsonArray list = new JsonArray();
        for (int i = 0; i < num; i++) {
            list.add(moments.get((at + i) % moments.size()));
        }
        return StubServer.Response.ok(list);
    }

    /** The student's questions of one type (1 in progress, 2 to confirm, 3 completed), ten a page. */
    private static StubServer.Response myQuestions(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonElement own = server.data().getAsJsonObject("questions").get(id(account));
        String page = request.param("page");
        int skip = ((page == null ? 1 : Integer.parseInt(page)) - 1) * 10;
        JsonArray list = new JsonArray();
        for (JsonElement e : own == null ? new JsonArray() : own.getAsJsonArray()) {
            if (String.valueOf(request.param("type")).equals(StubServer.str(e.getAsJsonObject(), "type"))
                    && skip-- <= 0 && list.size() < 10) {
                list.add(e);
            }
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return StubServer.Response.ok(server.onServer(result, "url"));
    }

    /** The profile tab of the signed-in student, with the header taken from the account. */
    private static StubServer.Response myPage(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject page = server.onServer(profilePage(server, account), "jumpUrl").getAsJsonObject();
        JsonObject info = new JsonObject();
        info.add("chineseName", account.get("name"));
        info.add("englishName", account.get("englishName"));
        info.add("avatar", account.get("logo"));
        info.add("isVip", account.get("isVip"));
        info.add("birthday", account.get("birthday"));
        page.add("accountInfo", info);
        return StubServer.Response.ok(page);
    }

    /** A clicked "new" badge is no longer new, and the profile's new-remind count drops. */
    private static StubServer.Response clickNewNav(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        String navId = request.param("nav_id");
        JsonObject page = profilePage(server, account);
        JsonObject navigation = page.getAsJsonObject("navigation");
        for (String part : navigation.keySet()) {
            JsonElement content = navigation.get(part);
            if (content == null || !content.isJsonObject()) continue;
            for (JsonElement b : content.getAsJsonObject().getAsJsonArray("navigationBadges")) {
                JsonObject badge = b.getAsJsonObject();
                if (String.valueOf(badge.get("id").getAsInt()).equals(navId) && badge.get("isNew").getAsBoolean()) {
                    badge.addProperty("isNew", false);
                    page.addProperty("newRemind", Math.max(0, page.get("newRemind").getAsInt() - 1));
                }
            }
        }
        return StubServer.Response.ok(new JsonObject());
    }

    /** Unclaimed birthday coins go to the account's coins once; a second claim gets nothing. */
    private static StubServer.Response birthdayGoldCoins(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject page = profilePage(server, account);
        int coins = page.get("unreceivedBirthdayGoldCoin").getAsInt();
        JsonObject result = new JsonObject();
        result.addProperty("receiveResult", coins > 0);
        result.addProperty("goldCoinsNum", coins);
        if (coins > 0) {
            page.addProperty("unreceivedBirthdayGoldCoin", 0);
            account.addProperty("coins", account.get("coins").getAsInt() + coins);
        }
        return StubServer.Response.ok(result);
    }

    /** The lesson days of the asked month (date yyyy-M-dd), with the student's timetable header. */
    private static StubServer.Response squadTimetable(StubServer.Request request, StubServer server) {
        JsonObject squad = squadOf(request, server);
        if (squad == null) {
            return StubServer.Response.v2Fail(401, "not signed in");
        }
        String[] asked = String.valueOf(request.param("date")).split("-");
        JsonArray dates = new JsonArray();
        for (JsonElement e : squad.getAsJsonArray("timetable")) {
            String[] day = e.getAsString().split("-");
            if (asked.length > 1 && day[0].equals(asked[0]) && Integer.parseInt(day[1]) == Integer.parseInt(asked[1])) {
                dates.add(e);
            }
        }
        JsonObject result = new JsonObject();
        result.add("dateList", dates);
        for (String key : new String[]{"otherLesson", "courseUrl", "badge", "lessonManage"}) {
            if (squad.has(key)) result.add(key, squad.get(key));
        }
        return StubServer.Response.v2(server.onServer(result, "courseUrl"));
    }

    /** The lessons of the asked day (none on a day without lessons). */
    private static StubServer.Response squadClassDetail(StubServer.Request request, StubServer server) {
        JsonObject squad = squadOf(request, server);
        if (squad == null) {
            return StubServer.Response.v2Fail(401, "not signed in");
        }
        JsonElement day = squad.getAsJsonObject("days").get(String.valueOf(request.param("date")));
        if (day == null) {
            JsonObject empty = new JsonObject();
            empty.addProperty("isTheDay", 0);
            empty.add("lessons", new JsonArray());
            return StubServer.Response.v2(empty);
        }
        return StubServer.Response.v2(server.onServer(day, "classroomUrl", "classDetailUrl"));
    }

    private static StubServer.Response squadNeedBind(StubServer.Request request, StubServer server) {
        JsonObject squad = squadOf(request, server);
        if (squad == null) {
            return StubServer.Response.v2Fail(401, "not signed in");
        }
        return StubServer.Response.v2(squad.get("bind"));
    }

    private static JsonObject squadOf(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return null;
        }
        JsonElement squad = server.data().getAsJsonObject("squad").get(id(account));
        if (squad != null) {
            return squad.getAsJsonObject();
        }
        JsonObject none = new JsonObject();
        none.add("timetable", new JsonArray());
        none.add("days", new JsonObject());
        JsonObject bind = new JsonObject();
        bind.addProperty("contact", 0);
        bind.addProperty("show", 0);
        none.add("bind", bind);
        return none;
    }

    /** data[key][accountId] of the signed-in student, with its links on this server; 401 without one. */
    private static StubServer.Response ownV2(StubServer.Request request, StubServer server, String key, String... links) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.v2Fail(401, "not signed in");
        }
        JsonElement own = server.onServer(server.data().getAsJsonObject(key).get(id(account)), links);
        return StubServer.Response.v2(own == null ? JsonNull.INSTANCE : own);
    }

    private static JsonObject profilePage(StubServer server, JsonObject account) {
        JsonObject pages = server.data().getAsJsonObject("profilePages");
        JsonElement page = pages.get(id(account));
        if (page == null) {
            page = pages.get("10002").deepCopy();
            pages.add(id(account), page);
        }
        return page.getAsJsonObject();
    }

    /** The current position of a rotating list, then moved on by step. */
    private static int next(StubServer server, String key, int step, int size) {
        JsonObject state = server.data().getAsJsonObject("mainState");
        if (state == null) {
            state = new JsonObject();
            server.data().add("mainState", state);
        }
        int at = state.has(key) ? state.get(key).getAsInt() : 0;
        state.addProperty(key, size == 0 ? 0 : (at + step) % size);
        return at;
    }

    private static String id(JsonObject account) {
        return String.valueOf(account.get("id").getAsInt());
    }
}
