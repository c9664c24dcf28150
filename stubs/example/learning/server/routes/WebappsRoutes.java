// Part of the stand-in for the maker's server: the routes of the web apps (the Home tab's portal
// page and the web-app viewers). The portal page (ApiUrls.tcsCloudsMobileUrl) lists the entries
// kept in "portalApps", each a link that hands its protocol name and JSON to the app's JavaScript
// bridge (androidjsbridge.postNotification), as the web apps do; the seat reservation is there
// from the start. The viewers report each page they open and close (ApiUrls.acEventUrl); the
// reports are kept in "appEvents".
package example.learning.server.routes;

import example.learning.server.Json;
import example.learning.server.Routes;
import example.learning.server.StandInServer;
import example.learning.server.Store;

import org.json.JSONObject;

public class WebappsRoutes implements Routes {
    /** ApiUrls.MOBILE_HOST and CLOUD_HOST. */
    static final String MOBILE = "http://mobile.learning.example/";
    static final String CLOUD = "http://cloud.learning.example/";

    @Override
    public void register(final StandInServer server) {
        final Store store = server.store();
        store.add("portalApps", Json.object("name", "Seat reservation", "protocol", "CLIENT_OPEN_CHOOSE_SEAT",
                "param", new JSONObject()));

        server.route(CLOUD + "apis/tcsCloudsMobile", request -> {
            StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<title>Home</title></head><body><ul>");
            for (JSONObject app : store.list("portalApps")) {
                html.append("<li><a href=\"javascript:androidjsbridge.postNotification(")
                        .append(attribute(JSONObject.quote(app.optString("protocol")))).append(", ")
                        .append(attribute(JSONObject.quote(String.valueOf(app.opt("param")))))
                        .append(")\">").append(text(app.optString("name"))).append("</a></li>");
            }
            return html.append("</ul></body></html>").toString();
        });
        server.route(MOBILE + "apis/acEvent", request -> {
            store.add("appEvents", Json.object("puid", request.param("puid", ""), "itemId", request.param("itemId", ""),
                    "isOpen", request.param("isOpen", ""), "date", request.param("date", "")));
            return Json.object("result", 1);
        });
    }

    private static String text(String value) {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static String attribute(String value) {
        return text(value).replace("\"", "&quot;");
    }
}
