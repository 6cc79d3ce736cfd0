// Part of the stand-in for the app's servers (see StubServer): the endpoints the app's start
// calls (splash advert and launcher icon, auto-login, tab badges, app version, offline syncs,
// the score-log rules).
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Splash, main shell and update check. Adverts, icon and version come from the data file;
 * profile and tab badges belong to the account whose token the request carries.
 */
final class StartEndpoints {

    private StartEndpoints() {
    }

    static void register(StubServer server) {
        server.register("v1/student.allInOne.advertList", StartEndpoints::advertList);
        server.register("v1/student.allInOne.dynamicIcon", (request, s) ->
                StubServer.Response.ok(s.data().getAsJsonObject("dynamicIcon")));
        server.register("v1/student.account.getProfile", StartEndpoints::profile);
        server.register("v1/student.allInOne.tabFlag", StartEndpoints::tabFlag);
        server.register("v1/common.appVersion.get", StartEndpoints::appVersion);
        server.register("v1/student.voicePractice.dataSync", StartEndpoints::voicePracticeSync);
        server.register("v1/student.moment.likesSync", StartEndpoints::momentLikesSync);
        server.register("v1/common.dictionary.scoreLogRule", StartEndpoints::scoreLogRule);
    }

    /**
     * The gold-coin rules (data "scoreLogRules", by key): the explanation of each, and with a key
     * that rule's score ranges.
     */
    private static StubServer.Response scoreLogRule(StubServer.Request request, StubServer server) {
        JsonObject rules = server.data().getAsJsonObject("scoreLogRules");
        JsonObject answer = new JsonObject();
        answer.add("voicePractice", rules.getAsJsonObject("voice_practice").get("text"));
        answer.add("pictureBook", rules.getAsJsonObject("picture_book").get("text"));
        String key = request.param("key");
        if (key != null) {
            JsonObject rule = rules.getAsJsonObject(key);
            if (rule == null) {
                return StubServer.Response.fail(404, "unknown rule " + key);
            }
            answer.addProperty("key", key);
            answer.add("rules", rule.get("rules"));
        }
        return StubServer.Response.ok(answer);
    }

    /** Offline oral-practice scores the main screen uploads: kept per account under "voicePracticeScores". */
    private static StubServer.Response voicePracticeSync(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonArray stored = perAccount(server, "voicePracticeScores", account);
        JsonElement scores = request.json().get("voice_data");
        if (scores != null && scores.isJsonArray()) {
            stored.addAll(scores.getAsJsonArray());
        }
        return StubServer.Response.ok(new JsonArray());
    }

    /** Moment likes given offline: added to the account's "momentLikes" (each id once). */
    private static StubServer.Response momentLikesSync(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonArray liked = perAccount(server, "momentLikes", account);
        JsonElement ids = request.json().get("moment_id");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                if (!id.isJsonNull() && !liked.contains(id)) {
                    liked.add(id);
                }
            }
        }
        return StubServer.Response.ok(new JsonObject());
    }

    /** The array kept for an account under data[key][accountId], made on first use. */
    static JsonArray perAccount(StubServer server, String key, JsonObject account) {
        JsonObject all = server.data().getAsJsonObject(key);
        if (all == null) {
            all = new JsonObject();
            server.data().add(key, all);
        }
        String id = String.valueOf(account.get("id").getAsInt());
        JsonArray own = all.getAsJsonArray(id);
        if (own == null) {
            own = new JsonArray();
            all.add(id, own);
        }
        return own;
    }

    /**
     * The adverts of the asked app and advert type that are running now (startTime..endTime, in seconds as
     * the app reads them) and meant for the student (audience "all", "vip" or "nonVip" against s_is_vip).
     */
    private static StubServer.Response advertList(StubServer.Request request, StubServer server) {
        String appType = request.param("app_type");
        String adType = request.param("ad_type");
        boolean vip = "1".equals(request.param("s_is_vip"));
        long now = System.currentTimeMillis() / 1000;
        JsonArray adList = new JsonArray();
        for (JsonElement e : server.data().getAsJsonArray("adverts")) {
            JsonObject ad = e.getAsJsonObject();
            if (appType != null && !appType.equals(StubServer.str(ad, "appType"))) continue;
            if (adType != null && !adType.equals(StubServer.str(ad, "adType"))) continue;
            String audience = StubServer.str(ad, "audience");
            if ("vip".equals(audience) && !vip || "nonVip".equals(audience) && vip) continue;
            JsonObject splashAd = server.onServer(ad.get("ad"), "navigationUrl").getAsJsonObject();
            long start = splashAd.has("startTime") ? splashAd.get("startTime").getAsLong() : 0L;
            long end = splashAd.has("endTime") ? splashAd.get("endTime").getAsLong() : Long.MAX_VALUE;
            if (now < start || now > end) continue;
            adList.add(splashAd);
        }
        JsonObject result = new JsonObject();
        result.add("adList", adList);
        return StubServer.Response.ok(result);
    }

    /** The signed-in account (auto-login); 401 without a valid token. */
    private static StubServer.Response profile(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        if (account == null) {
            return StubServer.Response.unauthorized("not signed in");
        }
        JsonObject profile = account.deepCopy();
        profile.remove("password");
        return StubServer.Response.ok(profile);
    }

    /** The account's tab badges (all off when nobody is signed in). */
    private static StubServer.Response tabFlag(StubServer.Request request, StubServer server) {
        JsonObject account = server.accountOf(request);
        JsonObject badges = server.data().getAsJsonObject("tabBadges");
        JsonElement own = account == null ? null : badges.get(String.valueOf(account.get("id").getAsInt()));
        return StubServer.Response.ok(own != null ? own : badges.get("default"));
    }

    /** The newest version of the asked app (appId "6" is the student app). */
    private static StubServer.Response appVersion(StubServer.Request request, StubServer server) {
        String appId = request.param("appId");
        JsonObject versions = server.data().getAsJsonObject("appVersions");
        JsonElement version = versions.get(appId == null ? "6" : appId);
        if (version == null) {
            return StubServer.Response.fail(404, "unknown app " + appId);
        }
        // the app downloads the APK from this url as it stands: a full address
        return StubServer.Response.ok(server.onServer(version, "url"));
    }
}
