/*
 * Stand-in for GossipHub's backend API server, which can't be had. It keeps everything in memory
 * and serves 127.0.0.1 only, for the tests and the start command. Written from what the app's
 * callers send and read (util/Api.java and its users); NanoHTTPD does the HTTP and the parsing of
 * form and multipart bodies.
 *
 * Layout: /api/v1/<endpoint> (every endpoint in Api.java), /uploads/images/<file>, /terms (the
 * terms page named by the config), and /parse/ (the calls the Parse SDK makes for installations).
 * Every API answer is {"meta":{"success":1},"response":{"success":true, ...}}; a failure has
 * "success":false and "error":"<Api.Error value>" inside response.
 *
 * Phone numbers are kept in E.164 ("+33612345678"): user/registerNumber takes countryCode as the
 * calling code ("+33", or "33") and phoneNumber as the national number without trunk prefix
 * ("612345678"), and stores "+" followed by the digits of both. Contacts and tagged numbers are
 * compared as sent, which is E.164 from PhoneUtils.format.
 *
 * SMS are a device service: a code "sent by SMS" is printed on System.out and stored, and the
 * answer carries "validationCode":"" (the app reads that field on every success).
 *
 * start() is NanoHTTPD's; stop() also closes a connection accepted while stopping. Requests are
 * handled while holding this object's lock, so a test that changes the public state while the app
 * runs can synchronize on the server.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.NanoFileUpload;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

public class ApiServer extends NanoHTTPD {

    public static final String DEFAULT_BACKGROUND = "default_background.jpg";

    private static final String API = "/api/v1/";
    private static final String IMAGES = "/uploads/images/";
    private static final String PARSE = "/parse/";
    private static final String INSTALLATIONS = "classes/_Installation";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;
    private static final DateTimeFormatter PARSE_DATE =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final String TERMS = "<html><body><h1>GossipHub terms and conditions</h1>"
            + "<p>Be kind. Gossips are shown for a few seconds and end after some days.</p></body></html>";

    private static final String UNAVAILABLE = "unavailable";
    private static final String EXISTING_NUMBER = "existingNumber";
    private static final String INCORRECT_CODE = "incorrectCode";
    private static final String SAVE_USER = "saveUserFailed";
    private static final String DELETED = "alreadyDeleted";

    public int trialDays = 7; // config trial_days and login free_trials
    public int gossipLifeDays = 7; // a gossip is over this many days after its creation
    public int gossipLifeSeconds = 10; // config gossip_life_seconds: how long the app shows each one

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Gossip> gossips = new LinkedHashMap<>();
    public final Map<String, List<String>> installations = new LinkedHashMap<>(); // objectId -> channels
    public final Map<String, byte[]> images = new LinkedHashMap<>(); // served under uploads/images/

    private final Random random = new Random();

    public static class User {
        public int id;
        public String phone; // E.164, e.g. "+33612345678"
        public String countryCode; // as sent at registration, e.g. "+33"
        public String deviceId; // the device of the last login; null before the first login
        public String validationCode;
        public int registerTime; // seconds since the epoch
        public boolean purchased;
        public boolean rated;
        public Set<String> contacts = new LinkedHashSet<>(); // E.164 numbers of the phone's contacts
        public Set<Integer> blocked = new LinkedHashSet<>(); // ids of the gossipers this user blocked
    }

    public static class Gossip {
        public int id;
        public int ownerId;
        public String content = "";
        public String image; // file name under uploads/images/, or null for a blank background
        public String font = "";
        public List<String> taggedNumbers = new ArrayList<>();
        public long created; // milliseconds since the epoch
        public boolean deleted;
        public Set<Integer> viewedBy = new LinkedHashSet<>();
        public Set<Integer> reportedBy = new LinkedHashSet<>();
    }

    public ApiServer(int port) {
        super("127.0.0.1", port);
        images.put(DEFAULT_BACKGROUND, makeBackground());
    }

    public static void main(String[] args) {
        ApiServer server = new ApiServer(Integer.parseInt(args[0]));
        try {
            server.start();
            System.out.println("GossipHub stand-in API server on http://127.0.0.1:"
                    + server.getListeningPort() + "/");
            Thread.currentThread().join();
        } catch (IOException e) {
            System.err.println("Cannot start the server: " + e);
            System.exit(1);
        } catch (InterruptedException e) {
            server.stop();
        }
    }

    /** NanoHTTPD's stop closes the open connections before its accepting thread ends; one accepted meanwhile
     * would go on serving with this server's state, so close again once that thread is gone. */
    @Override
    public void stop() {
        super.stop();
        asyncRunner.closeAll();
    }

    public synchronized User userByPhone(String phone) {
        return users.values().stream().filter(user -> phone.equals(user.phone)).findFirst().orElse(null);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String uri = session.getUri();
        Method method = session.getMethod();
        Map<String, String> files = new HashMap<>();
        try {
            if (method == Method.POST || method == Method.PUT) {
                String type = session.getHeaders().get("content-type");
                if (type != null && type.toLowerCase().startsWith("multipart/")) {
                    parseMultipart(session, files);
                } else {
                    // NanoHTTPD reads a body as US-ASCII when no charset is given; the app sends UTF-8
                    if (type != null && !type.toLowerCase().contains("charset")) {
                        session.getHeaders().put("content-type", type + "; charset=UTF-8");
                    }
                    session.parseBody(files);
                }
            }
            synchronized (this) {
                if (uri.startsWith(API)) {
                    JsonObject response = api(uri.substring(API.length()), session.getParameters(), files);
                    if (response != null) {
                        JsonObject envelope = JsonParser.parseString("{\"meta\":{\"success\":1}}").getAsJsonObject();
                        envelope.add("response", response);
                        return json(Response.Status.OK, envelope);
                    }
                } else if (uri.startsWith(PARSE)) {
                    return parse(method, uri.substring(PARSE.length()), files);
                } else if (uri.startsWith(IMAGES)) {
                    byte[] bytes = images.get(uri.substring(IMAGES.length()));
                    if (bytes != null) {
                        String type = URLConnection.guessContentTypeFromName(uri);
                        return newFixedLengthResponse(Response.Status.OK, type != null ? type : "image/jpeg",
                                new ByteArrayInputStream(bytes), bytes.length);
                    }
                } else if (uri.equals("/terms")) {
                    return newFixedLengthResponse(Response.Status.OK, MIME_HTML, TERMS);
                }
            }
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Not found: " + uri);
        } catch (IOException | ResponseException | RuntimeException e) {
            e.printStackTrace();
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, e.toString());
        }
    }

    /**
     * Multipart bodies go to commons-fileupload: NanoHTTPD reads a file part that has no
     * Content-Type of its own, as Ion sends it, as text.
     */
    private static void parseMultipart(IHTTPSession session, Map<String, String> files) throws IOException {
        try {
            for (FileItem item : new NanoFileUpload(new DiskFileItemFactory()).parseRequest(session)) {
                String value = item.isFormField() ? item.getString("UTF-8") : item.getName();
                if (!item.isFormField()) {
                    File file = File.createTempFile("upload", null);
                    file.deleteOnExit();
                    item.write(file);
                    files.put(item.getFieldName(), file.getPath());
                }
                session.getParameters().computeIfAbsent(item.getFieldName(), key -> new ArrayList<>()).add(value);
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** Plain fixed-length answers: no gzip. */
    @Override
    protected boolean useGzipWhenAccepted(Response r) {
        return false;
    }

    /** The "response" object of an endpoint, or null for an unknown endpoint. */
    private JsonObject api(String endpoint, Map<String, List<String>> params, Map<String, String> files)
            throws IOException {
        try {
            switch (endpoint) {
                case "user/appConfig": return appConfig();
                case "user/registerNumber": return registerNumber(params);
                case "user/login": return login(params);
                case "user/isAuthenticated": return isAuthenticated(params);
                case "user/resendCode": return resendCode(params);
                case "user/syncContacts": return syncContacts(params);
                case "gossip/save": return saveGossip(params, files);
                case "gossip/list": return listGossips(params);
                case "user/myGossips": return myGossips(params);
                case "gossip/detail": return success("data", gossipJson(gossip(params), user(params, "userId")));
                case "user/executeGossip": return executeGossip(params);
                case "user/reportGossiper": return reportGossiper(params);
                case "gossip/passItOn": return passItOn(params);
                case "user/confirmActivity": return confirmActivity(params);
                default: return null;
            }
        } catch (Failure failure) {
            return failure(failure.getMessage());
        }
    }

    private JsonObject appConfig() {
        JsonObject configs = new JsonObject();
        configs.addProperty("iap_item_id", "com.quamedor.gossiphub.unlimited");
        configs.addProperty("terms_condition_url", "http://127.0.0.1:" + getListeningPort() + "/terms");
        configs.addProperty("trial_days", trialDays);
        configs.addProperty("receive_contact_email", "contact@gossiphub.example");
        configs.addProperty("receive_feedback_email", "feedback@gossiphub.example");
        configs.addProperty("share_email_template", "Join me on GossipHub and see what people say!");
        configs.addProperty("share_sms_template", "Join me on GossipHub: see what people say!");
        configs.addProperty("gossip_life_seconds", gossipLifeSeconds);
        configs.addProperty("default_background", DEFAULT_BACKGROUND);
        return success("configs", configs);
    }

    /** A new number gets a user and its code; a known one gets a new code by SMS. */
    private JsonObject registerNumber(Map<String, List<String>> params) {
        String countryCode = param(params, "countryCode", "");
        String nationalNumber = digits(param(params, "phoneNumber", ""));
        if (digits(countryCode).isEmpty() || nationalNumber.isEmpty()) {
            return failure(SAVE_USER);
        }
        String phone = "+" + digits(countryCode) + nationalNumber;
        User user = userByPhone(phone);
        JsonObject response;
        if (user == null) {
            user = new User();
            user.id = nextId(users);
            user.phone = phone;
            user.countryCode = countryCode;
            user.registerTime = (int) (System.currentTimeMillis() / 1000);
            user.validationCode = newCode();
            users.put(user.id, user);
            response = success("validationCode", new JsonPrimitive(user.validationCode));
        } else {
            user.validationCode = newCode();
            sendSms(user);
            response = failure(EXISTING_NUMBER);
            response.addProperty("validationCode", "");
        }
        response.addProperty("userId", user.id);
        response.addProperty("registerTime", user.registerTime);
        return response;
    }

    private JsonObject login(Map<String, List<String>> params) throws Failure {
        User user = user(params, "userId");
        if (!param(params, "validationCode", "").equals(user.validationCode)) {
            return failure(INCORRECT_CODE);
        }
        user.deviceId = param(params, "deviceId", "");
        JsonObject response = success();
        response.addProperty("purchased", user.purchased ? 1 : 0);
        response.addProperty("rated", user.rated ? 1 : 0);
        response.addProperty("free_trials", trialDays);
        return response;
    }

    /** Always a success: the app reads isAuthenticated without looking at success. */
    private JsonObject isAuthenticated(Map<String, List<String>> params) {
        User user = users.get(intParam(params, "userId"));
        String deviceId = param(params, "deviceId", "");
        return success("isAuthenticated", new JsonPrimitive(user != null && deviceId.equals(user.deviceId)));
    }

    private JsonObject resendCode(Map<String, List<String>> params) throws Failure {
        User user = user(params, "userId");
        user.validationCode = newCode();
        if (isTrue(param(params, "sms", ""))) {
            sendSms(user);
            return success("validationCode", new JsonPrimitive(""));
        }
        return success("validationCode", new JsonPrimitive(user.validationCode));
    }

    private JsonObject syncContacts(Map<String, List<String>> params) throws Failure {
        User user = user(params, "userId");
        if (isTrue(param(params, "firstTime", ""))) {
            user.contacts.clear();
        }
        for (String contact : params.getOrDefault("contacts[]", new ArrayList<>())) {
            if (!contact.trim().isEmpty()) {
                user.contacts.add(contact.trim());
            }
        }
        return success();
    }

    /** An uploaded image is kept under a new name; use_default_background names the default one. */
    private JsonObject saveGossip(Map<String, List<String>> params, Map<String, String> files)
            throws Failure, IOException {
        Gossip gossip = new Gossip();
        gossip.id = nextId(gossips);
        gossip.ownerId = user(params, "owner_id").id;
        gossip.content = param(params, "content", "");
        gossip.font = param(params, "font", "");
        addNumbers(gossip, param(params, "tagged_numbers", ""));
        gossip.created = System.currentTimeMillis();
        if (files.get("image") != null) {
            String fileName = param(params, "image", "").toLowerCase();
            boolean hasExtension = fileName.matches(".*\\.[a-z0-9]{1,5}");
            gossip.image = "gossip_" + gossip.id + "_" + gossip.created
                    + (hasExtension ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg");
            images.put(gossip.image, Files.readAllBytes(Paths.get(files.get("image"))));
        } else if (isTrue(param(params, "use_default_background", ""))) {
            gossip.image = DEFAULT_BACKGROUND;
        }
        gossips.put(gossip.id, gossip);
        return success();
    }

    /**
     * The gossips the user may see: not their own, not over, not yet viewed or reported by them,
     * not from a gossiper they blocked; tagging them or a contact of theirs, or from a contact.
     */
    private JsonObject listGossips(Map<String, List<String>> params) throws Failure {
        User user = user(params, "userId");
        JsonArray list = new JsonArray();
        for (Gossip gossip : gossips.values()) {
            User owner = users.get(gossip.ownerId);
            boolean known = gossip.taggedNumbers.contains(user.phone)
                    || (owner != null && user.contacts.contains(owner.phone));
            for (String number : gossip.taggedNumbers) {
                known |= user.contacts.contains(number);
            }
            if (known && gossip.ownerId != user.id && !gossip.deleted && daysLeft(gossip) >= 0
                    && !gossip.viewedBy.contains(user.id) && !gossip.reportedBy.contains(user.id)
                    && !user.blocked.contains(gossip.ownerId)) {
                list.add(gossipJson(gossip, user));
            }
        }
        return success("gossips", list);
    }

    private JsonObject myGossips(Map<String, List<String>> params) throws Failure {
        User user = user(params, "userId");
        JsonArray list = new JsonArray();
        for (Gossip gossip : gossips.values()) {
            if (gossip.ownerId == user.id && !gossip.deleted) {
                list.add(gossipJson(gossip, user));
            }
        }
        return success("myGossips", list);
    }

    /** view and report are the user's; only the owner may delete. */
    private JsonObject executeGossip(Map<String, List<String>> params) throws Failure {
        User user = user(params, "userId");
        Gossip gossip = gossip(params);
        String action = param(params, "action", "");
        if (action.equals("view")) {
            gossip.viewedBy.add(user.id);
        } else if (action.equals("report")) {
            gossip.reportedBy.add(user.id);
        } else if (action.equals("delete") && gossip.ownerId == user.id) {
            gossip.deleted = true;
        } else {
            return failure(UNAVAILABLE);
        }
        return success();
    }

    private JsonObject reportGossiper(Map<String, List<String>> params) throws Failure {
        user(params, "userId").blocked.add(user(params, "gossiperId").id);
        return success();
    }

    /** Only a user tagged in the gossip may tag more numbers. */
    private JsonObject passItOn(Map<String, List<String>> params) throws Failure {
        User user = user(params, "userId");
        Gossip gossip = gossip(params);
        if (!gossip.taggedNumbers.contains(user.phone)) {
            return failure(UNAVAILABLE);
        }
        addNumbers(gossip, param(params, "newTaggedNumbers", ""));
        return success();
    }

    private JsonObject confirmActivity(Map<String, List<String>> params) throws Failure {
        User user = user(params, "userId");
        String action = param(params, "action", "");
        if (action.equals("purchased")) {
            user.purchased = true;
        } else if (action.equals("rated")) {
            user.rated = true;
        } else {
            return failure(UNAVAILABLE);
        }
        return success();
    }

    /** Installations: POST creates one, PUT updates one; both keep its channels. */
    private Response parse(Method method, String path, Map<String, String> files) throws IOException {
        JsonObject answer = new JsonObject();
        String now = PARSE_DATE.format(Instant.now());
        if (method == Method.POST && path.equals(INSTALLATIONS)) {
            String objectId = newObjectId();
            installations.put(objectId, applyChannels(new ArrayList<>(), jsonBody(method, files)));
            answer.addProperty("objectId", objectId);
            answer.addProperty("createdAt", now);
            return json(Response.Status.CREATED, answer);
        }
        if (method == Method.PUT && path.startsWith(INSTALLATIONS + "/")) {
            // an unknown id (the server restarted) is kept as it is
            String objectId = path.substring(INSTALLATIONS.length() + 1);
            List<String> channels = installations.getOrDefault(objectId, new ArrayList<>());
            installations.put(objectId, applyChannels(channels, jsonBody(method, files)));
            answer.addProperty("updatedAt", now);
        }
        return json(Response.Status.OK, answer);
    }

    private static JsonObject jsonBody(Method method, Map<String, String> files) throws IOException {
        String body = null;
        if (method == Method.POST) {
            body = files.get("postData");
        } else if (files.get("content") != null) {
            body = new String(Files.readAllBytes(Paths.get(files.get("content"))), StandardCharsets.UTF_8);
        }
        JsonElement json = body == null || body.trim().isEmpty() ? null : JsonParser.parseString(body);
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** "channels" is a plain array, or an AddUnique / Remove operation. */
    private static List<String> applyChannels(List<String> channels, JsonObject body) {
        JsonElement value = body.get("channels");
        if (value != null && value.isJsonArray()) {
            channels.clear();
            for (JsonElement channel : value.getAsJsonArray()) {
                channels.add(channel.getAsString());
            }
        } else if (value != null && value.isJsonObject() && value.getAsJsonObject().has("objects")) {
            String op = value.getAsJsonObject().get("__op").getAsString();
            for (JsonElement channel : value.getAsJsonObject().getAsJsonArray("objects")) {
                if (op.equals("AddUnique") && !channels.contains(channel.getAsString())) {
                    channels.add(channel.getAsString());
                } else if (op.equals("Remove")) {
                    channels.remove(channel.getAsString());
                }
            }
        }
        return channels;
    }

    private JsonObject gossipJson(Gossip gossip, User user) {
        JsonObject json = new JsonObject();
        json.addProperty("id", gossip.id);
        json.addProperty("owner_id", gossip.ownerId);
        json.addProperty("content", gossip.content);
        json.addProperty("image", gossip.image);
        json.addProperty("font", gossip.font);
        json.addProperty("days_left", daysLeft(gossip));
        json.addProperty("with_me", gossip.taggedNumbers.contains(user.phone));
        json.addProperty("tags_count", gossip.taggedNumbers.size());
        json.add("tagged_numbers", new Gson().toJsonTree(gossip.taggedNumbers));
        return json;
    }

    /** Whole days left, counting a started day, or -1 once the gossip is over. */
    private long daysLeft(Gossip gossip) {
        long left = gossip.created + gossipLifeDays * DAY_MILLIS - System.currentTimeMillis();
        return left < 0 ? -1 : (left + DAY_MILLIS - 1) / DAY_MILLIS;
    }

    /** Adds the comma-separated numbers the gossip doesn't tag yet. */
    private static void addNumbers(Gossip gossip, String numbers) {
        for (String number : numbers.split(",")) {
            if (!number.trim().isEmpty() && !gossip.taggedNumbers.contains(number.trim())) {
                gossip.taggedNumbers.add(number.trim());
            }
        }
    }

    private void sendSms(User user) {
        System.out.println("SMS to " + user.phone + ": your GossipHub validation code is " + user.validationCode);
    }

    private String newCode() {
        return String.valueOf(1000 + random.nextInt(9000));
    }

    private String newObjectId() {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 10);
        return installations.containsKey(id) ? newObjectId() : id;
    }

    /** One more than the highest id, so tests may add entries of their own. */
    private static int nextId(Map<Integer, ?> map) {
        return map.keySet().stream().mapToInt(Integer::intValue).max().orElse(0) + 1;
    }

    /** A failure answer with this error, thrown from where it is found. */
    private static class Failure extends Exception {
        private static final long serialVersionUID = 1L;

        Failure(String error) {
            super(error);
        }
    }

    private User user(Map<String, List<String>> params, String name) throws Failure {
        User user = users.get(intParam(params, name));
        if (user == null) {
            throw new Failure(UNAVAILABLE);
        }
        return user;
    }

    private Gossip gossip(Map<String, List<String>> params) throws Failure {
        Gossip gossip = gossips.get(intParam(params, "gossipId"));
        if (gossip == null || gossip.deleted) {
            throw new Failure(gossip == null ? UNAVAILABLE : DELETED);
        }
        return gossip;
    }

    private static String param(Map<String, List<String>> params, String name, String missing) {
        List<String> values = params.get(name);
        return values == null || values.isEmpty() ? missing : values.get(0);
    }

    private static int intParam(Map<String, List<String>> params, String name) {
        String value = param(params, name, "").trim();
        return value.matches("\\d{1,9}") ? Integer.parseInt(value) : -1;
    }

    private static boolean isTrue(String value) {
        return "true".equalsIgnoreCase(value) || "1".equals(value);
    }

    private static String digits(String value) {
        return value.replaceAll("[^0-9]", "");
    }

    private static JsonObject success() {
        JsonObject response = new JsonObject();
        response.addProperty("success", true);
        return response;
    }

    private static JsonObject success(String key, JsonElement value) {
        JsonObject response = success();
        response.add(key, value);
        return response;
    }

    private static JsonObject failure(String error) {
        JsonObject response = new JsonObject();
        response.addProperty("success", false);
        response.addProperty("error", error);
        return response;
    }

    private static Response json(Response.Status status, JsonObject json) {
        return newFixedLengthResponse(status, "application/json", json.toString());
    }

    /** A small plain JPEG: a soft vertical gradient. */
    private static byte[] makeBackground() {
        BufferedImage image = new BufferedImage(320, 320, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            int shade = 60 + y * 100 / image.getHeight();
            for (int x = 0; x < image.getWidth(); x++) {
                image.setRGB(x, y, (shade / 2 << 16) | (shade / 2 << 8) | shade);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
