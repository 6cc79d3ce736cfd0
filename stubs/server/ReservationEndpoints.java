// Part of the stand-in for the app's servers (see StubServer): the endpoints of the course
// reservation screens (thematic course lists and filters, course-package detail with booked and
// passed lessons, review lessons, my courses, collect) and of the week's learning-result upload.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Course packages are the data file's "thematicCourses" (each lesson of a package's "courseList"
 * with its cid); what a student did with them is kept under "thematicStudents" by account id:
 * "collected" package ids, "appointed" (booked) and "passed" lesson cids. Week achievements are
 * "weekAchievements" by account id and week id; an upload marks the week as waiting for review
 * and clears it from the account's "unUploadTask".
 */
final class ReservationEndpoints {

    private static final int NORMAL = 0;
    private static final int APPOINTED = 1;
    private static final int PASSED = 2;

    private ReservationEndpoints() {
    }

    static void register(StubServer server) {
        server.register("v2/student/course/selectConditions", ReservationEndpoints::selectConditions);
        server.register("v2/student/course/more", ReservationEndpoints::moreCourses);
        server.register("v2/student/course/finished", ReservationEndpoints::finishedCourses);
        server.register("v2/student/course/collected", ReservationEndpoints::collectedCourses);
        server.register("v2/student/course/collect", ReservationEndpoints::collect);
        server.register("v2/student/course/info", ReservationEndpoints::courseInfo);
        server.register("v2/student/course/review/*", ReservationEndpoints::reviewCourse);
        server.register("v2/student/weekAchievement/detail", ReservationEndpoints::weekAchievementDetail);
        server.register("v2/student/weekAchievement/uploadDone", ReservationEndpoints::weekAchievementUploadDone);
    }

    /** Group 0: the series (disciplines), group 1: the levels; each starts with "all" (0). */
    private static StubServer.Response selectConditions(StubServer.Request request, StubServer server) {
        JsonObject thematic = server.data().getAsJsonObject("thematicConditions");
        JsonArray groups = new JsonArray();
        for (String key : new String[]{"series", "levels"}) {
            JsonObject group = new JsonObject();
            group.add("title", thematic.getAsJsonObject(key).get("title"));
            JsonArray conditions = new JsonArray();
            JsonObject all = new JsonObject();
            all.addProperty("itemId", 0);
            all.addProperty("name", "全部");
            conditions.add(all);
            conditions.addAll(thematic.getAsJsonObject(key).getAsJsonArray("conditions"));
            group.add("conditions", conditions);
            groups.add(group);
        }
        return StubServer.Response.v2(groups);
    }

    /** The packages of a series (disciplineCode, 0 = all) that cover a level (0 = all). */
    private static StubServer.Response moreCourses(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        int discipline = parseInt(request.param("disciplineCode"), 0);
        int level = parseInt(request.param("level"), 0);
        JsonArray found = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("thematicCourses")) {
            JsonObject course = e.getAsJsonObject();
            if (discipline != 0 && course.get("disciplineCode").getAsInt() != discipline) continue;
            if (level != 0 && (level < course.get("startLevel").getAsInt() || level > course.get("endLevel").getAsInt())) continue;
            found.add(course);
        }
        return StubServer.Response.v2(page(server, account, found, request));
    }

    /** My started packages: all lessons passed (isFinishedCourse 1) or not yet (0). */
    private static StubServer.Response finishedCourses(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.v2Fail(401, "not signed in");
        }
        boolean finished = parseInt(request.param("isFinishedCourse"), 0) == 1;
        JsonArray found = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("thematicCourses")) {
            JsonObject lesson = lesson(server, account, e.getAsJsonObject());
            int count = lesson.get("courseCount").getAsInt();
            int done = lesson.get("finishCourseCount").getAsInt();
            boolean started = done > 0 || booked(server, account, e.getAsJsonObject());
            if (started && (finished == (count > 0 && done >= count))) {
                found.add(e);
            }
        }
        return StubServer.Response.v2(page(server, account, found, request));
    }

    private static StubServer.Response collectedCourses(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.v2Fail(401, "not signed in");
        }
        JsonArray collected = student(server, account).getAsJsonArray("collected");
        JsonArray found = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("thematicCourses")) {
            if (collected.contains(e.getAsJsonObject().get("courseCategoryId"))) found.add(e);
        }
        return StubServer.Response.v2(page(server, account, found, request));
    }

    /** status 1 collects the package, any other status cancels the collection. */
    private static StubServer.Response collect(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.v2Fail(401, "not signed in");
        }
        JsonObject course = course(server, parseInt(request.param("courseCategoryId"), 0));
        if (course == null) {
            return StubServer.Response.v2Fail(3001, "课程不存在");
        }
        JsonArray collected = student(server, account).getAsJsonArray("collected");
        JsonElement id = course.get("courseCategoryId");
        if (parseInt(request.param("status"), 0) == 1) {
            if (!collected.contains(id)) collected.add(id);
        } else {
            collected.remove(id);
        }
        return StubServer.Response.v2(new JsonObject());
    }

    /** A package with its lessons, each booked (1), passed (2) or neither (0) for the student. */
    private static StubServer.Response courseInfo(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.v2Fail(401, "not signed in");
        }
        JsonObject course = course(server, parseInt(request.param("courseCategoryId"), 0));
        if (course == null) {
            return StubServer.Response.v2Fail(3001, "课程不存在");
        }
        JsonObject student = student(server, account);
        JsonObject info = new JsonObject();
        for (String key : new String[]{"courseCategoryId", "nameCn", "nameEn", "pic", "introduction", "reviewEncryptId"}) {
            info.add(key, course.get(key));
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("courseList")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            JsonElement cid = item.get("cid");
            item.addProperty("pasOrAppo", student.getAsJsonArray("passed").contains(cid) ? PASSED
                    : student.getAsJsonArray("appointed").contains(cid) ? APPOINTED : NORMAL);
            list.add(item);
        }
        info.add("courseList", list);
        return StubServer.Response.v2(info);
    }

    /** The review lessons of a package, by its encrypted id (the last path part). */
    private static StubServer.Response reviewCourse(StubServer.Request request, StubServer server) {
        String encryptId = request.path.substring(request.path.lastIndexOf('/') + 1);
        JsonElement reviews = server.data().getAsJsonObject("reviewCourses").get(encryptId);
        if (reviews == null) {
            return StubServer.Response.v2Fail(3002, "没有回顾课程");
        }
        JsonObject result = new JsonObject();
        result.add("list", reviews);
        return StubServer.Response.v2(result);
    }

    private static StubServer.Response weekAchievementDetail(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.v2Fail(401, "not signed in");
        }
        JsonObject week = week(server, account, request.param("weekId"));
        if (week == null) {
            return StubServer.Response.v2Fail(3003, "没有这一周的学习成果");
        }
        JsonObject detail = week.deepCopy();
        detail.add("studentName", account.get("englishName"));
        detail.remove("achievementCoverUrl");
        return StubServer.Response.v2(detail);
    }

    /** The uploaded video and cover wait for review (status 2); the week is no longer un-uploaded. */
    private static StubServer.Response weekAchievementUploadDone(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.v2Fail(401, "not signed in");
        }
        String weekId = request.param("id");
        JsonObject week = week(server, account, weekId);
        String videoUrl = request.param("videoUrl");
        if (week == null || videoUrl == null || videoUrl.isEmpty()) {
            return StubServer.Response.v2Fail(3004, "上传失败");
        }
        week.addProperty("achievementStatus", 2);
        week.addProperty("achievementVideoUrl", videoUrl);
        week.addProperty("achievementCoverUrl", request.param("coverUrl"));
        JsonObject unUploaded = server.data().getAsJsonObject("unUploadTask");
        JsonElement own = unUploaded == null ? null : unUploaded.get(id(account));
        if (own != null && own.isJsonObject() && own.getAsJsonObject().get("task") != null
                && own.getAsJsonObject().get("task").isJsonObject()
                && String.valueOf(own.getAsJsonObject().getAsJsonObject("task").get("weekId").getAsInt()).equals(weekId)) {
            own.getAsJsonObject().remove("task");
        }
        return StubServer.Response.v2(new JsonObject());
    }

    /** The asked page (page, size) of packages, each as the student sees it. */
    private static JsonObject page(StubServer server, JsonObject account, JsonArray list, StubServer.Request request) {
        int size = Math.max(1, parseInt(request.param("size"), 10));
        int page = Math.max(1, parseInt(request.param("page"), 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(list.size(), page * size); i++) {
            items.add(lesson(server, account, list.get(i).getAsJsonObject()));
        }
        JsonObject result = new JsonObject();
        result.add("courseCategories", items);
        result.addProperty("total", list.size());
        return result;
    }

    /** A package as a list row: lesson count, the student's passed lessons and collection. */
    private static JsonObject lesson(StubServer server, JsonObject account, JsonObject course) {
        JsonObject lesson = new JsonObject();
        for (String key : new String[]{"courseCategoryId", "pic", "nameCn", "nameEn", "startLevel", "endLevel", "introduction", "type"}) {
            lesson.add(key, course.get(key));
        }
        JsonArray lessons = course.getAsJsonArray("courseList");
        int passed = 0;
        boolean collected = false;
        if (account != null) {
            JsonObject student = student(server, account);
            for (JsonElement e : lessons) {
                if (student.getAsJsonArray("passed").contains(e.getAsJsonObject().get("cid"))) passed++;
            }
            collected = student.getAsJsonArray("collected").contains(course.get("courseCategoryId"));
        }
        lesson.addProperty("courseCount", lessons.size());
        lesson.addProperty("finishCourseCount", passed);
        lesson.addProperty("collected", collected);
        return lesson;
    }

    private static boolean booked(StubServer server, JsonObject account, JsonObject course) {
        JsonArray appointed = student(server, account).getAsJsonArray("appointed");
        for (JsonElement e : course.getAsJsonArray("courseList")) {
            if (appointed.contains(e.getAsJsonObject().get("cid"))) return true;
        }
        return false;
    }

    private static JsonObject course(StubServer server, int courseCategoryId) {
        for (JsonElement e : server.data().getAsJsonArray("thematicCourses")) {
            if (e.getAsJsonObject().get("courseCategoryId").getAsInt() == courseCategoryId) return e.getAsJsonObject();
        }
        return null;
    }

    /** data.thematicStudents[accountId], made on first use. */
    private static JsonObject student(StubServer server, JsonObject account) {
        JsonObject students = server.data().getAsJsonObject("thematicStudents");
        JsonObject own = students.getAsJsonObject(id(account));
        if (own == null) {
            own = new JsonObject();
            students.add(id(account), own);
        }
        for (String key : new String[]{"collected", "appointed", "passed"}) {
            if (!own.has(key)) own.add(key, new JsonArray());
        }
        return own;
    }

    private static JsonObject week(StubServer server, JsonObject account, String weekId) {
        JsonElement weeks = server.data().getAsJsonObject("weekAchievements").get(id(account));
        if (weeks == null || weekId == null) {
            return null;
        }
        JsonElement week = weeks.getAsJsonObject().get(String.valueOf(parseInt(weekId, -1)));
        return week == null ? null : week.getAsJsonObject();
    }

    private static String id(JsonObject account) {
        return String.valueOf(account.get("id").getAsInt());
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null ? fallback : (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
