/*
 * Part of the backend stand-in: the me tab. Each user's profile and avatar (section users), their
 * cars (cars), the car brands with their series and models (carBrands, carSeries, carModels), the
 * user's collected stores (collections, joined with stores) and the feedback received (feedbacks).
 */
package standin.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Base64;
import java.util.List;
import java.util.Locale;

class MeApi {

    static void register(BackendServer backend) {
        // Request {userId}: the profile as the me tab shows it; the grade is the user's custLevel.
        backend.register("personalInfo", body -> {
            JsonObject user = LoginApi.knownUser(backend, Json.text(body, "userId"));
            JsonObject answer = Json.copy(user, new JsonObject(), "userId", "sex", "riderBgImage");
            answer.addProperty("userNick", Json.text(user, "nickName"));
            answer.addProperty("userRank", Json.text(user, "custLevel").replaceFirst("^L", ""));
            answer.addProperty("userImgUrl", Json.text(user, "userIcon"));
            answer.addProperty("residence", Json.text(user, "address"));
            return answer;
        });

        // Request {userId, userNick, residence, sex "M"/"F"}.
        backend.register("savePersonalInfo", body -> {
            JsonObject user = LoginApi.knownUser(backend, Json.text(body, "userId"));
            String nick = Json.text(body, "userNick").trim();
            if (nick.isEmpty()) {
                throw new BackendServer.Remark("昵称不能为空");
            }
            user.addProperty("nickName", nick);
            user.addProperty("address", Json.text(body, "residence"));
            user.addProperty("sex", Json.text(body, "sex"));
            return Json.remark("保存成功");
        });

        // Request {userId, userImgUrl}: the picture as Base64 text or as a byte array. It is kept,
        // served, and becomes the user's icon.
        backend.register("uploadHeaderImg", body -> {
            JsonObject user = LoginApi.knownUser(backend, Json.text(body, "userId"));
            JsonElement picture = body.get("userImgUrl");
            byte[] bytes;
            if (picture != null && picture.isJsonArray()) {
                JsonArray numbers = picture.getAsJsonArray();
                bytes = new byte[numbers.size()];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = numbers.get(i).getAsByte();
                }
            } else {
                try {
                    bytes = Base64.getMimeDecoder().decode(Json.text(body, "userImgUrl"));
                } catch (IllegalArgumentException e) {
                    bytes = new byte[0];
                }
            }
            if (bytes.length == 0) {
                throw new BackendServer.Remark("图片不能为空");
            }
            String url = backend.keepFile("head_" + Json.text(user, "userId") + ".png", bytes);
            user.addProperty("userIcon", url);
            JsonObject answer = new JsonObject();
            answer.addProperty("userIconUrl", url);
            return answer;
        });

        // Request {userName: the userId}: the user's cars in the order they were added.
        backend.register("myCarList", body -> {
            JsonArray list = new JsonArray();
            for (JsonObject car : cars(backend, Json.text(body, "userName"))) {
                JsonObject item = car.deepCopy();
                item.remove("userId");
                item.addProperty("carkilometers", Json.text(car, "carKilometers"));
                list.add(item);
            }
            JsonObject answer = new JsonObject();
            answer.add("myCarList", list);
            return answer;
        });

        // Request {userId, carId}: that car becomes the only default one.
        backend.register("setDefultCar", body -> {
            JsonObject car = car(backend, Json.text(body, "userId"), Json.text(body, "carId"));
            makeDefault(backend, car);
            return Json.remark("设置成功");
        });

        // Request {userId, userCarId}. Answers the default car afterwards: the first car left takes
        // over when the default one is deleted; all fields blank when there is none.
        backend.register("deleteCar", body -> {
            String userId = Json.text(body, "userId");
            JsonObject car = car(backend, userId, Json.text(body, "userCarId"));
            CommonApi.section(backend, "cars").remove(car);
            List<JsonObject> left = cars(backend, userId);
            JsonObject next = defaultCar(backend, userId);
            if (next == null && "Y".equals(Json.text(car, "carDefault")) && !left.isEmpty()) {
                next = left.get(0);
                makeDefault(backend, next);
            }
            return myCar(next);
        });

        // Request: the car's fields (AddCarRequestBean). The brand's icon is the car's icon.
        backend.register("addCar", body -> {
            JsonObject user = LoginApi.knownUser(backend, Json.text(body, "userId"));
            JsonObject car = new JsonObject();
            car.addProperty("userCarId", String.valueOf(nextCarId(backend)));
            car.addProperty("userId", Json.text(user, "userId"));
            fill(backend, car, body);
            CommonApi.section(backend, "cars").add(car);
            if ("Y".equals(Json.text(car, "carDefault"))) {
                makeDefault(backend, car);
            }
            return myCar(car);
        });

        backend.register("updateCar", body -> {
            JsonObject car = car(backend, Json.text(body, "userId"), Json.text(body, "userCarId"));
            fill(backend, car, body);
            if ("Y".equals(Json.text(car, "carDefault"))) {
                makeDefault(backend, car);
            }
            return myCar(car);
        });

        // The brands in the data's order (the app sorts them by alphaCode).
        backend.register("carBrandList", body -> {
            JsonObject answer = new JsonObject();
            answer.add("brandList", backend.data.getAsJsonArray("carBrands").deepCopy());
            return answer;
        });

        // Request {brandId}.
        backend.register("carSeriesList", body -> {
            JsonObject answer = new JsonObject();
            answer.add("seriesList", children(backend, "carSeries", "brandId", Json.text(body, "brandId")));
            return answer;
        });

        // Request {seriesId}.
        backend.register("carModelList", body -> {
            JsonObject answer = new JsonObject();
            answer.add("modelList", children(backend, "carModels", "seriesId", Json.text(body, "seriesId")));
            return answer;
        });

        // Request {userId, longitude, latitude}: the stores the user collected, each with its distance.
        backend.register("collectionList", body -> {
            String userId = Json.text(LoginApi.knownUser(backend, Json.text(body, "userId")), "userId");
            JsonArray list = new JsonArray();
            for (JsonElement e : CommonApi.section(backend, "collections")) {
                JsonObject store = Json.find(CommonApi.section(backend, "stores"), "storeId", Json.text(e.getAsJsonObject(), "storeId"));
                if (userId.equals(Json.text(e.getAsJsonObject(), "userId")) && store != null) {
                    list.add(StoreApi.row(Geo.located(store, body), StoreApi.featured(store, "")));
                }
            }
            JsonObject answer = new JsonObject();
            answer.add("attentionList", list);
            return answer;
        });

        // Request {defendant, feedbackType, content, mobile, questionType, custId}: kept with its time.
        backend.register("addFeedback", body -> {
            if (Json.text(body, "content").trim().isEmpty()) {
                throw new BackendServer.Remark("请输入您的反馈内容");
            }
            JsonObject record = body.deepCopy();
            record.addProperty("time", CommonApi.now());
            CommonApi.section(backend, "feedbacks").add(record);
            return Json.remark("感谢您的反馈，我们会尽快处理");
        });
    }

    private static List<JsonObject> cars(BackendServer backend, String userId) {
        return Json.where(CommonApi.section(backend, "cars"), car -> !userId.isEmpty() && userId.equals(Json.text(car, "userId")));
    }

    /** The user's default car, or null. */
    static JsonObject defaultCar(BackendServer backend, String userId) {
        for (JsonObject car : cars(backend, userId)) {
            if ("Y".equals(Json.text(car, "carDefault"))) {
                return car;
            }
        }
        return null;
    }

    private static JsonObject car(BackendServer backend, String userId, String userCarId) throws BackendServer.Remark {
        for (JsonObject car : cars(backend, userId)) {
            if (userCarId.equals(Json.text(car, "userCarId"))) {
                return car;
            }
        }
        throw new BackendServer.Remark("车辆不存在");
    }

    private static int nextCarId(BackendServer backend) {
        int max = 5000;
        for (JsonElement e : CommonApi.section(backend, "cars")) {
            max = Math.max(max, Json.integer(Json.text(e.getAsJsonObject(), "userCarId"), 0));
        }
        return max + 1;
    }

    /** The request's car fields; the brand, series and model must exist and belong together. */
    private static void fill(BackendServer backend, JsonObject car, JsonObject body) throws BackendServer.Remark {
        JsonObject brand = Json.find(CommonApi.section(backend, "carBrands"), "brandId", Json.text(body, "brandId"));
        JsonObject series = Json.find(CommonApi.section(backend, "carSeries"), "seriesId", Json.text(body, "seriesId"));
        JsonObject model = Json.find(CommonApi.section(backend, "carModels"), "modelId", Json.text(body, "modelId"));
        if (brand == null || series == null || model == null
                || !Json.text(series, "brandId").equals(Json.text(brand, "brandId"))
                || !Json.text(model, "seriesId").equals(Json.text(series, "seriesId"))) {
            throw new BackendServer.Remark("请完善车型信息");
        }
        String plate = Json.text(body, "plateNumbers").toUpperCase(Locale.ROOT);
        if (plate.length() != 7) {
            throw new BackendServer.Remark("车牌号有误，请核对");
        }
        Json.copy(body, car, "brandId", "brandName", "seriesId", "seriesName", "modelId", "modelName", "noviceDate");
        car.addProperty("brandIcon", Json.text(brand, "brandIcon"));
        car.addProperty("plateNumbers", plate);
        car.addProperty("carKilometers", Json.text(body, "carKilometers").isEmpty() ? "0" : Json.text(body, "carKilometers"));
        car.addProperty("carDefault", "Y".equals(Json.text(body, "carDefault")) ? "Y" : "N");
    }

    private static void makeDefault(BackendServer backend, JsonObject car) {
        for (JsonObject other : cars(backend, Json.text(car, "userId"))) {
            other.addProperty("carDefault", other == car ? "Y" : "N");
        }
    }

    /** {myCar: {brandIcon, carDefault, userCarId}} of the car; blank fields for none. */
    private static JsonObject myCar(JsonObject car) {
        JsonObject myCar = new JsonObject();
        for (String field : new String[] {"brandIcon", "carDefault", "userCarId"}) {
            myCar.addProperty(field, car == null ? "" : Json.text(car, field));
        }
        JsonObject answer = new JsonObject();
        answer.add("myCar", myCar);
        return answer;
    }

    private static JsonArray children(BackendServer backend, String section, String key, String value) {
        JsonArray list = new JsonArray();
        for (JsonObject child : Json.where(CommonApi.section(backend, section), o -> value.equals(Json.text(o, key)))) {
            list.add(child.deepCopy());
        }
        return list;
    }
}
