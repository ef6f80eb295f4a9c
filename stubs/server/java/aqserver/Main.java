// Stands in for the app's HTTP server: starts AppServer from the command line.
package aqserver;

public class Main {

    /**
     * The port comes from args[0], else the system property aqserver.port, else 8080.
     */
    public static void main(String[] args) throws Exception {
        String port = args.length > 0 ? args[0] : System.getProperty("aqserver.port", "8080");
        AppServer server = AppServer.start(Integer.parseInt(port));
        System.out.println("Server listening on " + server.baseUrl());
    }
}
