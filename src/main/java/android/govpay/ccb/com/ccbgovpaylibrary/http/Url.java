/*
 * Holds the WebSocket address and the HTTP base paths for the service. Only wsurl is final; the
 * other three can be reassigned at run time.
 */
package android.govpay.ccb.com.ccbgovpaylibrary.http;

public class Url {
    public  static  final  String wsurl ="ws://pay-service.example/logoutMessage";
    public static String URL_BANNER ="http://pay-service.example/uploadDir";
    public static String URL_IMAG="http://pay-service.example/download/";
    public static String URL_Z="http://pay-service.example/";
}
