// Part of the stand-in for the app's servers (see StubServer): the endpoints of the audio/picture
// books (topics, filters, book lists, details, reading progress, favourites) and of dubbing (dubs,
// publishing to the dub circle, likes, rankings, recommendations, share reward).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Books, topics, filter rules and the dubs of other pupils come from data "audioBook"; a dub
 * made in the app is added to its "dubs". What a student reads and keeps (page reached,
 * favourites, collected topics, shared dubs) is kept per account in "audioBookState".
 */
final class AudioBookEndpoints {

    /** Reads and dubs younger than this many days are "recent", older ones "long ago". */
    private static final int RECENT_DAYS = 7;

    private AudioBookEndpoints() {
    }

    static void register(StubServer server) {
        server.register("v1/student.pictureBook.topic", AudioBookEndpoints::topics);
        server.register("v1/student.pictureBook.screeningRule", (request, s) -> StubServer.Response.ok(book(s).get("filterRule")));
        server.register("v1/student.pictureBook.books", AudioBookEndpoints::books);
        server.register("v1/student.pictureBook.bookDetail", AudioBookEndpoints::bookDetail);
        server.register("v1/student.pictureBook.dubbing", AudioBookEndpoints::dubbing);
        server.register("v1/student.pictureBook.updateReadRecord", AudioBookEndpoints::updateReadRecord);
        server.register("v1/student.pictureBook.dubRecommend", AudioBookEndpoints::dubRecommend);
        server.register("v1/student.pictureBook.bookRecommend", AudioBookEndpoints::bookRecommend);
        server.register("v1/student.pictureBook.dubShare", AudioBookEndpoints::dubShare);
        server.register("v1/student.pictureBook.topicBooks", AudioBookEndpoints::topicBooks);
        server.register("v1/student.pictureBook.topicShare", (request, s) -> StubServer.Response.ok(new JsonObject()));
        server.register("v1/student.pictureBook.topicCollect", AudioBookEndpoints::topicCollect);
        server.register("v1/student.pictureBook.userReadRecent", (request, s) -> reads(request, s, true));
        server.register("v1/student.pictureBook.userReadLongAgo", (request, s) -> reads(request, s, false));
        server.register("v1/student.pictureBook.dubDetail", AudioBookEndpoints::dubDetail);
        server.register("v1/student.pictureBook.like", AudioBookEndpoints::like);
        server.register("v1/student.pictureBook.userDubRecent", AudioBookEndpoints::userDubRecent);
        server.register("v1/student.pictureBook.userDubLongAgo", AudioBookEndpoints::userDubLongAgo);
        server.register("v1/student.pictureBook.dubCommunityScreenRule", (request, s) ->
                StubServer.Response.ok(book(s).get("circleFilterRule")));
        server.register("v1/student.pictureBook.dubCommunity", AudioBookEndpoints::dubCommunity);
        server.register("v1/student.pictureBook.topRanking", AudioBookEndpoints::topRanking);
        server.register("v1/student.pictureBook.collect", AudioBookEndpoints::collect);
        server.register("v1/student.pictureBook.uncollect", AudioBookEndpoints::uncollect);
        server.register("v1/student.pictureBook.postDub", AudioBookEndpoints::postDub);
        server.register("v1/student.pictureBook.unPublishDub", AudioBookEndpoints::unPublishDub);
        server.register("v1/student.pictureBook.userCollection", AudioBookEndpoints::userCollection);
    }

    /** Banners and topic cards of the book home. */
    private static StubServer.Response topics(StubServer.Request request, StubServer server) {
        JsonArray list = new JsonArray();
        for (JsonElement e : book(server).getAsJsonArray("topics")) {
            JsonObject topic = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.add("id", topic.get("id"));
            item.add("topicName", topic.get("topicName"));
            item.add("coverUrl", topic.get("coverUrl"));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("banners", book(server).get("banners"));
        result.add("list", list);
        return StubServer.Response.ok(result);
    }

    /**
     * Books by level, theme and series (0 = any), history (1 read, 2 not read by the student),
     * sort (1 most read first), a page at a time.
     */
    private static StubServer.Response books(StubServer.Request request, StubServer server) {
        JsonObject state = optState(request, server);
        int level = intParam(request, "level", 0);
        int theme = intParam(request, "theme", 0);
        int series = intParam(request, "series", 0);
        int history = intParam(request, "history", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : book(server).getAsJsonArray("books")) {
            JsonObject b = e.getAsJsonObject();
            if (level != 0 && getInt(b, "levelId") != level) continue;
            if (theme != 0 && getInt(b, "themeId") != theme) continue;
            if (series != 0 && getInt(b, "seriesId") != series) continue;
            boolean read = state != null && state.getAsJsonObject("reads").has(id(b));
            if (history == 1 && !read || history == 2 && read) continue;
            found.add(b);
        }
        if (intParam(request, "sort", 0) == 1) {
            found.sort((a, b) -> getInt(b, "readerNum") - getInt(a, "readerNum"));
        }
        JsonArray all = new JsonArray();
        for (JsonObject b : found) {
            all.add(content(state, b));
        }
        return StubServer.Response.ok(page(all, request, 10, "list"));
    }

    /** A book's pages with the student's own dub of each page, and whether it is a favourite. */
    private static StubServer.Response bookDetail(StubServer.Request request, StubServer server) {
        JsonObject b = bookById(server, intParam(request, "course_id", 0));
        if (b == null) {
            return StubServer.Response.fail(404, "no such book");
        }
        JsonObject account = server.accountOf(request);
        JsonObject dub = account == null ? null : ownDub(server, account, getInt(b, "courseId"));
        JsonObject result = bookHead(b);
        result.add("data", pages(b, dub));
        result.addProperty("isCollection", account != null && collected(state(server, account), getInt(b, "courseId")));
        return StubServer.Response.ok(result);
    }

    /** A page's recording (its uploaded file's url) goes into the student's dub of that book. */
    private static StubServer.Response dubbing(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        int soundId = intParam(request, "sound_id", 0);
        String url = request.param("dub_url");
        JsonObject b = null;
        for (JsonElement e : book(server).getAsJsonArray("books")) {
            for (JsonElement p : e.getAsJsonObject().getAsJsonArray("pages")) {
                if (getInt(p.getAsJsonObject(), "soundId") == soundId) b = e.getAsJsonObject();
            }
        }
        if (b == null || url == null) {
            return StubServer.Response.fail(404, "no such page");
        }
        JsonObject dub = ownDub(server, account, getInt(b, "courseId"));
        if (dub == null) {
            JsonArray dubs = book(server).getAsJsonArray("dubs");
            int next = 1;
            for (JsonElement e : dubs) {
                next = Math.max(next, getInt(e.getAsJsonObject(), "dubId") + 1);
            }
            dub = new JsonObject();
            dub.addProperty("dubId", next);
            dub.add("courseId", b.get("courseId"));
            dub.add("studentId", account.get("id"));
            dub.addProperty("published", false);
            dub.addProperty("likes", 0);
            dub.add("likedBy", new JsonArray());
            dub.add("pages", new JsonObject());
            dubs.add(dub);
        }
        JsonObject page = new JsonObject();
        page.addProperty("url", url);
        page.addProperty("time", System.currentTimeMillis() / 1000);
        dub.getAsJsonObject("pages").add(String.valueOf(soundId), page);
        dub.addProperty("createTime", System.currentTimeMillis() / 1000);
        JsonObject result = new JsonObject();
        result.add("dubId", dub.get("dubId"));
        result.addProperty("dubUrl", url);
        result.addProperty("score", 0);
        return StubServer.Response.ok(result);
    }

    /** The page the student reached in a book (a first read counts the student as a reader). */
    private static StubServer.Response updateReadRecord(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject b = bookById(server, intParam(request, "course_id", 0));
        if (b == null) {
            return StubServer.Response.fail(404, "no such book");
        }
        JsonObject reads = state(server, account).getAsJsonObject("reads");
        JsonObject read = reads.getAsJsonObject(id(b));
        if (read == null) {
            read = new JsonObject();
            read.addProperty("pageCode", 0);
            reads.add(id(b), read);
            b.addProperty("readerNum", getInt(b, "readerNum") + 1);
        }
        read.addProperty("pageCode", Math.max(getInt(read, "pageCode"), intParam(request, "page_code", 0)));
        read.addProperty("time", System.currentTimeMillis());
        return StubServer.Response.ok(new JsonObject());
    }

    /** Published dubs to listen to (the student's own left out). */
    private static StubServer.Response dubRecommend(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        JsonArray list = new JsonArray();
        for (JsonElement e : book(server).getAsJsonArray("dubs")) {
            JsonObject dub = e.getAsJsonObject();
            if (!dub.get("published").getAsBoolean() || account != null && getInt(dub, "studentId") == getInt(account, "id")) continue;
            JsonObject b = bookById(server, getInt(dub, "courseId"));
            JsonObject item = new JsonObject();
            item.add("dubId", dub.get("dubId"));
            item.add("courseId", b.get("courseId"));
            item.add("courseName", b.get("courseNameEn"));
            item.add("courseSeriesName", b.get("courseSeriesName"));
            item.add("courseLevelName", b.get("courseLevelName"));
            item.add("courseCoverImgUrl", b.get("courseCover"));
            item.addProperty("studentName", author(server, dub).get("name").getAsString());
            item.add("readerNumber", b.get("readerNum"));
            item.addProperty("dubbing", true);
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return StubServer.Response.ok(result);
    }

    /** Books to read: those the student has not kept as favourites, most read first. */
    private static StubServer.Response bookRecommend(StubServer.Request request, StubServer server) {
        JsonObject state = optState(request, server);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : book(server).getAsJsonArray("books")) {
            if (state == null || !collected(state, getInt(e.getAsJsonObject(), "courseId"))) found.add(e.getAsJsonObject());
        }
        found.sort((a, b) -> getInt(b, "readerNum") - getInt(a, "readerNum"));
        JsonArray list = new JsonArray();
        for (JsonObject b : found) {
            JsonObject item = new JsonObject();
            item.add("courseId", b.get("courseId"));
            item.add("courseName", b.get("courseNameEn"));
            item.add("courseCoverImgUrl", b.get("courseCover"));
            item.add("readerNumber", b.get("readerNum"));
            list.add(item);
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return StubServer.Response.ok(result);
    }

    /** Sharing a dub: the data's gold reward, once per dub and student. */
    private static StubServer.Response dubShare(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject dub = dubById(server, intParam(request, "dub_id", 0));
        if (dub == null) {
            return StubServer.Response.fail(404, "no such dub");
        }
        JsonArray shared = state(server, account).getAsJsonArray("sharedDubs");
        JsonElement dubId = dub.get("dubId");
        int coins = 0;
        if (!shared.contains(dubId)) {
            shared.add(dubId);
            coins = book(server).get("shareGoldCoins").getAsInt();
            account.addProperty("coins", getInt(account, "coins") + coins);
        }
        JsonObject result = new JsonObject();
        result.addProperty("goldCoinsNum", coins);
        return StubServer.Response.ok(result);
    }

    /** A topic's page address and books; collected once the student collected the topic. */
    private static StubServer.Response topicBooks(StubServer.Request request, StubServer server) {
        JsonObject topic = topicById(server, intParam(request, "topic_id", 0));
        if (topic == null) {
            return StubServer.Response.fail(404, "no such topic");
        }
        JsonObject state = optState(request, server);
        JsonObject result = new JsonObject();
        result.add("topicId", topic.get("id"));
        result.add("topicName", topic.get("topicName"));
        result.add("jumpUrl", topic.get("jumpUrl"));
        // the topic page loads contentUrl as it is: an address on this server
        result.addProperty("contentUrl", server.baseUrl() + topic.get("contentUrl").getAsString());
        result.addProperty("isCollection", state != null && state.getAsJsonArray("topics").contains(topic.get("id")));
        JsonArray list = new JsonArray();
        for (JsonElement id : topic.getAsJsonArray("bookIds")) {
            JsonObject b = bookById(server, id.getAsInt());
            if (b != null) list.add(content(state, b));
        }
        result.add("list", list);
        return StubServer.Response.ok(result);
    }

    /** Collecting a topic keeps it and all its books as favourites. */
    private static StubServer.Response topicCollect(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject topic = topicById(server, intParam(request, "topic_id", 0));
        if (topic == null) {
            return StubServer.Response.fail(404, "no such topic");
        }
        JsonObject state = state(server, account);
        if (!state.getAsJsonArray("topics").contains(topic.get("id"))) {
            state.getAsJsonArray("topics").add(topic.get("id"));
        }
        for (JsonElement id : topic.getAsJsonArray("bookIds")) {
            if (!state.getAsJsonArray("collections").contains(id)) state.getAsJsonArray("collections").add(id);
        }
        return StubServer.Response.ok(new JsonObject());
    }

    /** Books the student read in the last days (recent, all) or before (a page at a time), newest first. */
    private static StubServer.Response reads(StubServer.Request request, StubServer server, boolean recent) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject reads = state(server, account).getAsJsonObject("reads");
        List<String> ids = new ArrayList<>(reads.keySet());
        ids.sort((a, b) -> Long.compare(reads.getAsJsonObject(b).get("time").getAsLong(), reads.getAsJsonObject(a).get("time").getAsLong()));
        JsonArray list = new JsonArray();
        for (String id : ids) {
            long time = reads.getAsJsonObject(id).get("time").getAsLong();
            if (isRecent(time) != recent) continue;
            JsonObject b = bookById(server, Integer.parseInt(id));
            if (b == null) continue;
            JsonObject item = bookHead(b);
            item.add("courseName", b.get("courseNameEn"));
            item.addProperty("finishPercent", finishPercent(reads, b));
            item.addProperty("time", day(time));
            list.add(item);
        }
        if (recent) {
            JsonObject result = new JsonObject();
            result.add("list", list);
            return StubServer.Response.ok(result);
        }
        return StubServer.Response.ok(page(list, request, 10, "data"));
    }

    /** A dub's pages (its recordings), who made it and its likes. */
    private static StubServer.Response dubDetail(StubServer.Request request, StubServer server) {
        JsonObject dub = dubById(server, intParam(request, "dub_id", 0));
        if (dub == null) {
            return StubServer.Response.fail(404, "no such dub");
        }
        JsonObject account = server.accountOf(request);
        JsonObject b = bookById(server, getInt(dub, "courseId"));
        JsonObject author = author(server, dub);
        JsonObject result = new JsonObject();
        result.add("dubId", dub.get("dubId"));
        result.add("courseId", b.get("courseId"));
        result.add("courseName", b.get("courseNameEn"));
        result.add("courseCover", b.get("courseCover"));
        result.add("studentId", dub.get("studentId"));
        result.add("studentName", author.get("name"));
        result.add("likes", dub.get("likes"));
        result.addProperty("isLiked", liked(dub, account));
        result.add("data", pages(b, dub));
        return StubServer.Response.ok(result);
    }

    /** A like for a dub, once per student. */
    private static StubServer.Response like(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject dub = dubById(server, intParam(request, "dub_id", 0));
        if (dub == null) {
            return StubServer.Response.fail(404, "no such dub");
        }
        if (!liked(dub, account)) {
            dub.getAsJsonArray("likedBy").add(account.get("id"));
            dub.addProperty("likes", getInt(dub, "likes") + 1);
        }
        return StubServer.Response.ok(new JsonObject());
    }

    /** A student's header (rank, reading counts) and dubs of the last days, by day. */
    private static StubServer.Response userDubRecent(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        int userId = intParam(request, "user_id", account == null ? 0 : getInt(account, "id"));
        JsonObject user = userInfo(server, userId);
        JsonObject result = new JsonObject();
        result.addProperty("studentRank", rankOf(server, userId));
        result.add("studentLogoUrl", user.get("logo"));
        result.add("studentName", user.get("name"));
        JsonObject userAccount = accountById(server, userId);
        result.addProperty("studentTotalReadCount", userAccount == null ? 0 : state(server, userAccount).getAsJsonObject("reads").size());
        result.addProperty("studentFinishedReadCount", userAccount == null ? 0 : finishedBooks(server, userAccount));
        result.add("data", dubsByDay(server, account, userId, true));
        return StubServer.Response.ok(result);
    }

    /** A student's older dubs, by day, a page at a time. */
    private static StubServer.Response userDubLongAgo(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        int userId = intParam(request, "user_id", account == null ? 0 : getInt(account, "id"));
        return StubServer.Response.ok(page(dubsByDay(server, account, userId, false), request, 10, "data"));
    }

    /**
     * Published dubs: level of the book, age group of the pupil (circleFilterRule ages), author
     * (1 mine, 2 others'), sort (1 most liked, else newest), a page at a time.
     */
    private static StubServer.Response dubCommunity(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        int level = intParam(request, "level", 0);
        int age = intParam(request, "age", 0);
        int authorRule = intParam(request, "author", 0);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : book(server).getAsJsonArray("dubs")) {
            JsonObject dub = e.getAsJsonObject();
            if (!dub.get("published").getAsBoolean()) continue;
            JsonObject b = bookById(server, getInt(dub, "courseId"));
            if (level != 0 && getInt(b, "levelId") != level) continue;
            if (age != 0 && ageGroup(author(server, dub)) != age) continue;
            boolean mine = account != null && getInt(dub, "studentId") == getInt(account, "id");
            if (authorRule == 1 && !mine || authorRule == 2 && mine) continue;
            found.add(dub);
        }
        if (intParam(request, "sort", 0) == 1) {
            found.sort((a, b) -> getInt(b, "likes") - getInt(a, "likes"));
        } else {
            found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        }
        JsonArray all = new JsonArray();
        for (JsonObject dub : found) {
            JsonObject b = bookById(server, getInt(dub, "courseId"));
            JsonObject author = author(server, dub);
            JsonObject item = new JsonObject();
            item.add("dubId", dub.get("dubId"));
            item.add("studentId", dub.get("studentId"));
            item.add("studentLogo", author.get("logo"));
            item.add("studentShowName", author.get("name"));
            item.add("courseCover", b.get("courseCover"));
            item.add("courseShowName", b.get("courseNameEn"));
            item.add("createTime", dub.get("createTime"));
            item.add("readerNum", b.get("readerNum"));
            item.add("likes", dub.get("likes"));
            item.addProperty("isLiked", liked(dub, account));
            all.add(item);
        }
        return StubServer.Response.ok(page(all, request, 20, "list"));
    }

    /** Pupils by published dubs this week, with the student's own place. */
    private static StubServer.Response topRanking(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        List<JsonObject> rows = ranking(server);
        JsonArray all = new JsonArray();
        for (JsonObject row : rows) {
            all.add(row);
        }
        JsonObject result = page(all, request, 50, "list");
        Calendar week = Calendar.getInstance();
        week.set(Calendar.DAY_OF_WEEK, week.getFirstDayOfWeek());
        week.set(Calendar.HOUR_OF_DAY, 0);
        week.set(Calendar.MINUTE, 0);
        week.set(Calendar.SECOND, 0);
        result.addProperty("startTime", week.getTimeInMillis() / 1000);
        result.addProperty("endTime", week.getTimeInMillis() / 1000 + 7 * 24 * 3600 - 1);
        result.addProperty("myRank", account == null ? 0 : rankOf(server, getInt(account, "id")));
        return StubServer.Response.ok(result);
    }

    /** A book kept as a favourite. */
    private static StubServer.Response collect(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject b = bookById(server, intParam(request, "course_id", 0));
        if (b == null) {
            return StubServer.Response.fail(404, "no such book");
        }
        JsonArray collections = state(server, account).getAsJsonArray("collections");
        if (!collections.contains(b.get("courseId"))) {
            collections.add(b.get("courseId"));
        }
        return StubServer.Response.ok(new JsonObject());
    }

    /** Books (course_ids) no longer favourites. */
    private static StubServer.Response uncollect(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonArray collections = state(server, account).getAsJsonArray("collections");
        JsonElement ids = request.json().get("course_ids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                collections.remove(new JsonPrimitive(id.getAsInt()));
            }
        }
        return StubServer.Response.ok(new JsonObject());
    }

    /** The student's dub goes to the dub circle (once). */
    private static StubServer.Response postDub(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject dub = dubById(server, intParam(request, "dub_id", 0));
        if (dub == null || getInt(dub, "studentId") != getInt(account, "id")) {
            return StubServer.Response.fail(404, "no such dub");
        }
        if (dub.get("published").getAsBoolean()) {
            return StubServer.Response.fail(11260017L, "This dub is published already");
        }
        dub.addProperty("published", true);
        dub.addProperty("createTime", System.currentTimeMillis() / 1000);
        return StubServer.Response.ok(new JsonObject());
    }

    /** The student's own dub leaves the dub circle. */
    private static StubServer.Response unPublishDub(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject dub = dubById(server, intParam(request, "dub_id", 0));
        if (dub == null || getInt(dub, "studentId") != getInt(account, "id")) {
            return StubServer.Response.fail(404, "no such dub");
        }
        dub.addProperty("published", false);
        return StubServer.Response.ok(new JsonObject());
    }

    /** The student's favourite books with reading progress, a page at a time. */
    private static StubServer.Response userCollection(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject state = state(server, account);
        JsonArray collections = state.getAsJsonArray("collections");
        JsonArray all = new JsonArray();
        for (int i = collections.size() - 1; i >= 0; i--) {
            JsonObject b = bookById(server, collections.get(i).getAsInt());
            if (b == null) continue;
            JsonObject item = new JsonObject();
            item.add("courseId", b.get("courseId"));
            item.add("courseName", b.get("courseNameEn"));
            item.add("courseCover", b.get("courseCover"));
            item.add("readerNum", b.get("readerNum"));
            item.addProperty("finishPercent", finishPercent(state.getAsJsonObject("reads"), b));
            all.add(item);
        }
        return StubServer.Response.ok(page(all, request, 20, "data"));
    }

    private static JsonObject book(StubServer server) {
        return server.data().getAsJsonObject("audioBook");
    }

    /** The account's reading state, made on first use. */
    private static JsonObject state(StubServer server, JsonObject account) {
        JsonObject all = server.data().getAsJsonObject("audioBookState");
        if (all == null) {
            all = new JsonObject();
            server.data().add("audioBookState", all);
        }
        String id = String.valueOf(getInt(account, "id"));
        JsonObject state = all.getAsJsonObject(id);
        if (state == null) {
            state = new JsonObject();
            all.add(id, state);
        }
        if (!state.has("reads")) state.add("reads", new JsonObject());
        for (String key : new String[]{"collections", "topics", "sharedDubs"}) {
            if (!state.has(key)) state.add(key, new JsonArray());
        }
        return state;
    }

    /** Books the student read to the last page. */
    static int finishedBooks(StubServer server, JsonObject account) {
        JsonObject reads = state(server, account).getAsJsonObject("reads");
        int finished = 0;
        for (String id : reads.keySet()) {
            JsonObject b = bookById(server, Integer.parseInt(id));
            if (b != null && finishPercent(reads, b) == 100) finished++;
        }
        return finished;
    }

    /** {dubs the student made (published or not), likes they got}. */
    static int[] dubs(StubServer server, JsonObject account) {
        int dubs = 0;
        int likes = 0;
        for (JsonElement e : book(server).getAsJsonArray("dubs")) {
            JsonObject dub = e.getAsJsonObject();
            if (getInt(dub, "studentId") != getInt(account, "id")) continue;
            dubs++;
            likes += getInt(dub, "likes");
        }
        return new int[]{dubs, likes};
    }

    private static JsonObject optState(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        return account == null ? null : state(server, account);
    }

    private static boolean collected(JsonObject state, int courseId) {
        return state.getAsJsonArray("collections").contains(new JsonPrimitive(courseId));
    }

    /** A book as AudioBookContent. */
    private static JsonObject content(JsonObject state, JsonObject b) {
        JsonObject item = new JsonObject();
        item.add("courseId", b.get("courseId"));
        item.add("courseCover", b.get("courseCover"));
        item.add("courseNameEn", b.get("courseNameEn"));
        item.add("level", b.get("courseLevelName"));
        item.add("readerNum", b.get("readerNum"));
        item.addProperty("isCollection", state != null && collected(state, getInt(b, "courseId")));
        return item;
    }

    /** The book's naming fields (AudioBookDetailsModel / AudioBookMyListModel). */
    private static JsonObject bookHead(JsonObject b) {
        JsonObject head = new JsonObject();
        for (String key : new String[]{"courseId", "courseNameCn", "courseNameEn", "courseSeriesName", "courseLevelName", "courseCover"}) {
            head.add(key, b.get(key));
        }
        head.add("courseName", b.get("courseNameEn"));
        return head;
    }

    /** The book's pages; with a dub, each page carries that dub's recording of it. */
    private static JsonArray pages(JsonObject b, JsonObject dub) {
        JsonArray pages = new JsonArray();
        for (JsonElement e : b.getAsJsonArray("pages")) {
            JsonObject page = e.getAsJsonObject().deepCopy();
            JsonObject own = dub == null ? null : dub.getAsJsonObject("pages").getAsJsonObject(String.valueOf(getInt(page, "soundId")));
            if (own != null) {
                page.add("dubUrl", own.get("url"));
                page.add("dubUpdateTime", own.get("time"));
                page.addProperty("read", 1);
            }
            pages.add(page);
        }
        return pages;
    }

    /** The student's reading progress in a book, in percent of its pages. */
    private static int finishPercent(JsonObject reads, JsonObject b) {
        JsonObject read = reads.getAsJsonObject(id(b));
        int total = b.getAsJsonArray("pages").size();
        return read == null || total == 0 ? 0 : Math.min(100, getInt(read, "pageCode") * 100 / total);
    }

    /** A pupil's dubs (all for the student's own, else the published ones), grouped by day. */
    private static JsonArray dubsByDay(StubServer server, JsonObject account, int userId, boolean recent) {
        boolean own = account != null && getInt(account, "id") == userId;
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : book(server).getAsJsonArray("dubs")) {
            JsonObject dub = e.getAsJsonObject();
            if (getInt(dub, "studentId") != userId || !own && !dub.get("published").getAsBoolean()) continue;
            if (isRecent(dub.get("createTime").getAsLong() * 1000) != recent) continue;
            found.add(dub);
        }
        found.sort((a, b) -> Long.compare(b.get("createTime").getAsLong(), a.get("createTime").getAsLong()));
        JsonObject reads = accountById(server, userId) == null ? new JsonObject()
                : state(server, accountById(server, userId)).getAsJsonObject("reads");
        JsonArray days = new JsonArray();
        JsonObject day = null;
        for (JsonObject dub : found) {
            String time = day(dub.get("createTime").getAsLong() * 1000);
            if (day == null || !time.equals(StubServer.str(day, "time"))) {
                day = new JsonObject();
                day.addProperty("time", time);
                day.add("list", new JsonArray());
                days.add(day);
            }
            JsonObject b = bookById(server, getInt(dub, "courseId"));
            JsonObject item = bookHead(b);
            item.remove("courseNameCn");
            item.remove("courseNameEn");
            item.add("dubId", dub.get("dubId"));
            item.addProperty("time", time);
            item.addProperty("finishPercent", finishPercent(reads, b));
            item.add("likes", dub.get("likes"));
            item.addProperty("liked", liked(dub, account));
            day.getAsJsonArray("list").add(item);
        }
        return days;
    }

    /** Pupils with published dubs, most dubs first, numbered. */
    private static List<JsonObject> ranking(StubServer server) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : book(server).getAsJsonArray("dubs")) {
            JsonObject dub = e.getAsJsonObject();
            if (!dub.get("published").getAsBoolean()) continue;
            JsonObject row = null;
            for (JsonObject r : rows) {
                if (getInt(r, "studentId") == getInt(dub, "studentId")) row = r;
            }
            if (row == null) {
                JsonObject author = author(server, dub);
                row = new JsonObject();
                row.add("studentId", dub.get("studentId"));
                row.add("studentLogo", author.get("logo"));
                row.add("studentName", author.get("name"));
                row.add("courseName", bookById(server, getInt(dub, "courseId")).get("courseNameEn"));
                row.addProperty("dubNumber", 0);
                rows.add(row);
            }
            row.addProperty("dubNumber", getInt(row, "dubNumber") + 1);
        }
        rows.sort((a, b) -> getInt(b, "dubNumber") - getInt(a, "dubNumber"));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", i + 1);
        }
        return rows;
    }

    private static int rankOf(StubServer server, int studentId) {
        for (JsonObject row : ranking(server)) {
            if (getInt(row, "studentId") == studentId) return getInt(row, "rank");
        }
        return 0;
    }

    /** Name, logo and birthday of a dub's maker: an account, else one of the data's pupils. */
    private static JsonObject author(StubServer server, JsonObject dub) {
        return userInfo(server, getInt(dub, "studentId"));
    }

    private static JsonObject userInfo(StubServer server, int userId) {
        JsonObject user = new JsonObject();
        JsonObject account = accountById(server, userId);
        if (account != null) {
            user.add("name", account.get("englishName"));
            user.add("logo", account.get("logo"));
            user.add("birthday", account.get("birthday"));
            return user;
        }
        for (JsonElement e : book(server).getAsJsonArray("pupils")) {
            if (getInt(e.getAsJsonObject(), "id") == userId) return e.getAsJsonObject();
        }
        user.addProperty("name", "");
        user.addProperty("logo", "");
        return user;
    }

    /** The age group (circleFilterRule "age" id: 1 up to 5, 2 six to 8, 3 older) of a birthday. */
    private static int ageGroup(JsonObject user) {
        String birthday = StubServer.str(user, "birthday");
        if (birthday == null || birthday.length() < 4) {
            return 0;
        }
        int age = Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
        return age <= 5 ? 1 : age <= 8 ? 2 : 3;
    }

    private static boolean liked(JsonObject dub, JsonObject account) {
        return account != null && dub.getAsJsonArray("likedBy").contains(account.get("id"));
    }

    private static JsonObject ownDub(StubServer server, JsonObject account, int courseId) {
        for (JsonElement e : book(server).getAsJsonArray("dubs")) {
            JsonObject dub = e.getAsJsonObject();
            if (getInt(dub, "studentId") == getInt(account, "id") && getInt(dub, "courseId") == courseId) return dub;
        }
        return null;
    }

    private static JsonObject dubById(StubServer server, int dubId) {
        for (JsonElement e : book(server).getAsJsonArray("dubs")) {
            if (getInt(e.getAsJsonObject(), "dubId") == dubId) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject bookById(StubServer server, int courseId) {
        for (JsonElement e : book(server).getAsJsonArray("books")) {
            if (getInt(e.getAsJsonObject(), "courseId") == courseId) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject topicById(StubServer server, int topicId) {
        for (JsonElement e : book(server).getAsJsonArray("topics")) {
            if (getInt(e.getAsJsonObject(), "id") == topicId) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject accountById(StubServer server, int id) {
        for (JsonElement e : server.data().getAsJsonArray("accounts")) {
            if (getInt(e.getAsJsonObject(), "id") == id) return e.getAsJsonObject();
        }
        return null;
    }

    /** {currentPage, totalPage, count, key: items of the page} (page from 1, limit from the request). */
    private static JsonObject page(JsonArray all, StubServer.Request request, int defaultLimit, String key) {
        int limit = Math.max(1, intParam(request, "limit", defaultLimit));
        int page = Math.max(1, intParam(request, "page", 1));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(all.size(), page * limit); i++) {
            list.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.addProperty("currentPage", page);
        result.addProperty("totalPage", Math.max(1, (all.size() + limit - 1) / limit));
        result.addProperty("count", all.size());
        result.add(key, list);
        return result;
    }

    private static boolean isRecent(long timeMs) {
        return System.currentTimeMillis() - timeMs < RECENT_DAYS * 24L * 3600 * 1000;
    }

    private static String day(long timeMs) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(timeMs));
    }

    private static String id(JsonObject b) {
        return String.valueOf(getInt(b, "courseId"));
    }

    private static int intParam(StubServer.Request request, String name, int fallback) {
        return OralEndpoints.parseInt(request.param(name), fallback);
    }

    private static int getInt(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }
}
