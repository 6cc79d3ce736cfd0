// Part of the stand-in for the app's servers (see StubServer): the endpoints of oral practice
// (voice practice v1/v2: textbooks, units, sentences, scores, records, ranks, error reports),
// follow-read and after-class homework.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Textbooks (books, coursewares, sentences), follow-read papers and homework come from data
 * "oralPractice"; what a student does (listens, scores the app's speech engine gave, records,
 * error reports, follow-read and homework scores) is kept per account in "oralPracticeState".
 */
final class OralEndpoints {

    private static final int PAGE_SIZE = 10;

    private OralEndpoints() {
    }

    static void register(StubServer server) {
        server.register("v1/student.voicePractice.getPracticeSubject1", OralEndpoints::practiceSubject);
        server.register("v1/student.voicePractice.practiceVoiceRecording", OralEndpoints::practiceRecording);
        server.register("frontend/student/voice_practice/add_listen_num", OralEndpoints::addListenNum);
        server.register("v1/student.voicePractice.errorReportingReason", (request, s) -> {
            JsonObject result = new JsonObject();
            result.add("list", oral(s).get("errorReasons"));
            return StubServer.Response.ok(result);
        });
        server.register("v1/student.voicePractice.errorReporting", OralEndpoints::errorReporting);
        server.register("v1/student.voicePractice.getVoicePractice", OralEndpoints::practiceRecords);
        server.register("v2/student/voicePractice/teachingMaterials", OralEndpoints::teachingMaterials);
        server.register("v2/student/voicePractice/courses", OralEndpoints::courses);
        server.register("v2/student/voicePractice/units", OralEndpoints::units);
        server.register("v2/student/voicePractice/home", OralEndpoints::home);
        server.register("v2/student/voicePractice/lastInfo", OralEndpoints::lastInfo);
        server.register("v2/student/voicePractice/rank", OralEndpoints::rank);
        server.register("v2/student/voicePractice/textBookRank", OralEndpoints::textBookRank);
        server.register("v2/student/followRead/*", OralEndpoints::followRead);
        server.register("v2/student/followRead/submitScore", OralEndpoints::followReadScore);
        server.register("v2/student/afterClass/workList", OralEndpoints::afterClassWorkList);
        server.register("v2/student/afterClass/submit", OralEndpoints::afterClassSubmit);
    }

    /** The sentences of a courseware with the student's listens, scores and progress. */
    private static StubServer.Response practiceSubject(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        JsonObject[] found = courseware(server, request.param("courseId"));
        if (found == null) {
            return StubServer.Response.fail(404, "no such courseware");
        }
        JsonObject book = found[1];
        JsonObject cw = found[2];
        JsonObject state = account == null ? null : state(server, account);
        JsonArray list = new JsonArray();
        for (JsonElement e : cw.getAsJsonArray("sentences")) {
            list.add(sentence(state, book, cw, e.getAsJsonObject()));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.add("courseWareName", cw.get("name"));
        int done = finished(state, cw);
        result.addProperty("finishedAmount", done);
        result.addProperty("finishCount", done);
        result.addProperty("totalCount", list.size());
        result.addProperty("courseType", parseInt(request.param("channel"), 0));
        result.add("reportUrl", cw.get("reportUrl"));
        result.addProperty("score", averageScore(state, cw));
        result.add("cnToEn", cw.get("cnToEn"));
        return StubServer.Response.ok(result);
    }

    /** A score the app's speech engine gave one sentence (found by its practiceInfo token). */
    private static StubServer.Response practiceRecording(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject body = request.json();
        String token = StubServer.str(body, "practiceInfo");
        JsonObject[] found = null;
        for (JsonObject[] s : allSentences(server)) {
            if (token != null && token.equals(StubServer.str(s[3], "score"))) {
                found = s;
            }
        }
        if (found == null) {
            return StubServer.Response.fail(404, "no such sentence");
        }
        JsonObject state = state(server, account);
        record(state, found[2], found[3], parseInt(StubServer.str(body, "score"), 0), parseInt(StubServer.str(body, "fluency"), 0),
                parseInt(StubServer.str(body, "integrity"), 0), parseInt(StubServer.str(body, "speed"), 0),
                parseInt(StubServer.str(body, "is_chinese_english_model"), 0) == 1);
        JsonObject result = sentence(state, found[1], found[2], found[3]);
        result.addProperty("finishedAmount", finished(state, found[2]));
        return StubServer.Response.ok(result);
    }

    /** One more listen to a sentence's model audio (only counted for a signed-in student). */
    private static StubServer.Response addListenNum(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        String soundId = request.param("sound_id_encrypt");
        if (account != null) {
            for (JsonObject[] s : allSentences(server)) {
                if (soundId != null && soundId.equals(StubServer.str(s[3], "soundId"))) {
                    JsonObject own = sentenceState(state(server, account), s[3]);
                    own.addProperty("hearTimes", getInt(own, "hearTimes") + 1);
                }
            }
        }
        return StubServer.Response.ok(new JsonObject());
    }

    /** An error report on a sentence: kept, and the sentence shows as reported. */
    private static StubServer.Response errorReporting(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject state = state(server, account);
        JsonObject report = new JsonObject();
        report.addProperty("reasonId", parseInt(request.param("reason_id"), 0));
        report.addProperty("voiceId", parseInt(request.param("voice_id"), 0));
        report.addProperty("time", System.currentTimeMillis());
        state.getAsJsonArray("errorReports").add(report);
        for (JsonObject[] s : allSentences(server)) {
            if (getInt(s[3], "id") == report.get("voiceId").getAsInt()) {
                sentenceState(state, s[3]).addProperty("isReported", true);
            }
        }
        return StubServer.Response.ok(new JsonObject());
    }

    /** The student's practice history: days (newest first) of coursewares practised that day, num_row per page from page 0. */
    private static StubServer.Response practiceRecords(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject state = state(server, account);
        Map<String, JsonObject> rows = new LinkedHashMap<>();
        JsonArray records = state.getAsJsonArray("records");
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonObject r = records.get(i).getAsJsonObject();
            String key = StubServer.str(r, "date") + "|" + StubServer.str(r, "courseware");
            JsonObject row = rows.get(key);
            if (row == null) {
                JsonObject[] found = courseware(server, StubServer.str(r, "courseware"));
                if (found == null) continue;
                row = new JsonObject();
                row.add("date", r.get("date"));
                row.add("courseIdEncrypt", found[2].get("courseWareIdEncrypt"));
                row.add("bookIdEncrypt", found[1].get("bookIdEncrypt"));
                row.add("courseName", found[2].get("name"));
                row.add("bookName", found[1].get("name"));
                row.add("courseImg", found[2].get("imageUrl"));
                row.add("sounds", new JsonArray());
                row.addProperty("sayNum", 0);
                row.addProperty("scoreSum", 0);
                row.addProperty("completedNum", finished(state, found[2]));
                row.addProperty("total", found[2].getAsJsonArray("sentences").size());
                rows.put(key, row);
            }
            if (!row.getAsJsonArray("sounds").contains(r.get("sentence"))) {
                row.getAsJsonArray("sounds").add(r.get("sentence"));
            }
            row.addProperty("sayNum", getInt(row, "sayNum") + 1);
            row.addProperty("scoreSum", getInt(row, "scoreSum") + getInt(r, "score"));
        }
        List<JsonObject> all = new ArrayList<>(rows.values());
        int page = Math.max(0, parseInt(request.param("page"), 0));
        int size = Math.max(1, parseInt(request.param("num_row"), PAGE_SIZE));
        int from = Math.min(all.size(), page * size);
        int to = Math.min(all.size(), from + size);
        JsonArray days = new JsonArray();
        JsonObject day = null;
        String dayDate = null;
        for (JsonObject row : all.subList(from, to)) {
            if (day == null || !dayDate.equals(StubServer.str(row, "date"))) {
                dayDate = StubServer.str(row, "date");
                day = new JsonObject();
                // the app reads a day as seconds since the epoch
                try {
                    day.addProperty("date", String.valueOf(new SimpleDateFormat("yyyy-MM-dd").parse(dayDate).getTime() / 1000));
                } catch (java.text.ParseException e) {
                    day.add("date", row.get("date"));
                }
                day.addProperty("isEnd", false);
                day.add("list", new JsonArray());
                days.add(day);
            }
            JsonObject shown = row.deepCopy();
            shown.remove("date");
            shown.addProperty("saySoundNum", shown.remove("sounds").getAsJsonArray().size());
            shown.addProperty("avgScore", getInt(row, "scoreSum") / Math.max(1, getInt(row, "sayNum")));
            shown.remove("scoreSum");
            day.getAsJsonArray("list").add(shown);
        }
        if (day != null && to == all.size()) {
            day.addProperty("isEnd", true);
        }
        JsonObject result = new JsonObject();
        result.add("list", days);
        return StubServer.Response.ok(result);
    }

    /** The textbooks, a page at a time (page from 1). */
    private static StubServer.Response teachingMaterials(StubServer.Request request, StubServer server) {
        JsonObject state = optState(request, server);
        JsonArray list = new JsonArray();
        for (JsonElement e : oral(server).getAsJsonArray("textbooks")) {
            list.add(textbookItem(state, e.getAsJsonObject()));
        }
        return StubServer.Response.v2(page(list, request.param("page")));
    }

    /** The books of a textbook. */
    private static StubServer.Response courses(StubServer.Request request, StubServer server) {
        JsonObject state = optState(request, server);
        String id = request.param("teachingMaterialId");
        JsonArray list = new JsonArray();
        for (JsonElement e : oral(server).getAsJsonArray("textbooks")) {
            JsonObject textbook = e.getAsJsonObject();
            if (!String.valueOf(id).equals(StubServer.str(textbook, "textbookIdEncrypt"))) continue;
            for (JsonElement b : textbook.getAsJsonArray("books")) {
                list.add(bookItem(state, textbook, b.getAsJsonObject()));
            }
        }
        return StubServer.Response.v2(page(list, request.param("page")));
    }

    /** The coursewares (units) of a book with the student's progress. */
    private static StubServer.Response units(StubServer.Request request, StubServer server) {
        JsonObject state = optState(request, server);
        String id = request.param("courseId");
        JsonArray list = new JsonArray();
        for (JsonElement e : oral(server).getAsJsonArray("textbooks")) {
            for (JsonElement b : e.getAsJsonObject().getAsJsonArray("books")) {
                JsonObject book = b.getAsJsonObject();
                if (!String.valueOf(id).equals(StubServer.str(book, "bookIdEncrypt"))) continue;
                for (JsonElement c : book.getAsJsonArray("coursewares")) {
                    list.add(coursewareItem(state, book, c.getAsJsonObject()));
                }
            }
        }
        return StubServer.Response.v2(page(list, request.param("page")));
    }

    /** Oral practice home: banners, shortcuts, textbook/book/courseware sections and theme parks. */
    private static StubServer.Response home(StubServer.Request request, StubServer server) {
        JsonObject state = optState(request, server);
        JsonObject oral = oral(server);
        JsonArray textbooks = new JsonArray();
        JsonArray books = new JsonArray();
        JsonArray coursewares = new JsonArray();
        for (JsonElement e : oral.getAsJsonArray("textbooks")) {
            JsonObject textbook = e.getAsJsonObject();
            textbooks.add(textbookItem(state, textbook));
            for (JsonElement b : textbook.getAsJsonArray("books")) {
                JsonObject book = b.getAsJsonObject();
                books.add(bookItem(state, textbook, book));
                for (JsonElement c : book.getAsJsonArray("coursewares")) {
                    coursewares.add(coursewareItem(state, book, c.getAsJsonObject()));
                }
            }
        }
        JsonObject home = new JsonObject();
        home.add("banners", server.onServer(oral.get("banners"), "jumpUrl"));
        home.add("entries", oral.get("entries"));
        JsonArray configs = new JsonArray();
        configs.add(config("Textbooks", 1, "textbookList", textbooks));
        configs.add(config("Books", 2, "bookList", books));
        configs.add(config("Units", 3, "coursewareList", coursewares));
        home.add("operatingConfigs", configs);
        home.add("themeParks", server.onServer(oral.get("themeParks"), "link"));
        return StubServer.Response.v2(home);
    }

    /** The courseware the student practised last (no data before the first practice). */
    private static StubServer.Response lastInfo(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.v2Fail(401, "not signed in");
        }
        JsonObject state = state(server, account);
        JsonObject[] found = courseware(server, StubServer.str(state, "last"));
        if (found == null) {
            return StubServer.Response.v2(JsonNull.INSTANCE);
        }
        JsonObject info = new JsonObject();
        info.add("coursewareName", found[2].get("name"));
        info.add("coverUrl", found[2].get("imageUrl"));
        info.addProperty("completedNum", finished(state, found[2]));
        info.addProperty("totalNum", found[2].getAsJsonArray("sentences").size());
        info.add("coursewareIdEncrypt", found[2].get("courseWareIdEncrypt"));
        info.add("bookIdEncrypt", found[1].get("bookIdEncrypt"));
        return StubServer.Response.v2(info);
    }

    /** Practice ranking: the data's other pupils and every account that practised, by practice count. */
    private static StubServer.Response rank(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : oral(server).getAsJsonArray("rankOthers")) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.addProperty("isOneself", false);
            rows.add(row);
        }
        for (JsonElement e : server.data().getAsJsonArray("accounts")) {
            JsonObject other = e.getAsJsonObject();
            int[] practice = practice(server, other);
            if (practice[0] == 0) continue;
            JsonObject row = new JsonObject();
            row.add("nickName", other.get("englishName"));
            row.add("avatarUrl", other.get("logo"));
            row.addProperty("averageScore", practice[1]);
            row.addProperty("practiceNum", practice[0]);
            row.addProperty("isOneself", account != null && other.get("id").equals(account.get("id")));
            rows.add(row);
        }
        rows.sort((a, b) -> getInt(b, "practiceNum") != getInt(a, "practiceNum")
                ? getInt(b, "practiceNum") - getInt(a, "practiceNum") : getInt(b, "averageScore") - getInt(a, "averageScore"));
        JsonArray list = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("ranking", i + 1);
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        if (account != null) {
            JsonObject[] found = courseware(server, StubServer.str(state(server, account), "last"));
            if (found != null) {
                JsonObject last = new JsonObject();
                last.add("coursewareName", found[2].get("name"));
                last.add("coursewareIdEncrypt", found[2].get("courseWareIdEncrypt"));
                last.add("bookIdEncrypt", found[1].get("bookIdEncrypt"));
                result.add("lastPracticeInfo", last);
            }
        }
        return StubServer.Response.v2(result);
    }

    /** The books the student practised most, with whether every sentence in them is done. */
    private static StubServer.Response textBookRank(StubServer.Request request, StubServer server) {
        JsonObject state = optState(request, server);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : oral(server).getAsJsonArray("textbooks")) {
            for (JsonElement b : e.getAsJsonObject().getAsJsonArray("books")) {
                JsonObject book = b.getAsJsonObject();
                int recordNum = 0;
                boolean completed = true;
                for (JsonElement c : book.getAsJsonArray("coursewares")) {
                    JsonObject cw = c.getAsJsonObject();
                    completed &= finished(state, cw) == cw.getAsJsonArray("sentences").size();
                    if (state != null) {
                        for (JsonElement r : state.getAsJsonArray("records")) {
                            if (String.valueOf(StubServer.str(r.getAsJsonObject(), "courseware")).equals(StubServer.str(cw, "courseWareIdEncrypt"))) {
                                recordNum++;
                            }
                        }
                    }
                }
                JsonObject row = new JsonObject();
                row.add("textbookName", book.get("name"));
                row.add("bookIdString", book.get("bookIdEncrypt"));
                row.addProperty("recordNum", recordNum);
                row.addProperty("isCompleted", completed);
                rows.add(row);
            }
        }
        rows.sort((a, b) -> getInt(b, "recordNum") - getInt(a, "recordNum"));
        JsonArray list = new JsonArray();
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("ranking", i + 1);
            list.add(rows.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        return StubServer.Response.v2(result);
    }

    /** GET followRead/{courseId}/{paperId}: the article with the student's sentence scores. */
    private static StubServer.Response followRead(StubServer.Request request, StubServer server) {
        String[] parts = request.path.split("/");
        if (parts.length < 2) {
            return StubServer.Response.v2Fail(404, "no such paper");
        }
        String key = parts[parts.length - 2] + "/" + parts[parts.length - 1];
        JsonElement paper = oral(server).getAsJsonObject("followRead").get(key);
        if (paper == null) {
            return StubServer.Response.v2Fail(404, "no such paper");
        }
        JsonObject result = paper.getAsJsonObject().deepCopy();
        JsonObject account = server.accountOf(request);
        JsonObject scores = account == null ? null
                : state(server, account).getAsJsonObject("followRead").getAsJsonObject(StubServer.str(result, "questionId"));
        int sum = 0;
        int n = 0;
        for (JsonElement p : result.getAsJsonArray("paragraphs")) {
            for (JsonElement s : p.getAsJsonArray()) {
                JsonObject sentence = s.getAsJsonObject();
                JsonElement score = scores == null ? null : scores.get(String.valueOf(getInt(sentence, "index")));
                sentence.addProperty("isRead", score != null);
                sentence.addProperty("score", score == null ? 0 : score.getAsInt());
                if (score != null) {
                    sum += score.getAsInt();
                    n++;
                }
            }
        }
        result.addProperty("averageScore", n == 0 ? 0 : sum / n);
        return StubServer.Response.v2(result);
    }

    /** A follow-read sentence's score (index within the question); the best one is kept. */
    private static StubServer.Response followReadScore(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.v2Fail(401, "not signed in");
        }
        JsonObject all = state(server, account).getAsJsonObject("followRead");
        String questionId = String.valueOf(request.param("questionId"));
        JsonObject scores = all.getAsJsonObject(questionId);
        if (scores == null) {
            scores = new JsonObject();
            all.add(questionId, scores);
        }
        String index = String.valueOf(parseInt(request.param("index"), 0));
        int score = parseInt(request.param("score"), 0);
        scores.addProperty(index, Math.max(score, scores.has(index) ? scores.get(index).getAsInt() : 0));
        if (parseInt(request.param("isFinished"), 0) == 1) {
            JsonArray finished = state(server, account).getAsJsonArray("followReadFinished");
            if (!finished.contains(new JsonPrimitive(questionId))) {
                finished.add(questionId);
            }
        }
        return StubServer.Response.v2(new JsonObject());
    }

    /** The sentences of a lesson's homework with the student's submitted scores. */
    private static StubServer.Response afterClassWorkList(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.v2Fail(401, "not signed in");
        }
        String id = String.valueOf(parseInt(request.param("id"), 0));
        JsonElement work = oral(server).getAsJsonObject("afterClass").get(id);
        if (work == null) {
            return StubServer.Response.v2Fail(404, "no homework for this lesson");
        }
        JsonObject result = work.getAsJsonObject().deepCopy();
        JsonObject done = state(server, account).getAsJsonObject("afterClass").getAsJsonObject(id);
        result.addProperty("isCompleted", done != null);
        for (JsonElement e : result.getAsJsonArray("list")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject own = done == null ? null : done.getAsJsonObject(String.valueOf(getInt(item, "id")));
            item.addProperty("currentScore", own == null ? 0 : getInt(own, "currentScore"));
            item.addProperty("maxScore", own == null ? 0 : getInt(own, "maxScore"));
            item.addProperty("recordNum", own == null ? 0 : getInt(own, "recordNum"));
        }
        return StubServer.Response.v2(result);
    }

    /** The homework's recordings (scores per sentence): kept, and the homework counts as done. */
    private static StubServer.Response afterClassSubmit(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.v2Fail(401, "not signed in");
        }
        String id = String.valueOf(parseInt(request.param("id"), 0));
        if (oral(server).getAsJsonObject("afterClass").get(id) == null) {
            return StubServer.Response.v2Fail(404, "no homework for this lesson");
        }
        JsonObject all = state(server, account).getAsJsonObject("afterClass");
        JsonObject done = all.has(id) ? all.getAsJsonObject(id) : new JsonObject();
        JsonElement data = request.json().get("data");
        if (data != null && data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                JsonObject own = new JsonObject();
                own.addProperty("currentScore", getInt(item, "currentScore"));
                own.addProperty("maxScore", Math.max(getInt(item, "maxScore"), getInt(item, "currentScore")));
                own.addProperty("recordNum", getInt(item, "recordNum"));
                own.addProperty("fluency", getInt(item, "fluency"));
                own.addProperty("integrity", getInt(item, "integrity"));
                own.addProperty("speed", getInt(item, "speed"));
                done.add(String.valueOf(getInt(item, "id")), own);
            }
        }
        all.add(id, done);
        return StubServer.Response.v2(new JsonObject());
    }

    private static JsonObject oral(StubServer server) {
        return server.data().getAsJsonObject("oralPractice");
    }

    /**
     * The account's oral state, made on first use; offline scores the main screen synced
     * (StartEndpoints, "voicePracticeScores") are taken in here as recordings.
     */
    private static JsonObject state(StubServer server, JsonObject account) {
        JsonObject all = server.data().getAsJsonObject("oralPracticeState");
        if (all == null) {
            all = new JsonObject();
            server.data().add("oralPracticeState", all);
        }
        String id = String.valueOf(account.get("id").getAsInt());
        JsonObject state = all.getAsJsonObject(id);
        if (state == null) {
            state = new JsonObject();
            all.add(id, state);
        }
        for (String key : new String[]{"sentences", "followRead", "afterClass"}) {
            if (!state.has(key)) state.add(key, new JsonObject());
        }
        for (String key : new String[]{"records", "errorReports", "followReadFinished"}) {
            if (!state.has(key)) state.add(key, new JsonArray());
        }
        JsonArray synced = StartEndpoints.perAccount(server, "voicePracticeScores", account);
        for (JsonElement e : synced) {
            JsonObject score = e.getAsJsonObject();
            for (JsonObject[] s : allSentences(server)) {
                if (getInt(s[3], "id") == getInt(score, "id")) {
                    record(state, s[2], s[3], getInt(score, "currentScore"), getInt(score, "fluency"),
                            getInt(score, "integrity"), getInt(score, "speed"), getInt(score, "isChineseEnglishModel") == 1);
                }
            }
        }
        while (synced.size() > 0) {
            synced.remove(0);
        }
        return state;
    }

    /** {practice count (every recording), average of the best scores of the sentences recorded in EN mode}. */
    static int[] practice(StubServer server, JsonObject account) {
        JsonObject state = state(server, account);
        int sum = 0;
        int n = 0;
        for (String id : state.getAsJsonObject("sentences").keySet()) {
            JsonObject own = state.getAsJsonObject("sentences").getAsJsonObject(id);
            if (getInt(own, "recordTimes") > 0) {
                sum += getInt(own, "highestScore");
                n++;
            }
        }
        return new int[]{state.getAsJsonArray("records").size(), n == 0 ? 0 : sum / n};
    }

    private static JsonObject optState(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        return account == null ? null : state(server, account);
    }

    /** A recording of a sentence: its score in the mode (EN or CN) and one more row in the history. */
    private static void record(JsonObject state, JsonObject cw, JsonObject sentence, int score, int fluency,
                               int integrity, int speed, boolean cn) {
        JsonObject own = sentenceState(state, sentence);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        if (!today.equals(StubServer.str(own, "day"))) {
            own.addProperty("day", today);
            own.addProperty("practiceTimesToday", 0);
            own.addProperty("cnPracticeTimesToday", 0);
        }
        own.addProperty(cn ? "cnCurrentScore" : "currentScore", score);
        own.addProperty(cn ? "cnHighestScore" : "highestScore", Math.max(score, getInt(own, cn ? "cnHighestScore" : "highestScore")));
        own.addProperty(cn ? "cnRecordTimes" : "recordTimes", getInt(own, cn ? "cnRecordTimes" : "recordTimes") + 1);
        String timesToday = cn ? "cnPracticeTimesToday" : "practiceTimesToday";
        own.addProperty(timesToday, getInt(own, timesToday) + 1);
        own.addProperty("fluency", fluency);
        own.addProperty("integrity", integrity);
        own.addProperty("speed", speed);
        own.addProperty("updateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        JsonObject row = new JsonObject();
        row.add("courseware", cw.get("courseWareIdEncrypt"));
        row.add("sentence", sentence.get("id"));
        row.addProperty("score", score);
        row.addProperty("date", today);
        state.getAsJsonArray("records").add(row);
        state.add("last", cw.get("courseWareIdEncrypt"));
    }

    private static JsonObject sentenceState(JsonObject state, JsonObject sentence) {
        String id = String.valueOf(getInt(sentence, "id"));
        JsonObject sentences = state.getAsJsonObject("sentences");
        if (!sentences.has(id)) {
            sentences.add(id, new JsonObject());
        }
        return sentences.getAsJsonObject(id);
    }

    /** A sentence as VoicePractise: the data's fields with the student's own counts and scores. */
    private static JsonObject sentence(JsonObject state, JsonObject book, JsonObject cw, JsonObject sentence) {
        JsonObject vp = sentence.deepCopy();
        vp.add("courseId", cw.get("id"));
        vp.add("courseName", cw.get("name"));
        vp.add("bookCategoryId", book.get("bookIdEncrypt"));
        vp.add("soundCoverUrl", cw.get("imageUrl"));
        if (state != null) {
            JsonObject own = state.getAsJsonObject("sentences").getAsJsonObject(String.valueOf(getInt(sentence, "id")));
            if (own != null) {
                for (String key : own.keySet()) {
                    if (!"day".equals(key)) vp.add(key, own.get(key));
                }
            }
        }
        vp.addProperty("finishedAmount", finished(state, cw));
        return vp;
    }

    /** Sentences of the courseware the student has recorded in either mode. */
    private static int finished(JsonObject state, JsonObject cw) {
        if (state == null) {
            return 0;
        }
        int n = 0;
        for (JsonElement e : cw.getAsJsonArray("sentences")) {
            JsonObject own = state.getAsJsonObject("sentences").getAsJsonObject(String.valueOf(getInt(e.getAsJsonObject(), "id")));
            if (own != null && (getInt(own, "recordTimes") > 0 || getInt(own, "cnRecordTimes") > 0)) n++;
        }
        return n;
    }

    private static int averageScore(JsonObject state, JsonObject cw) {
        if (state == null) {
            return 0;
        }
        int sum = 0;
        int n = 0;
        for (JsonElement e : cw.getAsJsonArray("sentences")) {
            JsonObject own = state.getAsJsonObject("sentences").getAsJsonObject(String.valueOf(getInt(e.getAsJsonObject(), "id")));
            if (own != null && getInt(own, "recordTimes") > 0) {
                sum += getInt(own, "highestScore");
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    private static JsonObject textbookItem(JsonObject state, JsonObject textbook) {
        JsonObject item = new JsonObject();
        int books = 0;
        int done = 0;
        int total = 0;
        for (JsonElement b : textbook.getAsJsonArray("books")) {
            books++;
            for (JsonElement c : b.getAsJsonObject().getAsJsonArray("coursewares")) {
                done += finished(state, c.getAsJsonObject());
                total += c.getAsJsonObject().getAsJsonArray("sentences").size();
            }
        }
        item.add("id", textbook.get("id"));
        item.add("name", textbook.get("name"));
        item.add("textbookName", textbook.get("name"));
        item.add("imageUrl", textbook.get("imageUrl"));
        item.add("coverUrl", textbook.get("imageUrl"));
        item.add("textbookIdEncrypt", textbook.get("textbookIdEncrypt"));
        item.addProperty("booksNum", books);
        item.addProperty("completeNum", done);
        item.addProperty("totalNum", total);
        return item;
    }

    private static JsonObject bookItem(JsonObject state, JsonObject textbook, JsonObject book) {
        JsonObject item = new JsonObject();
        int done = 0;
        int total = 0;
        for (JsonElement c : book.getAsJsonArray("coursewares")) {
            done += finished(state, c.getAsJsonObject());
            total += c.getAsJsonObject().getAsJsonArray("sentences").size();
        }
        item.add("id", book.get("id"));
        item.add("name", book.get("name"));
        item.add("bookName", book.get("name"));
        item.add("textbookName", textbook.get("name"));
        item.add("imageUrl", book.get("imageUrl"));
        item.add("coverUrl", book.get("imageUrl"));
        item.add("textbookIdEncrypt", textbook.get("textbookIdEncrypt"));
        item.add("bookIdEncrypt", book.get("bookIdEncrypt"));
        item.addProperty("courseWareNum", book.getAsJsonArray("coursewares").size());
        item.addProperty("completeNum", done);
        item.addProperty("totalNum", total);
        return item;
    }

    private static JsonObject coursewareItem(JsonObject state, JsonObject book, JsonObject cw) {
        JsonObject item = new JsonObject();
        item.add("id", cw.get("id"));
        item.add("name", cw.get("name"));
        item.add("coursewareName", cw.get("name"));
        item.add("bookName", book.get("name"));
        item.add("imageUrl", cw.get("imageUrl"));
        item.add("coverUrl", cw.get("imageUrl"));
        item.add("bookIdEncrypt", book.get("bookIdEncrypt"));
        item.add("courseWareIdEncrypt", cw.get("courseWareIdEncrypt"));
        item.add("coursewareIdEncrypt", cw.get("courseWareIdEncrypt"));
        item.addProperty("completeNum", finished(state, cw));
        item.addProperty("totalNum", cw.getAsJsonArray("sentences").size());
        return item;
    }

    private static JsonObject config(String name, int type, String key, JsonArray list) {
        JsonObject config = new JsonObject();
        config.addProperty("name", name);
        config.addProperty("type", type);
        config.add(key, list);
        return config;
    }

    /** {list, total}: page (from 1) of PAGE_SIZE items. */
    private static JsonObject page(JsonArray all, String page) {
        int p = Math.max(1, parseInt(page, 1));
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(all.size(), p * PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        JsonObject result = new JsonObject();
        result.add("list", list);
        result.addProperty("total", all.size());
        return result;
    }

    /** {textbook, book, courseware} of a courseware id (encrypted or numeric), or null. */
    private static JsonObject[] courseware(StubServer server, String id) {
        if (id == null) {
            return null;
        }
        for (JsonElement e : oral(server).getAsJsonArray("textbooks")) {
            for (JsonElement b : e.getAsJsonObject().getAsJsonArray("books")) {
                for (JsonElement c : b.getAsJsonObject().getAsJsonArray("coursewares")) {
                    JsonObject cw = c.getAsJsonObject();
                    if (id.equals(StubServer.str(cw, "courseWareIdEncrypt")) || id.equals(StubServer.str(cw, "id"))) {
                        return new JsonObject[]{e.getAsJsonObject(), b.getAsJsonObject(), cw};
                    }
                }
            }
        }
        return null;
    }

    /** Every sentence as {textbook, book, courseware, sentence}. */
    private static List<JsonObject[]> allSentences(StubServer server) {
        List<JsonObject[]> all = new ArrayList<>();
        for (JsonElement e : oral(server).getAsJsonArray("textbooks")) {
            for (JsonElement b : e.getAsJsonObject().getAsJsonArray("books")) {
                for (JsonElement c : b.getAsJsonObject().getAsJsonArray("coursewares")) {
                    for (JsonElement s : c.getAsJsonObject().getAsJsonArray("sentences")) {
                        all.add(new JsonObject[]{e.getAsJsonObject(), b.getAsJsonObject(), c.getAsJsonObject(), s.getAsJsonObject()});
                    }
                }
            }
        }
        return all;
    }

    private static int getInt(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return 0;
        }
        try {
            return e.getAsInt();
        } catch (RuntimeException ex) {
            return parseInt(e.getAsString(), 0);
        }
    }

    static int parseInt(String s, int fallback) {
        if (s == null) {
            return fallback;
        }
        try {
            return (int) Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
