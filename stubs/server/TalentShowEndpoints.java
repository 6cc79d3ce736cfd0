// Part of the stand-in for the app's servers (see StubServer): the endpoints of the talent show
// (home with official picks and the students' grid, hot moments, likes, my published and liked
// moments, publish permission, my recorded videos, publish and delete a moment).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Collections;

/**
 * Official picks are the data file's "hotMoments"; the students' moments are "talentShowMoments",
 * each with the "ownerId" of the account that posted it. Likes are kept per account under
 * "momentLikes" (shared with the offline likes sync), the likes seen by a poster under
 * "talentShowSeenLikes", recorded class videos under "talentShowRecordings".
 */
final class TalentShowEndpoints {

    private TalentShowEndpoints() {
    }

    static void register(StubServer server) {
        server.register("v1/student.moment.momentCenter1", TalentShowEndpoints::bestChoice);
        server.register("v1/student.moment.hotMomentCenter", TalentShowEndpoints::hotMomentCenter);
        server.register("v1/student.moment.like", TalentShowEndpoints::like);
        server.register("v1/student.moment.mySharedMoment", TalentShowEndpoints::mySharedMoments);
        server.register("v1/student.moment.myLikedMoment", TalentShowEndpoints::myLikedMoments);
        server.register("v1/student.moment.delete", TalentShowEndpoints::delete);
        server.register("v1/student.moment.postVerification", TalentShowEndpoints::postVerification);
        server.register("v1/student.moment.myRecordingVideo", TalentShowEndpoints::myRecordingVideos);
        server.register("v1/student.moment.share", TalentShowEndpoints::share);
    }

    /** Four official picks and a page of the students' moments; new likes on my own moments. */
    private static StubServer.Response bestChoice(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        JsonArray official = new JsonArray();
        JsonArray hot = server.data().getAsJsonArray("hotMoments");
        for (int i = 0; i < Math.min(4, hot.size()); i++) {
            official.add(view(server, account, hot.get(i).getAsJsonObject()));
        }
        JsonObject hotBlock = new JsonObject();
        hotBlock.add("officialChooseMomentList", official);
        JsonObject choice = new JsonObject();
        choice.add("hot", hotBlock);
        choice.add("studentChoose", page(server, account, moments(server), request));
        int newLikes = account == null ? 0 : ownLikes(server, account) - seenLikes(server, account);
        choice.addProperty("isGetNewLike", newLikes > 0);
        choice.addProperty("newLikes", Math.max(0, newLikes));
        return StubServer.Response.ok(choice);
    }

    private static StubServer.Response hotMomentCenter(StubServer.Request request, StubServer server) {
        JsonObject page = page(server, server.accountOf(request), server.data().getAsJsonArray("hotMoments"), request);
        JsonObject result = new JsonObject();
        result.add("hotMomentList", page.get("momentList"));
        result.add("currentPage", page.get("currentPage"));
        result.add("totalPage", page.get("totalPage"));
        return StubServer.Response.ok(result);
    }

    /** One like per account and moment; the moment's count goes up wherever it is listed. */
    private static StubServer.Response like(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        int momentId = parseInt(request.param("moment_id"), 0);
        JsonObject moment = find(server, momentId);
        if (moment == null) {
            return StubServer.Response.fail(2001, "作品不存在");
        }
        JsonArray liked = StartEndpoints.perAccount(server, "momentLikes", account);
        boolean fresh = !liked.contains(moment.get("momentId"));
        if (fresh) {
            liked.add(momentId);
            for (JsonArray list : new JsonArray[]{moments(server), server.data().getAsJsonArray("hotMoments")}) {
                for (JsonElement e : list) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("momentId").getAsInt() == momentId) {
                        m.addProperty("likes", m.get("likes").getAsInt() + 1);
                    }
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("isGiveLikeSuccess", fresh);
        result.addProperty("likes", find(server, momentId).get("likes").getAsInt());
        return StubServer.Response.ok(result);
    }

    /** My moments with all likes and those new since I last looked (looking marks them seen). */
    private static StubServer.Response mySharedMoments(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonArray own = new JsonArray();
        for (JsonElement e : moments(server)) {
            if (isOwn(account, e.getAsJsonObject())) own.add(e);
        }
        JsonObject result = page(server, account, own, request);
        int total = ownLikes(server, account);
        result.addProperty("historyLikes", total);
        result.addProperty("newLikes", Math.max(0, total - seenLikes(server, account)));
        seenLikesMap(server).addProperty(id(account), total);
        return StubServer.Response.ok(result);
    }

    private static StubServer.Response myLikedMoments(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonArray likedMoments = new JsonArray();
        for (JsonElement id : StartEndpoints.perAccount(server, "momentLikes", account)) {
            JsonObject moment = id.isJsonNull() ? null : find(server, id.getAsInt());
            if (moment != null) likedMoments.add(moment);
        }
        return StubServer.Response.ok(page(server, account, likedMoments, request).get("momentList"));
    }

    /** Only the poster deletes a moment; it leaves the grid and every like list. */
    private static StubServer.Response delete(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        int momentId = parseInt(request.param("moment_id"), 0);
        JsonObject moment = null;
        for (JsonElement e : moments(server)) {
            if (e.getAsJsonObject().get("momentId").getAsInt() == momentId) moment = e.getAsJsonObject();
        }
        boolean deleted = moment != null && isOwn(account, moment);
        if (deleted) {
            moments(server).remove(moment);
            JsonObject likes = server.data().getAsJsonObject("momentLikes");
            for (String key : likes == null ? Collections.<String>emptySet() : likes.keySet()) {
                likes.getAsJsonArray(key).remove(moment.get("momentId"));
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", deleted);
        return StubServer.Response.ok(result);
    }

    /** Posting is for VIP students (code 1 otherwise) who have a recorded video (code 2 otherwise). */
    private static StubServer.Response postVerification(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject result = new JsonObject();
        if (!(account.has("isVip") && account.get("isVip").getAsBoolean())) {
            result.addProperty("code", 1);
            result.addProperty("message", "开通会员后才能发布作品");
        } else if (recordings(server, account).size() == 0) {
            result.addProperty("code", 2);
            result.addProperty("message", "上完一节课后才有可发布的视频");
        } else {
            result.addProperty("code", 0);
            result.addProperty("message", "");
        }
        return StubServer.Response.ok(result);
    }

    private static StubServer.Response myRecordingVideos(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        return StubServer.Response.ok(recordings(server, account));
    }

    /** Publishes one of my recorded videos with the uploaded cover: it heads the students' grid. */
    private static StubServer.Response share(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        String videoId = request.param("video_id");
        String coverUrl = request.param("cover_url");
        JsonObject lesson = null;
        JsonObject video = null;
        for (JsonElement l : recordings(server, account)) {
            for (JsonElement v : l.getAsJsonObject().getAsJsonArray("data")) {
                if (videoId != null && videoId.equals(StubServer.str(v.getAsJsonObject(), "videoId"))) {
                    lesson = l.getAsJsonObject();
                    video = v.getAsJsonObject();
                }
            }
        }
        if (video == null) {
            return StubServer.Response.fail(2002, "视频不存在");
        }
        int momentId = 1;
        for (JsonArray list : new JsonArray[]{moments(server), server.data().getAsJsonArray("hotMoments")}) {
            for (JsonElement e : list) {
                momentId = Math.max(momentId, e.getAsJsonObject().get("momentId").getAsInt() + 1);
            }
        }
        JsonObject moment = new JsonObject();
        moment.addProperty("momentId", momentId);
        moment.addProperty("ownerId", account.get("id").getAsInt());
        moment.add("studentName", account.get("englishName"));
        moment.add("subjectName", lesson.get("subjectName"));
        moment.addProperty("coverUrl", coverUrl != null && !coverUrl.isEmpty() ? coverUrl : StubServer.str(video, "coverUrl"));
        moment.add("videoUrl", video.get("videoUrl"));
        moment.addProperty("registerTime", System.currentTimeMillis());
        moment.addProperty("likes", 0);
        JsonArray grid = moments(server);
        JsonArray reordered = new JsonArray();
        reordered.add(moment);
        reordered.addAll(grid);
        server.data().add("talentShowMoments", reordered);
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        result.addProperty("momentId", momentId);
        return StubServer.Response.ok(result);
    }

    /** The asked page (page, limit) of the list, each moment as the account sees it. */
    private static JsonObject page(StubServer server, JsonObject account, JsonArray list, StubServer.Request request) {
        int limit = Math.max(1, parseInt(request.param("limit"), 10));
        int page = Math.max(1, parseInt(request.param("page"), 1));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * limit; i < Math.min(list.size(), page * limit); i++) {
            items.add(view(server, account, list.get(i).getAsJsonObject()));
        }
        JsonObject result = new JsonObject();
        result.add("momentList", items);
        result.addProperty("currentPage", page);
        result.addProperty("totalPage", Math.max(1, (list.size() + limit - 1) / limit));
        return result;
    }

    /** A moment with liked / isOwner for the account, without the owner's id. */
    private static JsonObject view(StubServer server, JsonObject account, JsonObject moment) {
        JsonObject copy = moment.deepCopy();
        copy.remove("ownerId");
        boolean liked = account != null && StartEndpoints.perAccount(server, "momentLikes", account).contains(moment.get("momentId"));
        copy.addProperty("liked", liked ? 1 : 0);
        copy.addProperty("isOwner", account != null && isOwn(account, moment));
        return copy;
    }

    private static JsonObject find(StubServer server, int momentId) {
        for (JsonArray list : new JsonArray[]{moments(server), server.data().getAsJsonArray("hotMoments")}) {
            for (JsonElement e : list) {
                if (e.getAsJsonObject().get("momentId").getAsInt() == momentId) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonArray moments(StubServer server) {
        return server.data().getAsJsonArray("talentShowMoments");
    }

    private static JsonArray recordings(StubServer server, JsonObject account) {
        JsonElement own = server.data().getAsJsonObject("talentShowRecordings").get(id(account));
        return own == null ? new JsonArray() : own.getAsJsonArray();
    }

    private static boolean isOwn(JsonObject account, JsonObject moment) {
        return moment.has("ownerId") && moment.get("ownerId").getAsInt() == account.get("id").getAsInt();
    }

    static int ownLikes(StubServer server, JsonObject account) {
        int likes = 0;
        for (JsonElement e : moments(server)) {
            if (isOwn(account, e.getAsJsonObject())) likes += e.getAsJsonObject().get("likes").getAsInt();
        }
        return likes;
    }

    static int seenLikes(StubServer server, JsonObject account) {
        JsonElement seen = seenLikesMap(server).get(id(account));
        return seen == null ? 0 : seen.getAsInt();
    }

    private static JsonObject seenLikesMap(StubServer server) {
        JsonObject seen = server.data().getAsJsonObject("talentShowSeenLikes");
        if (seen == null) {
            seen = new JsonObject();
            server.data().add("talentShowSeenLikes", seen);
        }
        return seen;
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
