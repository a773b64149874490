// Not a library class: the few Google Drive v3 calls a backup and a restore make, served by the
// backend stand-in from memory so the Drive client (google-api-services-drive, pointed at the
// stand-in with setRootUrl) never reaches Google. Each caller (each Authorization header) has its
// own files. Served: files.list with a q of name = and trashed = false, files.create and
// files.update with a resumable upload, and files.get of the content (alt=media under
// download/drive/v3).
package standin.backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Keeps Drive files and resumable uploads in memory and routes each request by path prefix and
 * method to a listing, an upload start or continuation, or a content download. Unlike Drive, which
 * identifies the user from the OAuth token, the owner here is the raw Authorization header text,
 * so two tokens of one account see separate files.
 */
final class DriveStore {

    static final String FILES_PATH = "/drive/v3/files";
    static final String UPLOAD_PATH = "/upload/drive/v3/files";
    static final String DOWNLOAD_PATH = "/download/drive/v3/files";

    private static final String APP_DATA_FOLDER = "appDataFolder";
    private static final Pattern CLAUSE = Pattern.compile(
            "\\s*(?:name\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'|trashed\\s*=\\s*false)\\s*");
    private static final Pattern CONTENT_RANGE = Pattern.compile("bytes (?:(\\d+)-(\\d+)|\\*)/(\\d+|\\*)");

    static final class DriveFile {
        final String id;
        final String owner;
        String name;
        String mimeType;
        List<String> parents;
        byte[] content;
        long modifiedMillis;

        DriveFile(String id, String owner) {
            this.id = id;
            this.owner = owner;
        }
    }

    /** A resumable upload in progress: the file it creates or replaces and the bytes so far. */
    private static final class Upload {
        final String owner;
        final String fileId;
        final JsonObject metadata;
        final ByteArrayOutputStream received = new ByteArrayOutputStream();

        Upload(String owner, String fileId, JsonObject metadata) {
            this.owner = owner;
            this.fileId = fileId;
            this.metadata = metadata;
        }
    }

    private final Gson gson = new Gson();
    private final Map<String, DriveFile> files = new LinkedHashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private int nextId = 1;

    synchronized Reply handle(Request request, String rootUrl) {
        String owner = request.header("Authorization") != null ? request.header("Authorization") : "";
        boolean upload = request.path.startsWith(UPLOAD_PATH);
        boolean downloadPath = request.path.startsWith(DOWNLOAD_PATH);
        String rest = request.path.substring(upload ? UPLOAD_PATH.length()
                : downloadPath ? DOWNLOAD_PATH.length() : FILES_PATH.length());
        if (!rest.isEmpty() && !rest.matches("/[^/]+")) {
            return error(404, "notFound", "Not found: " + request.path);
        }
        String fileId = rest.isEmpty() ? null : rest.substring(1);
        if (upload) {
            if (request.query.containsKey("upload_id")) {
                return continueUpload(request, owner);
            }
            if ((fileId == null && request.method.equals("POST")) || (fileId != null && request.method.equals("PATCH"))) {
                return startUpload(request, owner, fileId, rootUrl);
            }
            return error(405, "methodNotAllowed", request.method + " " + request.path);
        }
        if (!downloadPath && fileId == null && request.method.equals("GET")) {
            return list(request, owner);
        }
        if (downloadPath && fileId != null && request.method.equals("GET")) {
            DriveFile file = files.get(fileId);
            if (file == null || !file.owner.equals(owner)) {
                return error(404, "notFound", "File not found: " + fileId);
            }
            return Reply.bytes(200, file.content, file.mimeType);
        }
        return error(405, "methodNotAllowed", request.method + " " + request.path);
    }

    /** For tests: the content of a file of that name (whoever stored it), or null. */
    synchronized byte[] content(String name) {
        for (DriveFile file : files.values()) {
            if (file.name.equals(name)) {
                return file.content.clone();
            }
        }
        return null;
    }

    private Reply list(Request request, String owner) {
        List<Predicate<DriveFile>> conditions = new ArrayList<>();
        String q = request.query.get("q");
        if (q != null && !q.trim().isEmpty()) {
            // Only name = '...' and trashed = false clauses joined by "and" are understood, and
            // any other clause that Drive would accept gets a 400. trashed = false matches every
            // file, since nothing is trashed here.
            for (String clause : q.split("(?i)\\s+and\\s+")) {
                Predicate<DriveFile> condition = parseClause(clause);
                if (condition == null) {
                    return error(400, "invalid", "Invalid Value: q");
                }
                conditions.add(condition);
            }
        }
        String spaces = request.query.getOrDefault("spaces", "drive");
        // Drive can list several comma-separated spaces at once, but here a file is listed only
        // from appDataFolder when that word appears, and only from outside it otherwise.
        boolean inAppData = spaces.contains(APP_DATA_FOLDER);
        List<DriveFile> found = new ArrayList<>();
        for (DriveFile file : files.values()) {
            if (!file.owner.equals(owner) || file.parents.contains(APP_DATA_FOLDER) != inAppData) {
                continue;
            }
            if (conditions.stream().allMatch(condition -> condition.test(file))) {
                found.add(file);
            }
        }
        String orderBy = request.query.getOrDefault("orderBy", "");
        if (orderBy.startsWith("modifiedTime")) {
            Comparator<DriveFile> byModified = Comparator.comparingLong(file -> file.modifiedMillis);
            found.sort(orderBy.endsWith("desc") ? byModified.reversed() : byModified);
        }
        List<Map<String, Object>> described = new ArrayList<>();
        for (DriveFile file : found) {
            described.add(describe(file));
        }
        return Reply.json(200, Reply.object("files", described));
    }

    private static Predicate<DriveFile> parseClause(String clause) {
        Matcher matcher = CLAUSE.matcher(clause);
        if (!matcher.matches()) {
            return null;
        }
        if (matcher.group(1) != null) {
            String name = unescape(matcher.group(1));
            return file -> file.name.equals(name);
        }
        return file -> true;
    }

    private Reply startUpload(Request request, String owner, String fileId, String rootUrl) {
        if (fileId != null) {
            DriveFile file = files.get(fileId);
            if (file == null || !file.owner.equals(owner)) {
                return error(404, "notFound", "File not found: " + fileId);
            }
        }
        // Drive also takes simple media and multipart uploads, but only resumable ones are
        // accepted here.
        if (!"resumable".equals(request.query.get("uploadType"))) {
            return error(400, "invalid", "Invalid Value: uploadType");
        }
        String uploadId = "upload" + nextId++;
        uploads.put(uploadId, new Upload(owner, fileId, parseMetadata(request.body)));
        return Reply.json(200, Reply.object())
                .header("Location", rootUrl + UPLOAD_PATH.substring(1) + "?uploadType=resumable&upload_id=" + uploadId);
    }

    /** One chunk of a resumable upload; the last one (received bytes = total) stores the file. */
    private Reply continueUpload(Request request, String owner) {
        String uploadId = request.query.get("upload_id");
        Upload upload = uploads.get(uploadId);
        if (upload == null || !upload.owner.equals(owner)) {
            return error(404, "notFound", "No such upload: " + uploadId);
        }
        String contentRange = request.header("Content-Range");
        long total = -1;
        if (contentRange != null) {
            Matcher matcher = CONTENT_RANGE.matcher(contentRange.trim());
            if (!matcher.matches()) {
                return error(400, "invalid", "Invalid Content-Range");
            }
            if (matcher.group(1) != null && Long.parseLong(matcher.group(1)) != upload.received.size()) {
                return error(400, "invalid", "Chunk does not continue the upload");
            }
            if (!matcher.group(3).equals("*")) {
                total = Long.parseLong(matcher.group(3));
            }
        } else {
            total = upload.received.size() + request.body.length;
        }
        upload.received.writeBytes(request.body);
        if (total >= 0 && upload.received.size() >= total) {
            uploads.remove(uploadId);
            String contentType = request.header("Content-Type") != null ? request.header("Content-Type") : "";
            return store(owner, upload.fileId, upload.metadata, upload.received.toByteArray(), contentType);
        }
        Reply incomplete = Reply.empty(308);
        if (upload.received.size() > 0) {
            incomplete.header("Range", "bytes=0-" + (upload.received.size() - 1));
        }
        return incomplete;
    }

    private Reply store(String owner, String fileId, JsonObject metadata, byte[] content, String contentType) {
        if (fileId == null) {
            return create(owner, metadata, content, contentType);
        }
        DriveFile file = files.get(fileId);
        // Drive v3 refuses a parents field in files.update and wants addParents and removeParents,
        // but an update here replaces the parents like any other metadata.
        applyMetadata(file, metadata);
        file.content = content;
        file.modifiedMillis = System.currentTimeMillis();
        return Reply.json(200, describe(file));
    }

    private Reply create(String owner, JsonObject metadata, byte[] content, String contentType) {
        DriveFile file = new DriveFile("file" + nextId++, owner);
        file.name = "Untitled";
        file.mimeType = contentType.isEmpty() ? "application/octet-stream" : contentType.split(";")[0].trim();
        file.parents = Collections.singletonList("root");
        applyMetadata(file, metadata);
        file.content = content;
        files.put(file.id, file);
        return Reply.json(200, describe(file));
    }

    private static void applyMetadata(DriveFile file, JsonObject metadata) {
        // Without metadata, a new file keeps modifiedMillis 0, so its modifiedTime reads as the
        // epoch, whereas Drive stamps the creation time.
        if (metadata == null) {
            return;
        }
        if (metadata.has("name") && metadata.get("name").isJsonPrimitive()) {
            file.name = metadata.get("name").getAsString();
        }
        if (metadata.has("mimeType") && metadata.get("mimeType").isJsonPrimitive()) {
            file.mimeType = metadata.get("mimeType").getAsString();
        }
        if (metadata.has("parents") && metadata.get("parents").isJsonArray()) {
            List<String> parents = new ArrayList<>();
            for (JsonElement parent : metadata.getAsJsonArray("parents")) {
                parents.add(parent.getAsString());
            }
            file.parents = parents;
        }
        file.modifiedMillis = System.currentTimeMillis();
    }

    /**
     * Only id, name and modifiedTime are returned, whatever fields the request names.
     */
    private Map<String, Object> describe(DriveFile file) {
        return Reply.object(
                "id", file.id,
                "name", file.name,
                "modifiedTime", Instant.ofEpochMilli(file.modifiedMillis).toString());
    }

    private JsonObject parseMetadata(byte[] body) {
        if (body == null || body.length == 0) {
            return null;
        }
        try {
            return gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
        } catch (JsonParseException e) {
            return null;
        }
    }

    private static String unescape(String quoted) {
        return quoted.replaceAll("\\\\(.)", "$1");
    }

    private static Reply error(int status, String reason, String message) {
        JsonObject detail = new JsonObject();
        detail.addProperty("domain", "global");
        detail.addProperty("reason", reason);
        detail.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(detail);
        JsonObject error = new JsonObject();
        error.add("errors", errors);
        error.addProperty("code", status);
        error.addProperty("message", message);
        JsonObject body = new JsonObject();
        body.add("error", error);
        return Reply.json(status, body);
    }
}
