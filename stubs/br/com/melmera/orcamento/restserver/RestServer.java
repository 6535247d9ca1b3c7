/*
 * Stand-in for the app's REST back end (the web service behind repository/remote/api/ServiceGenerator
 * and repository/remote/api/retrofit/ServiceGenerator, not reachable here): a small HTTP server on
 * this machine (the JDK's com.sun.net.httpserver) that keeps the contact messages, the profile users
 * and their changes in memory and answers with the BaseResponse/BaseReturn JSON the app parses:
 * statusCode 200 on success, 401 when a request carries a token the server did not give that user,
 * 400 for a missing field or a wrong current password, 404 for an unknown user or route.
 * start() listens on a free port of 127.0.0.1 and sets the system property orcamento.api.url, which
 * both ServiceGenerators read as their base URL (their default is the address the code names); it
 * also makes Retrofit deliver its callbacks on the main looper, as it does on a device.
 */
package br.com.melmera.orcamento.restserver;

import br.com.melmera.orcamento.entity.User;
import br.com.melmera.orcamento.entity.response.BaseReturn;
import br.com.melmera.orcamento.entity.response.DataReturn;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RestServer {

    public static final String PROPERTY_URL = "orcamento.api.url";

    private static final Pattern USER_ROUTE = Pattern.compile("/v1/usuarios/(\\d+)(/foto|/alterar-senha)?");
    private static final String[] CONTACT_FIELDS = {"name", "email", "subject", "message"};
    private static final Gson GSON = new Gson();

    private static HttpServer server;
    private static String url;
    private static int nextId = 1;
    private static final List<Map<String, String>> contacts = new ArrayList<>();
    private static final Map<Integer, User> users = new HashMap<>();
    private static final Map<Integer, String> passwords = new HashMap<>();
    private static final Map<Integer, byte[]> photos = new HashMap<>();

    private RestServer() {
    }

    /** Starts the server once per process and returns its base URL (ends with "/"). */
    public static synchronized String start() throws IOException {
        // Retrofit 2.9 hands its callbacks to the main thread only when java.vm.name reads
        // "Dalvik"; here the app runs on a desktop JVM, so its platform is chosen once as on a device.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, RestServer.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
        if (server == null) {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            server.createContext("/", RestServer::handle);
            server.start();
            url = "http://" + loopback.getHostAddress() + ":" + server.getAddress().getPort() + "/";
        }
        System.setProperty(PROPERTY_URL, url);
        return url;
    }

    /** Registers a profile user (as the service's sign-up does): gives it an id and a token. */
    public static synchronized User addUser(User user, String passwordHash) {
        User stored = copy(user);
        stored.setId(nextId++);
        stored.setToken(UUID.randomUUID().toString());
        users.put(stored.getId(), stored);
        passwords.put(stored.getId(), passwordHash);
        return copy(stored);
    }

    public static synchronized User getUser(int id) {
        return users.containsKey(id) ? copy(users.get(id)) : null;
    }

    public static synchronized String getPasswordHash(int id) {
        return passwords.get(id);
    }

    /** The contact messages received, oldest first. */
    public static synchronized List<Map<String, String>> getContacts() {
        return new ArrayList<>(contacts);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            Matcher route = USER_ROUTE.matcher(path);
            if (path.equals("/contact.php") && method.equals("POST")) {
                postContact(exchange, form(body));
            } else if (route.matches() && method.equals("GET") && "/foto".equals(route.group(2))) {
                getPhoto(exchange, Integer.parseInt(route.group(1)));
            } else if (route.matches()) {
                userRoute(exchange, method, Integer.parseInt(route.group(1)), route.group(2), body);
            } else {
                answer(exchange, 404, "Serviço não encontrado.", null);
            }
        } catch (Exception e) {
            answer(exchange, 500, "Erro no servidor: " + e.getMessage(), null);
        }
    }

    private static synchronized void postContact(HttpExchange exchange, Map<String, String> fields) throws IOException {
        String userId = exchange.getRequestHeaders().getFirst("userId");
        String token = exchange.getRequestHeaders().getFirst("Authorization");
        if (token != null && !tokenOf(userId).equals(token)) {
            answer(exchange, 401, "Acesso negado.", null);
            return;
        }
        for (String field : CONTACT_FIELDS) {
            if (fields.get(field) == null || fields.get(field).trim().isEmpty()) {
                answer(exchange, 400, "Campo obrigatório: " + field, null);
                return;
            }
        }
        if (userId != null) fields.put("userId", userId);
        contacts.add(fields);
        answer(exchange, 200, "Mensagem enviada com sucesso.", null);
    }

    private static synchronized void userRoute(HttpExchange exchange, String method, int id, String action, byte[] body) throws IOException {
        User user = users.get(id);
        if (user == null) {
            answer(exchange, 404, "Usuário não encontrado.", null);
            return;
        }
        String token = exchange.getRequestHeaders().getFirst("accessToken");
        if (token == null || !token.equals(user.getToken())) {
            answer(exchange, 401, "Acesso negado.", null);
            return;
        }
        if (action == null && method.equals("PUT")) {
            String name = form(body).get("nome");
            if (name == null || name.trim().isEmpty()) {
                answer(exchange, 400, "Campo obrigatório: nome", null);
                return;
            }
            user.setName(name);
            answer(exchange, 200, "Perfil atualizado.", user);
        } else if ("/alterar-senha".equals(action) && method.equals("PUT")) {
            Map<String, String> fields = form(body);
            if (fields.get("newPassword") == null || fields.get("newPassword").isEmpty()) {
                answer(exchange, 400, "Campo obrigatório: newPassword", null);
            } else if (!String.valueOf(fields.get("currentPassword")).equals(passwords.get(id))) {
                answer(exchange, 400, "Senha atual incorreta.", null);
            } else {
                passwords.put(id, fields.get("newPassword"));
                answer(exchange, 200, "Senha alterada.", user);
            }
        } else if ("/foto".equals(action) && method.equals("POST")) {
            byte[] photo = multipartPart(exchange.getRequestHeaders().getFirst("Content-Type"), body, "foto");
            if (photo == null || photo.length == 0) {
                answer(exchange, 400, "Campo obrigatório: foto", null);
                return;
            }
            photos.put(id, photo);
            user.setPhoto(url + "v1/usuarios/" + id + "/foto");
            answer(exchange, 200, "Foto atualizada.", user);
        } else {
            answer(exchange, 404, "Serviço não encontrado.", null);
        }
    }

    private static synchronized void getPhoto(HttpExchange exchange, int id) throws IOException {
        byte[] photo = photos.get(id);
        if (photo == null) {
            answer(exchange, 404, "Foto não encontrada.", null);
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, photo.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(photo);
        }
    }

    private static String tokenOf(String userId) {
        User user = userId != null && userId.matches("\\d+") ? users.get(Integer.parseInt(userId)) : null;
        return user == null || user.getToken() == null ? "" : user.getToken();
    }

    private static void answer(HttpExchange exchange, int status, String message, User user) throws IOException {
        BaseReturn body = new BaseReturn();
        body.setStatusCode(status);
        body.setMessage(message);
        if (user != null) {
            DataReturn data = new DataReturn();
            data.setUsuario(copy(user));
            body.setData(data);
        }
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(byte[] body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    /** The content of the multipart/form-data part with the given name, or null. */
    private static byte[] multipartPart(String contentType, byte[] body, String name) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) return null;
        String delimiter = "--" + contentType.substring(at + 9).replace("\"", "");
        // ISO-8859-1 maps each byte to one char, so indexes in the text are indexes in the body.
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split(Pattern.quote(delimiter))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd > 0 && part.substring(0, headersEnd).contains("name=\"" + name + "\"")) {
                String content = part.substring(headersEnd + 4);
                if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
                return content.getBytes(StandardCharsets.ISO_8859_1);
            }
        }
        return null;
    }

    private static User copy(User user) {
        return GSON.fromJson(GSON.toJson(user), User.class);
    }
}
