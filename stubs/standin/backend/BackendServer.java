// Not a library class: the stand-in for the app's own backend, a small HTTP server on a free
// loopback port that the tests and the start command run. It answers every call of the app's
// Retrofit services under getBaseUrl() (ApiModule's base URL is pointed there) and the Drive v3
// calls of a backup and a restore under getDriveRootUrl() (the Drive client's root URL). All state
// is held in memory; the methods after the routes are what tests read and set.
//
// Paths under getBaseUrl() ("http://127.0.0.1:PORT/api/"):
//   POST account/sign_up, account/sign_in, account/sign_in_with_google, account/confirm_email,
//        account/send_password_reset_link, account/delete (bearer), account/resend_code
//   GET  account/plan (bearer)
//   GET  android/verify_product, android/verify_subscription
//   GET  remote_config
//   GET  premium/plans, premium/reviews
//   POST premium/create_free_trial (bearer)
//   GET  word/autocomplete?native_lang=&lang=&query=
//   GET  word/suggest_pictures?native_lang=&lang=&query=&page=&per_page=
//   POST word/report_mistake (form fields as ReportWordMistakePresenter builds them)
//   GET  word/picture/NAME.png (the pictures that suggest_pictures points at)
// Paths under getDriveRootUrl() ("http://127.0.0.1:PORT/"): drive/v3/files,
// upload/drive/v3/files[/ID], download/drive/v3/files/ID (see DriveStore).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BackendServer {

    private static final String API_PATH = "/api/";
    private static final int KEPT_REQUESTS = 200;

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final AccountStore accounts = new AccountStore();
    private final PremiumStore premium = new PremiumStore();
    private final WordStore words = new WordStore();
    private final DriveStore drive = new DriveStore();
    private final Map<String, String> remoteConfig = new LinkedHashMap<>();
    private final LinkedList<Request> requests = new LinkedList<>();

    private HttpServer server;
    private ExecutorService executor;
    private String rootUrl;

    public BackendServer() {
        remoteConfig.put("android_ads_enabled", "false");
        remoteConfig.put("android_sign_in_visible", "true");
        remoteConfig.put("android_show_premium_reviews", "true");
    }

    /** Starts on a free loopback port and returns the API base URL (getBaseUrl()). */
    public synchronized String start() throws IOException {
        if (server != null) {
            return getBaseUrl();
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4, runnable -> {
            Thread thread = new Thread(runnable, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.start();
        rootUrl = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort() + "/";
        return getBaseUrl();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    /** The base URL of the app's API, ending in "/api/". */
    public synchronized String getBaseUrl() {
        return rootUrl + API_PATH.substring(1);
    }

    /** The root URL for the Drive client (Drive.Builder#setRootUrl), ending in "/". */
    public synchronized String getDriveRootUrl() {
        return rootUrl;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Request request = Request.read(exchange);
            synchronized (requests) {
                requests.add(request);
                if (requests.size() > KEPT_REQUESTS) {
                    requests.removeFirst();
                }
            }
            reply = route(request);
        } catch (RuntimeException e) {
            reply = Reply.failWithStatus(500, "server_error", String.valueOf(e));
        }
        send(exchange, reply);
    }

    private Reply route(Request request) {
        if (request.path.startsWith(DriveStore.FILES_PATH) || request.path.startsWith(DriveStore.UPLOAD_PATH)
                || request.path.startsWith(DriveStore.DOWNLOAD_PATH)) {
            return drive.handle(request, rootUrl);
        }
        if (!request.path.startsWith(API_PATH)) {
            return Reply.failWithStatus(404, "not_found", "No such path: " + request.path);
        }
        String path = request.path.substring(API_PATH.length());
        if (path.startsWith("word/picture/") && request.method.equals("GET")) {
            return words.picture(path.substring("word/picture/".length()), request.query.get("size"));
        }
        switch (request.method + " " + path) {
            case "POST account/sign_up":
                return accounts.signUp(request.param("email"), request.param("password"));
            case "POST account/sign_in":
                return accounts.signIn(request.param("email"), request.param("password"));
            case "POST account/sign_in_with_google":
                return accounts.signInWithGoogle(request.param("id_token"), request.param("password"));
            case "POST account/confirm_email": {
                Long userId = longParam(request, "user_id");
                return userId == null ? Reply.badRequest("user_id is required")
                        : accounts.confirmEmail(userId, request.param("code"));
            }
            case "POST account/resend_code": {
                Long userId = longParam(request, "user_id");
                return userId == null ? Reply.badRequest("user_id is required") : accounts.resendCode(userId);
            }
            case "POST account/send_password_reset_link":
                return accounts.sendPasswordResetLink(request.param("email"));
            case "POST account/delete":
                return accounts.delete(request.bearerToken());
            case "GET account/plan":
                return accounts.plan(request.bearerToken());
            case "GET android/verify_product":
                return premium.verify(request.param("package_name"), request.param("product_id"), request.param("token"));
            case "GET android/verify_subscription":
                return premium.verify(request.param("package_name"), request.param("subscription_id"), request.param("token"));
            case "GET remote_config":
                synchronized (remoteConfig) {
                    return Reply.ok(new LinkedHashMap<>(remoteConfig));
                }
            case "GET premium/plans":
                return premium.plans(isTrue(request.param("discounts_available")));
            case "GET premium/reviews":
                return premium.reviews(request.param("native_lang"));
            case "POST premium/create_free_trial":
                return accounts.createFreeTrial(request.bearerToken());
            case "GET word/autocomplete":
                return words.autocomplete(request.param("native_lang"), request.param("lang"), request.param("query"));
            case "GET word/suggest_pictures": {
                Long page = longParam(request, "page");
                Long perPage = longParam(request, "per_page");
                return words.suggestPictures(request.param("query"), page == null ? 1 : page.intValue(),
                        perPage == null ? 20 : perPage.intValue(), getBaseUrl());
            }
            case "POST word/report_mistake":
                return words.reportMistake(request.form);
            default:
                return Reply.failWithStatus(404, "not_found", "No such call: " + request.method + " " + path);
        }
    }

    private void send(HttpExchange exchange, Reply reply) throws IOException {
        byte[] body = reply.bytes != null ? reply.bytes
                : gson.toJson(reply.json).getBytes(StandardCharsets.UTF_8);
        if (reply.contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        }
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        boolean noBody = body.length == 0 || reply.status == 204 || reply.status == 308;
        exchange.sendResponseHeaders(reply.status, noBody ? -1 : body.length);
        if (!noBody) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }

    private static Long longParam(Request request, String name) {
        String value = request.param(name);
        if (value == null || !value.trim().matches("-?\\d+")) {
            return null;
        }
        return Long.parseLong(value.trim());
    }

    private static boolean isTrue(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    // What tests read and set.

    /** The requests received so far (the latest KEPT_REQUESTS), oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    /** The e-mail confirmation code last issued to the account, or null (none, or confirmed). */
    public String confirmationCode(String email) {
        return accounts.confirmationCode(email);
    }

    /** Sets a value that remote_config returns. */
    public void putRemoteConfig(String key, String value) {
        synchronized (remoteConfig) {
            remoteConfig.put(key, value);
        }
    }

    /** The mistake reports received, each as its form fields. */
    public List<Map<String, String>> mistakeReports() {
        return words.mistakeReports();
    }

    /** The content of the Drive file of that name, or null. */
    public byte[] driveFileContent(String name) {
        return drive.content(name);
    }
}
