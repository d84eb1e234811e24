/*
 * Stand-in for the driver app's own server, which can't be had here: a small working replacement
 * on mockwebserver. It keeps the PaymentOption of each paymenttype and the details of each
 * sendPaymentDetails by dslipid, and answers paymentStatus from them.
 */
package appserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class AppServer extends Dispatcher {
    public final Map<String, String> paymentOptions = new ConcurrentHashMap<>();
    public final Map<String, JsonObject> paymentDetails = new ConcurrentHashMap<>();
    private final MockWebServer server = new MockWebServer();

    //Starts on a free local port and returns its base URL.
    public String start() throws IOException {
        server.setDispatcher(this);
        server.start(InetAddress.getLoopbackAddress(), 0);
        return server.url("/").toString();
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    @Override
    public MockResponse dispatch(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        switch (url.encodedPath()) {
            case "/paymentStatus": {
                String dslipid = url.queryParameter("dslipid");
                if (dslipid == null) return answer("400 dslipid missing");
                JsonObject details = paymentDetails.get(dslipid);
                boolean paid = details != null && "0300".equals(details.get("StatusCode").getAsString());
                return answer("200 OK").setBody(paid ? "{\"message\":\"success\"}" : "{\"message\":\"not paid\"}");
            }
            case "/paymenttype":
            case "/sendPaymentDetails": {
                JsonObject body = JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject();
                if (!body.has("dslipid")) return answer("400 dslipid missing");
                String dslipid = body.get("dslipid").getAsString();
                if (url.encodedPath().equals("/paymenttype")) {
                    paymentOptions.put(dslipid, body.get("PaymentOption").getAsString());
                } else {
                    paymentDetails.put(dslipid, body);
                }
                return answer("200 OK");
            }
            default:
                return answer("404 Not Found");
        }
    }

    private static MockResponse answer(String status) {
        return new MockResponse().setStatus("HTTP/1.1 " + status).setBody("{}");
    }
}
