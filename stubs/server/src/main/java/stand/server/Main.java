// The stand-in for the app's server: starts socket.io on 127.0.0.1:9092 and HTTP on 127.0.0.1:8866,
// prints one line when both listen and runs until killed. All state is in memory.
package stand.server;

public class Main {
    public static void main(String[] args) throws Exception {
        System.setProperty("org.slf4j.simpleLogger.defaultLogLevel", "warn");
        Socket.start();
        Http.start();
        System.out.println("stand-in server listening: http://127.0.0.1:8866/ socket.io 127.0.0.1:9092");
    }
}
