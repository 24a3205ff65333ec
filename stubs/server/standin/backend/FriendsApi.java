/*
 * Part of the backend stand-in: the friends feed. Section "trends" holds each trend (text, pictures
 * with the single picture's width and height, place, date, city) with its likes and replies; a
 * user's feed background is riderBgImage in the user's record.
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

/**
 * Each handler below reads and changes the shared "trends" section and the user records in place,
 * one request at a time under the backend's lock; answers take deep copies of likeList and
 * replyList, so an answer shares no JSON nodes with the state.
 */
class FriendsApi {

    /** At most this many pictures go with one trend. */
    private static final int MAX_PICTURES = 9;

    static void register(BackendServer backend) {
        // The feed of a city, newest first, a page at a time; userId tells what the reader liked and owns.
        backend.register("trendList", body -> {
            String city = Json.text(body, "area_id");
            String reader = Json.text(body, "userId");
            // An empty area_id means no city filter, so every trend is listed.
            List<JsonObject> found = newestFirst(backend, t -> city.isEmpty() || city.equals(Json.text(t, "cityName")));
            JsonArray list = new JsonArray();
            for (JsonObject trend : Json.page(found, body, 10)) {
                JsonObject item = new JsonObject();
                item.add("trendInfo", trendInfo(trend, reader));
                item.add("trendUser", trendUser(backend, trend));
                item.add("likeList", trend.get("likeList").deepCopy());
                item.add("replyList", trend.get("replyList").deepCopy());
                item.addProperty("isDefault", reader.equals(Json.text(trend, "userId")) ? "Y" : "N");
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            // trendCount counts every trend that passed the filter, not just the page returned.
            answer.addProperty("trendCount", String.valueOf(found.size()));
            answer.add("trendList", list);
            return answer;
        });

        // One user's album, newest first; the first trend of each day carries that day (isShowDate).
        backend.register("myTrend", body -> {
            String owner = Json.text(body, "userId");
            List<JsonObject> found = newestFirst(backend, t -> owner.equals(Json.text(t, "userId")));
            int pageSize = Json.pageSize(body, 20);
            JsonArray list = new JsonArray();
            for (JsonObject trend : Json.page(found, body, pageSize)) {
                JsonObject info = trendInfo(trend, Json.text(body, "localUserId"));
                // The position is taken in the full sorted list, not in the page, so the first
                // trend of a page is compared with the last one of the page before; if that one is
                // from the same day, isShowDate is "".
                int at = found.indexOf(trend);
                String day = CommonApi.day(Json.text(trend, "trendDate"));
                // The at == 0 test comes first so found.get(at - 1) is never read at the head of
                // the list.
                info.addProperty("isShowDate", at == 0 || !day.equals(CommonApi.day(Json.text(found.get(at - 1), "trendDate"))) ? day : "");
                info.addProperty("userId", owner);
                info.addProperty("replyCount", String.valueOf(trend.getAsJsonArray("replyList").size()));
                // The page count is rounded up: 45 trends with pageSize 20 give (45 + 19) / 20 =
                // 3. The same value is set on every item.
                info.addProperty("pageCount", String.valueOf((found.size() + pageSize - 1) / pageSize));
                info.add("likeList", trend.get("likeList").deepCopy());
                info.add("replyList", trend.get("replyList").deepCopy());
                list.add(info);
            }
            // With no user record for the owner, the answer still comes back, with riderBgImage
            // "".
            JsonObject user = LoginApi.user(backend, "userId", owner);
            JsonObject answer = new JsonObject();
            answer.addProperty("trendCount", String.valueOf(found.size()));
            answer.addProperty("carBrandName", carBrandName(backend, owner));
            answer.addProperty("riderBgImage", user == null ? "" : Json.text(user, "riderBgImage"));
            answer.add("trendList", list);
            return answer;
        });

        // isPraise "1" adds the reader's like (once), "-1" takes it back.
        backend.register("likeTrend", body -> {
            String userId = CommonApi.loggedIn(body, "userId");
            JsonArray likes = trend(backend, Json.text(body, "trendId")).getAsJsonArray("likeList");
            // The index is negative when the reader has not liked this trend yet.
            int at = Json.indexOf(likes, "userId", userId);
            // A repeated like, an unlike with no like, or any other isPraise value changes nothing
            // but still answers success.
            if ("1".equals(Json.text(body, "isPraise")) && at < 0) {
                JsonObject like = new JsonObject();
                like.addProperty("userId", userId);
                like.addProperty("nickName", Json.text(body, "userNickName"));
                likes.add(like);
            } else if ("-1".equals(Json.text(body, "isPraise")) && at >= 0) {
                likes.remove(at);
            }
            return Json.remark("操作成功");
        });

        backend.register("commentTrend", body -> {
            String userId = CommonApi.loggedIn(body, "userId");
            // The trend is looked up before the content is checked, so an unknown trendId reports
            // that first even when the comment is blank.
            JsonObject trend = trend(backend, Json.text(body, "trendId"));
            if (Json.text(body, "commentContent").trim().isEmpty()) {
                throw new BackendServer.Remark("评论内容不能为空");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("replyUserId", userId);
            reply.addProperty("replyUserNickName", Json.text(body, "userNickName"));
            reply.addProperty("content", Json.text(body, "commentContent"));
            // A blank commentDate gets the server's current time.
            reply.addProperty("replyDate", orNow(Json.text(body, "commentDate")));
            trend.getAsJsonArray("replyList").add(reply);
            return Json.remark("评论成功");
        });

        // riderId is the trend's id.
        backend.register("deleteTrende", body -> {
            JsonArray trends = CommonApi.section(backend, "trends");
            // riderId is matched against trendId; an unknown id gives a Remark and removes
            // nothing.
            int at = Json.indexOf(trends, "trendId", Json.text(body, "riderId"));
            if (at < 0) {
                throw new BackendServer.Remark("动态不存在");
            }
            trends.remove(at);
            return Json.remark("删除成功");
        });

        // Pictures come Base64 in contentImgUrlList[].contentImgUrl; each is kept and served.
        backend.register("publishTrend", body -> {
            String userId = CommonApi.loggedIn(body, "userId");
            // A missing or non-array contentImgUrlList counts as no pictures, so text alone is
            // enough.
            JsonArray sent = body.has("contentImgUrlList") && body.get("contentImgUrlList").isJsonArray()
                    ? body.getAsJsonArray("contentImgUrlList") : new JsonArray();
            if (Json.text(body, "content").trim().isEmpty() && sent.size() == 0) {
                throw new BackendServer.Remark("请输入文字或上传图片");
            }
            // The count is checked before any picture is kept, so a request with too many pictures
            // keeps none of them.
            if (sent.size() > MAX_PICTURES) {
                throw new BackendServer.Remark("最多上传" + MAX_PICTURES + "张图片");
            }
            JsonArray pictures = new JsonArray();
            for (JsonElement picture : sent) {
                JsonObject url = new JsonObject();
                url.addProperty("imgUrl", CommonApi.keepPicture(backend, "trend.jpg",
                        Json.text(picture.getAsJsonObject(), "contentImgUrl")));
                pictures.add(url);
            }
            JsonArray trends = CommonApi.section(backend, "trends");
            // The new id is one above the largest number among the existing ids, after dropping
            // non-digits. For ids "7" and "t12" the digits give 7 and 12, so the new id is "13".
            // In an empty section last stays 0 and the id is "1". If the trend with the highest id
            // is deleted, that id is handed out again.
            int last = 0;
            for (JsonElement t : trends) {
                last = Math.max(last, Json.integer(Json.text(t.getAsJsonObject(), "trendId").replaceAll("\\D", ""), 0));
            }
            JsonObject trend = new JsonObject();
            trend.addProperty("trendId", String.valueOf(last + 1));
            trend.addProperty("userId", userId);
            trend.addProperty("nickName", Json.text(body, "userNickName"));
            // width and height describe a single picture; they are copied as sent, even when there
            // are several pictures or none.
            Json.copy(body, trend, "content", "location", "cityName", "width", "height");
            trend.addProperty("trendDate", orNow(Json.text(body, "publishDate")));
            trend.add("contentImgUrlList", pictures);
            trend.add("likeList", new JsonArray());
            trend.add("replyList", new JsonArray());
            // Adding at the end does not set the feed order; the readers sort by trendDate.
            trends.add(trend);
            JsonObject answer = new JsonObject();
            answer.addProperty("trendId", Json.text(trend, "trendId"));
            return answer;
        });

        // The feed background: a Base64 PNG in riderImgUrl.
        backend.register("uploadRiderImg", body -> {
            JsonObject user = LoginApi.knownUser(backend, Json.text(body, "userId"));
            String url = CommonApi.keepPicture(backend, "background.png", Json.text(body, "riderImgUrl"));
            // This writes into the user's stored record, so later myTrend calls return this
            // background.
            user.addProperty("riderBgImage", url);
            JsonObject answer = new JsonObject();
            answer.addProperty("riderBgImage", url);
            return answer;
        });
    }

    /** The fields of a trend the screens show, with the reader's like and the like count. */
    private static JsonObject trendInfo(JsonObject trend, String reader) {
        // isLiked is the text "true" or "false" from String.valueOf. It is always "false" for an
        // empty reader, whatever the likes hold.
        JsonObject info = Json.copy(trend, new JsonObject(), "trendId", "content", "location", "cityName", "trendDate", "width", "height");
        info.add("contentImgUrlList", trend.get("contentImgUrlList").deepCopy());
        JsonArray likes = trend.getAsJsonArray("likeList");
        info.addProperty("likeCount", String.valueOf(likes.size()));
        info.addProperty("isLiked", String.valueOf(!reader.isEmpty() && Json.indexOf(likes, "userId", reader) >= 0));
        return info;
    }

    /** The author as the users' records have them now; the name given at publishing otherwise. */
    private static JsonObject trendUser(BackendServer backend, JsonObject trend) {
        // The author's current record wins over the trend's stored name. The nickname from
        // publishing is used only when there is no record or its nickName is blank.
        JsonObject user = LoginApi.user(backend, "userId", Json.text(trend, "userId"));
        JsonObject author = new JsonObject();
        author.addProperty("userId", Json.text(trend, "userId"));
        String nickName = user == null ? "" : Json.text(user, "nickName");
        author.addProperty("nickName", nickName.isEmpty() ? Json.text(trend, "nickName") : nickName);
        author.addProperty("headUrl", user == null ? "" : Json.text(user, "userIcon"));
        author.addProperty("carBrandName", carBrandName(backend, Json.text(trend, "userId")));
        // The car model is always sent empty; only the brand comes from the default car.
        author.addProperty("carModelName", "");
        return author;
    }

    /** The brand of the user's default car, or "". */
    private static String carBrandName(BackendServer backend, String userId) {
        JsonObject car = MeApi.defaultCar(backend, userId);
        return car == null ? "" : Json.text(car, "brandName");
    }

    private static List<JsonObject> newestFirst(BackendServer backend, Predicate<JsonObject> filter) {
        // The trends are filtered first and the remaining ones sorted by trendDate, so all the
        // handlers share one order.
        return Json.newestFirst(Json.where(CommonApi.section(backend, "trends"), filter), "trendDate");
    }

    /**
     * This returns the object held in the state, not a copy, so likes and replies added to it
     * persist.
     */
    private static JsonObject trend(BackendServer backend, String trendId) throws BackendServer.Remark {
        JsonArray trends = CommonApi.section(backend, "trends");
        int at = Json.indexOf(trends, "trendId", trendId);
        if (at < 0) {
            throw new BackendServer.Remark("动态不存在");
        }
        return trends.get(at).getAsJsonObject();
    }

    private static String orNow(String date) {
        // A blank date gets the server's current time in the "yyyy-MM-dd HH:mm:ss" form that the
        // records keep.
        return date.isEmpty() ? CommonApi.now() : date;
    }
}
