// Part of the stand-in for the maker's server: the routes of one part of the app, in one file
// routes/<Part>Routes.java that the server finds by its name (see StandInServer.PARTS).
package example.learning.server;

public interface Routes {

    /** Adds the part's routes (server.route) and the data that they start with. */
    void register(StandInServer server);
}
