// Part of the stand-in for the maker's server: the library seat service of the reminders part
// (ReserveSeatUrls, http://seat-service.example/apis/library/...). One campus with one library of
// two rooms is there from the start; appointments are kept per user, a seat is free in a span when
// no appointment of it overlaps the span, and an appointment ends at its etime.
package example.learning.server.routes;

import example.learning.server.Json;
import example.learning.server.Request;
import example.learning.server.Routes;
import example.learning.server.StandInServer;
import example.learning.server.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class RemindersRoutes implements Routes {
    /** ReserveSeatUrls.BASE_URL. */
    static final String SEAT = "http://seat-service.example/apis/library/";
    static final int SEATS_A_ROOM = 10;

    @Override
    public void register(final StandInServer server) {
        final Store store = server.store();
        JSONArray libraries = new JSONArray().put(Json.object("lid", 1, "fid", 1, "lname", "Central Library",
                "position", "East", "cname", "Main campus"));
        store.add("seat_schools", "cid", Json.object("cid", 1, "fid", 1, "cname", "Main campus", "librarys", libraries));
        for (int rid = 1; rid <= 2; rid++) {
            store.add("seat_rooms", "rid", Json.object("rid", rid, "lid", 1, "rname", "Reading room " + rid,
                    "position", rid + "F "));
            for (int n = 1; n <= SEATS_A_ROOM; n++) {
                store.add("seat_seats", "sid", Json.object("sid", rid * 100 + n, "rid", rid, "snumber", n));
            }
        }

        server.route(SEAT + "getCampusLibraryInfo", request -> Json.msg(new JSONArray(store.list("seat_schools"))));
        server.route(SEAT + "myLearningInfo", request -> {
            List<JSONObject> mine = appointments(store, request);
            JSONObject next = null;
            long minutes = 0;
            long now = System.currentTimeMillis();
            for (JSONObject apm : mine) {
                if (apm.getLong("etime") > now) {
                    next = next == null || apm.getLong("stime") < next.getLong("stime") ? apm : next;
                } else {
                    minutes += (apm.getLong("etime") - apm.getLong("stime")) / 60000;
                }
            }
            return Json.msg(Json.object("haveAppointmentAtThisMonth", mine.size(), "totalLearningMinutes", minutes,
                    "readerCountBeyondMe", 0, "readerCountBeyondByMe", 0, "apm", next));
        });
        server.route(SEAT + "myAppointmentList", request -> {
            JSONArray unfinished = new JSONArray();
            JSONArray finished = new JSONArray();
            if (request.intParam("page", 1) == 1) {
                for (JSONObject apm : appointments(store, request)) {
                    (apm.getLong("etime") > System.currentTimeMillis() ? unfinished : finished).put(apm);
                }
            }
            return Json.msg(Json.object("unFinishApm", unfinished, "finishedApm", finished));
        });
        server.route(SEAT + "cancelAppointment", request -> {
            JSONObject user = request.user();
            int removed = store.remove("seat_apms", apm -> Store.is("aid", request.param("aid")).test(apm)
                    && user != null && user.optString("uid").equals(apm.optString("uid")));
            return removed > 0 ? Json.msg("ok") : Json.fail("没有这个预约");
        });
        server.route(SEAT + "getLibraryAppointmentInfo", request -> {
            long stime = Long.parseLong(request.param("stime", "0"));
            long etime = Long.parseLong(request.param("etime", "0"));
            JSONArray rooms = new JSONArray();
            for (JSONObject room : store.find("seat_rooms", Store.is("lid", request.param("lid")))) {
                int free = 0;
                for (JSONObject seat : store.find("seat_seats", Store.is("rid", room.get("rid")))) {
                    free += taken(store, seat.getInt("sid"), stime, etime) ? 0 : 1;
                }
                rooms.put(Json.copy(room).put("canApmCount", free));
            }
            return Json.msg(rooms);
        });
        server.route(SEAT + "getLibraryRoomSeatInfo", request -> {
            JSONObject room = store.get("seat_rooms", "rid", request.param("rid"));
            if (room == null) {
                return Json.fail("没有这个房间");
            }
            long stime = Long.parseLong(request.param("stime", "0"));
            long etime = Long.parseLong(request.param("etime", "0"));
            JSONArray seats = new JSONArray();
            for (JSONObject seat : store.find("seat_seats", Store.is("rid", room.get("rid")))) {
                int enable = taken(store, seat.getInt("sid"), stime, etime) ? 0 : 1;
                seats.put(Json.copy(seat).put("enable", enable).put("canSelect", enable));
            }
            return Json.msg(Json.copy(room).put("seats", seats));
        });
        server.route(SEAT + "selectSeat", request -> {
            JSONObject seat = store.get("seat_seats", "sid", request.param("sid"));
            long stime = Long.parseLong(request.param("stime", "0"));
            long etime = Long.parseLong(request.param("etime", "0"));
            if (seat == null || taken(store, seat.getInt("sid"), stime, etime)) {
                return Json.fail("座位已被预约");
            }
            return Json.msg(reserve(store, request, seat, stime, etime));
        });
        // The first seat of the library that is free from the next whole minute for the hours.
        server.route(SEAT + "quickSelectSeat", request -> {
            long stime = (System.currentTimeMillis() / 60000 + 1) * 60000;
            long etime = stime + request.intParam("hours", 1) * 3600000L;
            for (JSONObject room : store.find("seat_rooms", Store.is("lid", request.param("lid")))) {
                for (JSONObject seat : store.find("seat_seats", Store.is("rid", room.get("rid")))) {
                    if (!taken(store, seat.getInt("sid"), stime, etime)) {
                        return Json.msg(reserve(store, request, seat, stime, etime));
                    }
                }
            }
            return Json.fail("没有空座位");
        });
        server.route(SEAT + "signIn", request -> request.param("code", "").isEmpty()
                ? Json.fail("二维码无效") : Json.msg("签到成功"));
    }

    private static List<JSONObject> appointments(Store store, Request request) {
        JSONObject user = request.user();
        return user == null ? new ArrayList<JSONObject>() : store.find("seat_apms", Store.is("uid", user.optString("uid")));
    }

    private static boolean taken(Store store, int sid, long stime, long etime) {
        for (JSONObject apm : store.find("seat_apms", Store.is("sid", sid))) {
            if (apm.optLong("stime") < etime && stime < apm.optLong("etime")) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject reserve(Store store, Request request, JSONObject seat, long stime, long etime)
            throws Exception {
        JSONObject user = request.user();
        JSONObject room = store.get("seat_rooms", "rid", seat.get("rid"));
        JSONObject library = null;
        for (JSONObject school : store.list("seat_schools")) {
            JSONArray libraries = school.getJSONArray("librarys");
            for (int i = 0; i < libraries.length(); i++) {
                if (libraries.getJSONObject(i).getInt("lid") == room.getInt("lid")) {
                    library = libraries.getJSONObject(i);
                }
            }
        }
        return Json.copy(store.add("seat_apms", "aid", Json.object("aid", Integer.parseInt(store.newId()),
                "uid", user == null ? "" : user.optString("uid"), "sid", seat.get("sid"), "snumber", seat.get("snumber"),
                "rname", room.getString("rname"), "lname", library.getString("lname"), "stime", stime, "etime", etime)));
    }
}
