// Stands in for the quiz app's PHP back end (Glob.BASE_URL): users, scores, questions, redeem
// requests, referrals, support queries and the app lists, kept in memory on 127.0.0.1.
package quizserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import static java.nio.charset.StandardCharsets.UTF_8;

public class QuizServer {
    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final int REFER_BONUS = 500;
    // Redeem slots 1-3: points debited and amount paid; row 0 PayTM/TEZ (Rs), row 1 PayPal ($).
    private static final int[][] SLOT_COST = {{15000, 28000, 55000}, {45000, 85000, 160000}};
    private static final int[][] SLOT_PAY = {{100, 200, 400}, {5, 10, 20}};

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final JsonArray questions = load("questions.json");
    private final JsonArray apps = load("apps.json");
    private final List<User> users = new ArrayList<>();
    private final List<Payment> payments = new ArrayList<>();
    private final List<Referral> referrals = new ArrayList<>();
    private final List<Query> queries = new ArrayList<>();
    private final List<Integer> guestOrder = new ArrayList<>();
    private final Random random = new Random();
    private HttpServer server;

    // Field names are the JSON keys the app reads; transient fields stay on the server.
    static class User {
        String Name, Email, EmailUID, Number, FacebookID, countryName, Last_spin;
        int Balance, FreeSpin = 50, RewardSlot, RewardSpin;
        transient Map<String, Integer> wonByMonth = new HashMap<>();
        transient List<Integer> questionOrder = new ArrayList<>();
    }

    static class Payment {
        int Payment_id, Payment_approved, Debit_balance, Closing_balance, TEZ, payAmt;
        String Name, Email, Paytm_number, Request_Date, Approved_Date = "0000-00-00 00:00:00";
        transient User user;
    }

    static class Referral {
        String Name, ReferenceUsed = String.valueOf(REFER_BONUS), CreatedDateTime;
        transient String code;
    }

    static class Query {
        String Subject, Message, CreatedDate, ReplayMessage = "", ReplayDate = "";
        transient User user;
    }

    /** A request the server turns down: answered with value "0" and this message. */
    static class Refused extends RuntimeException {
        Refused(String message) {
            super(message);
        }
    }

    /** Starts a server on 127.0.0.1 at the given port (0 = any free port). */
    public static QuizServer start(int port) throws IOException {
        QuizServer quiz = new QuizServer();
        quiz.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        quiz.server.createContext("/", quiz::handle);
        quiz.server.start();
        return quiz;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        QuizServer quiz = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(quiz.baseUrl());
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        try (InputStream in = exchange.getRequestBody()) {
            parseForm(new String(in.readAllBytes(), UTF_8), params);
        }
        int status = 200;
        JsonElement answer;
        try {
            answer = answer(path.substring(path.lastIndexOf('/') + 1), params);
        } catch (Refused refused) {
            answer = reply("0", refused.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            answer = reply("0", e.toString());
        }
        if (answer == null) {
            status = 404;
            answer = reply("0", "No such endpoint: " + path);
        }
        byte[] body = gson.toJson(answer).getBytes(UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement answer(String endpoint, Map<String, String> p) {
        switch (endpoint) {
            case "CheckNumberAvailable.php":
                String number = arg(p, "Number");
                boolean taken = users.stream().anyMatch(u -> u.Number.equals(number));
                return taken ? reply("1", "Number already registered")
                        : reply("0", "Number is available");
            case "NewUser.php":
                return newUser(p);
            case "GetUserDetails.php":
                JsonObject details = reply("1", null);
                details.add("user", gson.toJsonTree(user(p)));
                return details;
            case "GetUserLocalData.php":
                User local = user(p);
                local.Balance = Math.max(0, intArg(p, "Balance", local.Balance));
                return reply("1", "User data saved");
            case "AddScore.php":
                return addScore(user(p), p);
            case "getSingleQuestion.php":
                return nextQuestion(guestOrder);
            case "AddPaymentRequest.php":
                return paymentRequest(p);
            case "ViewUserPaymentRequest.php":
                User payer = user(p);
                return newestFirst(payments, pay -> pay.user == payer);
            case "AllPayHistory.php":
                return leaderboard(u -> paid(u, "", pay -> pay.payAmt),
                        u -> paid(u, "", pay -> pay.Debit_balance), 100);
            case "MonthlyEvent.php":
                String thisMonth = now("yyyy-MM");
                return leaderboard(u -> u.wonByMonth.getOrDefault(thisMonth, 0),
                        u -> paid(u, thisMonth, pay -> pay.Debit_balance), 10);
            case "ReferHistory.php":
                String code = referCode(user(p));
                return newestFirst(referrals, referral -> referral.code.equals(code));
            case "SendQuery.php":
                return sendQuery(user(p), p);
            case "QueryHistoryList.php":
                User asker = user(p);
                return newestFirst(queries, query -> query.user == asker);
            case "EvdeNixDevApplication.php":
                return apps;
            case "StarValleySingleApp.php":
                JsonArray single = new JsonArray();
                if (apps.size() > 0) {
                    single.add(apps.get(0));
                }
                return single;
            default:
                return null;
        }
    }

    private JsonObject newUser(Map<String, String> p) {
        User user = new User();
        user.Name = arg(p, "Name");
        user.Email = arg(p, "Email");
        user.EmailUID = arg(p, "EmailUID");
        user.Number = arg(p, "Number");
        user.FacebookID = arg(p, "FacebookID");
        user.countryName = arg(p, "countryName");
        user.Last_spin = now("yyyy-MM-dd");
        if (user.Email.isEmpty() || user.EmailUID.isEmpty()) {
            throw new Refused("Email and EmailUID are required");
        }
        for (User other : users) {
            if (other.Email.equalsIgnoreCase(user.Email)) {
                throw new Refused("Email already registered");
            }
            if (other.Number.equals(user.Number)) {
                throw new Refused("Number already registered");
            }
        }
        String code = arg(p, "ReferralCode").toUpperCase();
        for (User referrer : users) {
            if (!code.isEmpty() && referCode(referrer).equals(code)) {
                referrer.Balance += REFER_BONUS;
                Referral referral = new Referral();
                referral.code = code;
                referral.Name = user.Name;
                referral.CreatedDateTime = now(DATE_TIME);
                referrals.add(referral);
                break;
            }
        }
        users.add(user);
        return reply("1", "Registered successfully");
    }

    // RewardSlot 1 means the answer counts; RandomNumber is the points won (or lost, if negative).
    private JsonObject addScore(User user, Map<String, String> p) {
        if (intArg(p, "RewardSlot", 0) == 1) {
            int points = intArg(p, "RandomNumber", 0);
            user.Balance = Math.max(0, user.Balance + points);
            user.Last_spin = now("yyyy-MM-dd");
            if (points > 0) {
                user.wonByMonth.merge(now("yyyy-MM"), points, Integer::sum);
            }
        }
        return nextQuestion(user.questionOrder);
    }

    // Hands out the bank in a shuffled order, reshuffled once it has all been asked.
    private JsonObject nextQuestion(List<Integer> order) {
        if (order.isEmpty()) {
            for (int i = 0; i < questions.size(); i++) {
                order.add(i);
            }
            Collections.shuffle(order, random);
        }
        JsonArray question = new JsonArray();
        question.add(questions.get(order.remove(0)));
        JsonObject answer = reply("1", null);
        answer.add("question", question);
        return answer;
    }

    // The form's Email is editable on the redeem screens, so the payer is found by EmailUID alone.
    private JsonObject paymentRequest(Map<String, String> p) {
        String uid = arg(p, "EmailUID");
        User user = users.stream().filter(u -> u.EmailUID.equals(uid)).findFirst()
                .orElseThrow(() -> new Refused("User not found"));
        int type = intArg(p, "TEZ", -1);
        int slot = intArg(p, "payAmtSlot", 0);
        if (type < 0 || type > 2 || slot < 1 || slot > 3) {
            throw new Refused("Please select a payment type and slot");
        }
        int currency = type == 2 ? 1 : 0;
        int cost = SLOT_COST[currency][slot - 1];
        if (user.Balance < cost) {
            throw new Refused("You don't have " + cost + " points to make this request");
        }
        user.Balance -= cost;
        Payment pay = new Payment();
        pay.user = user;
        pay.Payment_id = payments.size() + 1;
        pay.Name = arg(p, "Name");
        pay.Email = arg(p, "Email");
        pay.Paytm_number = arg(p, "Paytm_number");
        pay.Request_Date = now(DATE_TIME);
        pay.Debit_balance = cost;
        pay.Closing_balance = user.Balance;
        pay.TEZ = type;
        pay.payAmt = SLOT_PAY[currency][slot - 1];
        payments.add(pay);
        JsonObject answer = reply("1", "Payment request sent successfully");
        answer.addProperty("closing_balance", user.Balance);
        return answer;
    }

    private JsonObject sendQuery(User user, Map<String, String> p) {
        Query query = new Query();
        query.user = user;
        query.Subject = arg(p, "Subject");
        query.Message = arg(p, "Message");
        query.CreatedDate = now(DATE_TIME);
        if (query.Subject.isEmpty() || query.Message.isEmpty()) {
            throw new Refused("Subject and message are required");
        }
        queries.add(query);
        return reply("1", "Your query has been sent");
    }

    // Users with points > 0, best first: {Name, Email, payAmt (points), debitBalance}.
    private JsonObject leaderboard(ToIntFunction<User> points, ToIntFunction<User> debited,
            int limit) {
        JsonArray rows = new JsonArray();
        users.stream()
                .filter(u -> points.applyAsInt(u) > 0)
                .sorted(Comparator.comparingInt(points).reversed())
                .limit(limit)
                .forEach(u -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("Name", u.Name);
                    row.addProperty("Email", u.Email);
                    row.addProperty("payAmt", points.applyAsInt(u));
                    row.addProperty("debitBalance", debited.applyAsInt(u));
                    rows.add(row);
                });
        return list(rows);
    }

    // Sum of a field over the user's payment requests in a month ("yyyy-MM"; "" = all months).
    private int paid(User user, String month, ToIntFunction<Payment> field) {
        return payments.stream()
                .filter(pay -> pay.user == user && pay.Request_Date.startsWith(month))
                .mapToInt(field)
                .sum();
    }

    private <T> JsonObject newestFirst(List<T> items, Predicate<T> keep) {
        JsonArray rows = new JsonArray();
        for (int i = items.size() - 1; i >= 0; i--) {
            if (keep.test(items.get(i))) {
                rows.add(gson.toJsonTree(items.get(i)));
            }
        }
        return list(rows);
    }

    private JsonObject list(JsonArray rows) {
        JsonObject answer = reply("1", null);
        answer.add("user", rows);
        return answer;
    }

    private User user(Map<String, String> p) {
        String email = arg(p, "Email");
        String uid = arg(p, "EmailUID");
        return users.stream()
                .filter(u -> u.Email.equalsIgnoreCase(email) && u.EmailUID.equals(uid))
                .findFirst()
                .orElseThrow(() -> new Refused("User not found"));
    }

    private static String referCode(User user) {
        return user.EmailUID.substring(0, Math.min(6, user.EmailUID.length())).toUpperCase();
    }

    private static JsonObject reply(String value, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("value", value);
        if (message != null) {
            answer.addProperty("message", message);
        }
        return answer;
    }

    private static String arg(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static int intArg(Map<String, String> p, String key, int fallback) {
        try {
            return Integer.parseInt(arg(p, key).trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, UTF_8), URLDecoder.decode(value, UTF_8));
        }
    }

    private static JsonArray load(String name) {
        InputStream in = Objects.requireNonNull(QuizServer.class.getResourceAsStream(name),
                name + " is not on the class path beside QuizServer");
        try (Reader reader = new InputStreamReader(in, UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
