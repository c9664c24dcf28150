// Part of the stand-in for the maker's server: the routes of the library seat service
// (ReserveSeatUrls.BASE_URL): the user's study record with the current appointment, the campuses
// and their libraries, the reading rooms and seats of a library, the reservation of a seat,
// chosen or the first free one, for a time range, and the user's appointments and their cancelling.
package example.learning.server.routes;

import example.learning.server.Json;
import example.learning.server.Routes;
import example.learning.server.StandInServer;
import example.learning.server.Store;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class WebappsRoutes implements Routes {
    /** ReserveSeatUrls.BASE_URL. */
    static final String SEAT = "http://seat-service.example/";

    /** Appointments a page of the user's list. */
    static final int PAGE_SIZE = 10;

    /** Seats a room of the start data has. */
    static final int SEATS_A_ROOM = 4;

    @Override
    public void register(final StandInServer server) {
        final Store store = server.store();
        addLibrary(store, 1, "Main campus", 11, "Central library", 111, "Reading room A");
        addLibrary(store, 1, "Main campus", 12, "Science library", 121, "Reading room B");

        server.route(SEAT + "apis/library/getCampusLibraryInfo", request -> {
            JSONArray campuses = new JSONArray();
            JSONObject campus = null;
            for (JSONObject library : store.list("seatLibraries")) {
                if (campus == null || campus.getInt("cid") != library.getInt("cid")) {
                    campus = Json.object("cid", library.getInt("cid"), "cname", library.getString("cname"),
                            "librarys", new JSONArray());
                    campuses.put(campus);
                }
                campus.getJSONArray("librarys").put(Json.object("lid", library.getInt("lid"),
                        "lname", library.getString("lname"), "cname", library.getString("cname")));
            }
            return Json.msg(campuses);
        });

        server.route(SEAT + "apis/library/myLearningInfo", request -> {
            List<JSONObject> appointments = store.list("seatAppointments");
            JSONObject current = appointments.isEmpty() ? null : Json.copy(appointments.get(appointments.size() - 1));
            return Json.msg(Json.object("totalLearningMinutes", 0, "haveAppointmentAtThisMonth", appointments.size(),
                    "readerCountBeyondByMe", 0, "readerCountBeyondMe", 0, "apm", current));
        });

        // The reading rooms of a library, with how many of their seats no appointment holds.
        server.route(SEAT + "apis/library/getLibraryAppointmentInfo", request -> {
            JSONObject library = store.get("seatLibraries", "lid", request.intParam("lid", 0));
            if (library == null) {
                return Json.fail("no such library");
            }
            int free = 0;
            for (int number = 1; number <= SEATS_A_ROOM; number++) {
                if (store.get("seatAppointments", "sid", library.getInt("rid") * 100 + number) == null) {
                    free++;
                }
            }
            JSONArray rooms = new JSONArray();
            rooms.put(Json.object("rid", library.getInt("rid"), "rname", library.getString("rname"),
                    "position", "", "canApmCount", free));
            return Json.msg(rooms);
        });

        // The seats of a room; a seat an appointment holds is not enabled.
        server.route(SEAT + "apis/library/getLibraryRoomSeatInfo", request -> {
            JSONObject library = store.get("seatLibraries", "rid", request.intParam("rid", 0));
            if (library == null) {
                return Json.fail("no such room");
            }
            JSONArray seats = new JSONArray();
            for (int number = 1; number <= SEATS_A_ROOM; number++) {
                int sid = library.getInt("rid") * 100 + number;
                int enable = store.get("seatAppointments", "sid", sid) == null ? 1 : 0;
                seats.put(Json.object("sid", sid, "snumber", number, "enable", enable, "canSelect", enable));
            }
            return Json.msg(Json.object("rid", library.getInt("rid"), "rname", library.getString("rname"), "seats", seats));
        });

        // Reserves the seat for the range, unless an appointment holds it.
        server.route(SEAT + "apis/library/selectSeat", request -> {
            int sid = request.intParam("sid", 0);
            JSONObject library = store.get("seatLibraries", "rid", sid / 100);
            int number = sid % 100;
            if (library == null || number < 1 || number > SEATS_A_ROOM) {
                return Json.fail("no such seat");
            }
            if (store.get("seatAppointments", "sid", sid) != null) {
                return Json.fail("the seat is taken");
            }
            long stime = Long.parseLong(request.param("stime", "0"));
            long etime = Long.parseLong(request.param("etime", "0"));
            store.add("seatAppointments", "aid", Json.object("aid", Integer.parseInt(store.newId()),
                    "lid", library.getInt("lid"), "lname", library.getString("lname"), "rid", library.getInt("rid"),
                    "rname", library.getString("rname"), "sid", sid, "snumber", number, "stime", stime,
                    "etime", etime, "status", 0));
            return Json.object("result", 1);
        });

        // The appointments, newest first, PAGE_SIZE a page; those whose range has not ended are
        // the unfinished ones.
        server.route(SEAT + "apis/library/myAppointmentList", request -> {
            List<JSONObject> all = store.list("seatAppointments");
            int page = Math.max(1, request.intParam("page", 1));
            JSONArray unfinished = new JSONArray();
            JSONArray finished = new JSONArray();
            long now = System.currentTimeMillis();
            for (int i = all.size() - 1 - (page - 1) * PAGE_SIZE, n = 0; i >= 0 && n < PAGE_SIZE; i--, n++) {
                JSONObject appointment = Json.copy(all.get(i));
                (appointment.getLong("etime") > now ? unfinished : finished).put(appointment);
            }
            return Json.msg(Json.object("unFinishApm", unfinished, "finishedApm", finished));
        });

        server.route(SEAT + "apis/library/cancelAppointment", request -> {
            int removed = store.remove("seatAppointments", Store.is("aid", request.intParam("aid", 0)));
            return removed == 0 ? Json.fail("no such appointment") : Json.object("result", 1);
        });

        // The first seat of the library that no appointment holds is taken, from now on for the
        // hours asked.
        server.route(SEAT + "apis/library/quickSelectSeat", request -> {
            int lid = request.intParam("lid", 0);
            int hours = request.intParam("hours", 0);
            JSONObject library = store.get("seatLibraries", "lid", lid);
            if (library == null || hours <= 0) {
                return Json.fail("no such library");
            }
            for (int number = 1; number <= SEATS_A_ROOM; number++) {
                int sid = library.getInt("rid") * 100 + number;
                if (store.get("seatAppointments", "sid", sid) == null) {
                    long now = System.currentTimeMillis();
                    JSONObject appointment = store.add("seatAppointments", "aid", Json.object(
                            "aid", Integer.parseInt(store.newId()), "lid", lid, "lname", library.getString("lname"),
                            "rid", library.getInt("rid"), "rname", library.getString("rname"), "sid", sid,
                            "snumber", number, "stime", now, "etime", now + hours * 3600000L, "status", 0));
                    return Json.msg(Json.copy(appointment));
                }
            }
            return Json.fail("no free seat");
        });
    }

    private static void addLibrary(Store store, int cid, String cname, int lid, String lname, int rid, String rname) {
        store.add("seatLibraries", "lid", Json.object("cid", cid, "cname", cname, "lid", lid, "lname", lname,
                "rid", rid, "rname", rname));
    }
}
