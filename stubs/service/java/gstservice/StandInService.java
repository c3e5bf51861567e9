// Stand-in for the GST web service that the app calls (AppConstant.BASE_URL and WEB_URL, and the
// knowledge-sharing service of Fragment/KS), which can't be had here. It keeps users, one-time
// codes, feedback, invitations and comments in memory, and reads the codes, articles, news and the
// knowledge-sharing tree from the small data files in stubs/service/data. It answers by the last
// part of the path, whatever the host, so the app's URLs stay as written: Java's proxy settings
// (http.proxyHost, http.proxyPort) send the app's requests here. The one-time codes go to the log,
// and to an outbox that stands in for the SMS gateway.
package gstservice;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class StandInService {

    private static HttpServer server;

    private static final List<JsonObject> users = new ArrayList<>();
    private static final List<JsonObject> feedbacks = new ArrayList<>();
    private static final List<JsonObject> invitations = new ArrayList<>();
    private static final Map<String, List<JsonObject>> comments = new HashMap<>();
    private static final Map<String, String> smsOutbox = new ConcurrentHashMap<>();
    private static final AtomicInteger sequence = new AtomicInteger(100);
    private static final SecureRandom random = new SecureRandom();

    /** Starts the service on 127.0.0.1 once per process; later calls do nothing. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StandInService::handle);
        server.start();
        System.out.println("[stand-in service] listening on 127.0.0.1:" + port);
    }

    /** The last text that the SMS gateway stand-in sent to this mobile number, or null. */
    public static String smsSentTo(String mobile) {
        return smsOutbox.get(mobile);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String call = path.substring(path.lastIndexOf('/') + 1);
        try {
            if (call.endsWith(".png")) {
                byte[] image = readData("images/" + call);
                send(exchange, image == null ? 404 : 200, "image/png", image == null ? new byte[0] : image);
                return;
            }
            Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonElement answer;
            synchronized (StandInService.class) {
                answer = answer(call, query, body);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain", ("No such call: " + call).getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonElement answer(String call, Map<String, String> query, String body) throws IOException {
        switch (call) {
            case "Authenticate": return authenticate(query.get("username"), query.get("password"));
            case "RegisterUser": return registerUser(JsonParser.parseString(body).getAsJsonObject());
            case "VerifyOTP": return verifyOtp(query.get("username"), query.get("otp"));
            case "FeedBack": return postFeedback(JsonParser.parseString(body).getAsJsonObject());
            case "getfeedback": return listFeedback();
            case "RegistrationInvitation": return postInvitation(JsonParser.parseString(body).getAsJsonObject());
            case "GetArticleResult": return rows(commentsOf("ARTICLE", query.get("seqNo")));
            case "GetFeedbackResult": return rows(commentsOf("FEEDBACK", query.get("seqNo")));
            case "PostCommentToArticle": return postComment("ARTICLE", query);
            case "PostCommentToFeedback": return postComment("FEEDBACK", query);
            case "GetHSNCodeExcise": return rows(searchHsn("hsn_excise.json", query.get("prefix")));
            case "GetHSNCodeCustom": return rows(searchHsn("hsn_customs.json", query.get("prefix")));
            case "GetHSNExciseCodeValue": return rows(findHsn("hsn_excise.json", query.get("hsncode")));
            case "GetHSNCustomCodeValue": return rows(findHsn("hsn_customs.json", query.get("hsncode")));
            case "GetHSNAccountCode": return rows(searchAccountCodes(query.get("prefix")));
            case "GetHSNAccountCodeValue": return rows(findAccountCode(query.get("code")));
            case "getnews": return wrap("Entries", readJson("news.json"));
            case "getarticles": return wrap("Articles", articles());
            case "getKnowledgeSharing": return readJson("knowledge_sharing.json");
            default: return null;
        }
    }

    // ---- users, one-time codes and login

    private static JsonObject findUser(String mobileOrEmail) {
        for (JsonObject user : users) {
            if (user.get("ContactNo").getAsString().equals(mobileOrEmail)
                    || user.get("Email").getAsString().equalsIgnoreCase(String.valueOf(mobileOrEmail))) {
                return user;
            }
        }
        return null;
    }

    private static JsonObject authenticate(String username, String password) {
        JsonObject user = findUser(username);
        if (user == null) {
            return result(false, "This Mobile No. or Email ID is not registered.", null);
        }
        if (!user.get("Password").getAsString().equals(password)) {
            return result(false, "Invalid Password.", null);
        }
        return result(true, "Login Successful.", user.get("ContactNo").getAsString());
    }

    private static JsonObject registerUser(JsonObject request) {
        String mobile = request.get("ContactNo").getAsString();
        String email = request.get("Email").getAsString();
        if (findUser(mobile) != null || findUser(email) != null) {
            return result(false, "This Mobile No. or Email ID is already registered.", null);
        }
        request.addProperty("OTP", String.format("%06d", random.nextInt(1000000)));
        users.add(request);
        String sms = "Your GSTsupport OTP is " + request.get("OTP").getAsString();
        smsOutbox.put(mobile, sms);
        System.out.println("[stand-in SMS to " + mobile + "] " + sms);
        return result(true, "An OTP has been sent to your Mobile No.", mobile);
    }

    private static JsonObject verifyOtp(String username, String otp) {
        JsonObject user = findUser(username);
        if (user == null || !user.get("OTP").getAsString().equals(otp)) {
            return result(false, "Invalid OTP.", null);
        }
        return result(true, "Your Mobile No. is verified.", username);
    }

    // ---- feedback, invitations and comments

    private static JsonObject postFeedback(JsonObject request) {
        JsonObject feedback = new JsonObject();
        feedback.addProperty("FeedbackSeqNo", String.valueOf(sequence.incrementAndGet()));
        feedback.addProperty("FeedbackType", request.get("Type").getAsString());
        feedback.addProperty("FeedbackName", request.get("Name").getAsString());
        feedback.addProperty("FeedbackEmailId", request.get("Email").getAsString());
        feedback.addProperty("FeedbackDescription", request.get("Feedback").getAsString());
        feedbacks.add(0, feedback);
        return result(true, "Thank you for your Feedback / Query.", null);
    }

    private static JsonObject listFeedback() {
        return wrap("Feedback", new Gson().toJsonTree(feedbacks));
    }

    private static JsonObject postInvitation(JsonObject request) {
        if (!request.has("Assistance")) {
            return result(false, "Please choose the assistance that you need.", null);
        }
        invitations.add(request);
        return result(true, "Thank you " + request.get("ContactPerson").getAsString() + ", our team will contact you for "
                + request.get("Assistance").getAsString() + " registration.", null);
    }

    private static List<JsonObject> commentsOf(String type, String seqNo) {
        return comments.computeIfAbsent(type + ":" + seqNo, key -> new ArrayList<>());
    }

    private static JsonObject postComment(String type, Map<String, String> query) {
        JsonObject user = findUser(query.get("p_username"));
        if (user == null) {
            return result(false, "Please login to post a comment.", null);
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("SeqNo", String.valueOf(sequence.incrementAndGet()));
        comment.addProperty("Type", type);
        comment.addProperty("RefEntityId", query.get("seqNo"));
        comment.addProperty("Name", user.get("FirstName").getAsString());
        comment.addProperty("Email_Id", user.get("Email").getAsString());
        comment.addProperty("MobileNo", user.get("ContactNo").getAsString());
        comment.addProperty("Answer", query.get("comment"));
        comment.addProperty("InsDate", OffsetDateTime.now().toString());
        commentsOf(type, query.get("seqNo")).add(comment);
        return result(true, "Your comment is posted.", null);
    }

    // ---- codes, articles and news from the data files

    /** True when the text, or one of its words, starts with the prefix. */
    private static boolean matches(String text, String prefix) {
        return (" " + text).toLowerCase().contains(" " + prefix.toLowerCase());
    }

    private static List<JsonObject> searchHsn(String file, String prefix) throws IOException {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : readJson(file).getAsJsonArray()) {
            JsonObject code = element.getAsJsonObject();
            String headDesc = code.get("Heading_codes").getAsString() + " - " + code.get("Heading_Description").getAsString();
            if (matches(headDesc, prefix)) {
                JsonObject row = new JsonObject();
                row.addProperty("HeadDesc", headDesc);
                row.addProperty("HeadShortDesc", code.get("Heading_Description").getAsString());
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject findHsn(String file, String hsnCode) throws IOException {
        JsonArray codes = readJson(file).getAsJsonArray();
        for (int i = 0; i < codes.size(); i++) {
            JsonObject code = codes.get(i).getAsJsonObject();
            if (code.get("Heading_codes").getAsString().equals(hsnCode)) {
                code.addProperty("ID", String.valueOf(i + 1));
                return code;
            }
        }
        return new JsonObject();
    }

    private static List<JsonObject> searchAccountCodes(String prefix) throws IOException {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : readJson("account_codes.json").getAsJsonArray()) {
            JsonObject code = element.getAsJsonObject();
            if (matches(code.get("SERVICE_NAME").getAsString(), prefix)) {
                JsonObject row = new JsonObject();
                row.addProperty("AccountCodeName", code.get("SERVICE_NAME").getAsString());
                row.addProperty("AccountShortCodeName", code.get("SERVICE_CATEGORY_CODE").getAsString());
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject findAccountCode(String serviceCode) throws IOException {
        for (JsonElement element : readJson("account_codes.json").getAsJsonArray()) {
            if (element.getAsJsonObject().get("SERVICE_CATEGORY_CODE").getAsString().equals(serviceCode)) {
                return element.getAsJsonObject();
            }
        }
        return new JsonObject();
    }

    /** The articles and alerts, their ISO dates written as "/Date(millis+0530)/". */
    private static JsonArray articles() throws IOException {
        JsonArray articles = readJson("articles.json").getAsJsonArray();
        for (JsonElement element : articles) {
            JsonObject article = element.getAsJsonObject();
            OffsetDateTime date = OffsetDateTime.parse(article.get("ArticleDate").getAsString());
            article.addProperty("ArticleDate", "/Date(" + date.toInstant().toEpochMilli()
                    + date.format(DateTimeFormatter.ofPattern("xx")) + ")/");
        }
        return articles;
    }

    // ---- plumbing

    private static JsonObject result(boolean success, String message, String value2) {
        JsonObject result = new JsonObject();
        result.addProperty("Key", String.valueOf(success));
        result.addProperty("Value", message);
        result.addProperty("Value2", String.valueOf(value2));
        return result;
    }

    private static JsonObject rows(Object rows) {
        return wrap("rows", new Gson().toJsonTree(rows));
    }

    private static JsonObject wrap(String name, JsonElement value) {
        JsonObject object = new JsonObject();
        object.add(name, value);
        return object;
    }

    private static byte[] readData(String name) throws IOException {
        try (InputStream in = StandInService.class.getResourceAsStream("/service/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static JsonElement readJson(String name) throws IOException {
        return JsonParser.parseString(new String(readData(name), StandardCharsets.UTF_8));
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int equals = pair.indexOf('=');
                if (equals > 0) {
                    query.put(pair.substring(0, equals), URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return query;
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
