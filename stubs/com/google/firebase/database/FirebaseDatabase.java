/*
 * Stand-in for FirebaseDatabase of the Firebase Realtime Database
 * (com.google.firebase:firebase-database, not served here): one JSON-like tree in memory in this
 * process. Branches are maps sorted by key (integer keys first, numerically, then the others);
 * leaves are strings, numbers, booleans and dates; null or empty branches do not exist. Value
 * listeners are called on the main looper, at once and again whenever the value at their path
 * changes. ".info/connected" reads true: the in-memory tree is always reachable.
 */
package com.google.firebase.database;

import com.google.firebase.internal.StandIn;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class FirebaseDatabase {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = index(a), y = index(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };
    private static FirebaseDatabase instance;

    private final TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);
    private final Map<String, Object> info = Collections.singletonMap("connected", true);
    private final List<Registration> registrations = new CopyOnWriteArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private final int[] lastRandom = new int[12];
    private long lastPushTime;

    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        Object last;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    private FirebaseDatabase() {}

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, split(path));
    }

    static List<String> split(String path) {
        List<String> out = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    private static Integer index(String key) {
        if (!key.matches("0|-?[1-9][0-9]{0,9}")) return null;
        try {
            return Integer.parseInt(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A key that sorts after every key made before it: 8 characters of time, 12 random ones. */
    synchronized String pushKey() {
        long now = System.currentTimeMillis();
        if (now == lastPushTime) {
            int i = lastRandom.length - 1;
            while (i >= 0 && lastRandom[i] == PUSH_CHARS.length() - 1) lastRandom[i--] = 0;
            if (i >= 0) lastRandom[i]++;
        } else {
            for (int i = 0; i < lastRandom.length; i++) lastRandom[i] = random.nextInt(PUSH_CHARS.length());
        }
        lastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= PUSH_CHARS.length()) key[i] = PUSH_CHARS.charAt((int) (now % PUSH_CHARS.length()));
        for (int i = 0; i < lastRandom.length; i++) key[8 + i] = PUSH_CHARS.charAt(lastRandom[i]);
        return new String(key);
    }

    /** A copy of the node at the path, or null. */
    synchronized Object read(List<String> path) {
        Object node = root;
        for (int i = 0; i < path.size(); i++) {
            if (i == 0 && path.get(0).equals(".info")) node = info;
            else if (node instanceof Map) node = ((Map<?, ?>) node).get(path.get(i));
            else return null;
        }
        return tree(node);
    }

    /** Writes plain values (null removes) at their paths, then tells the listeners whose value changed. */
    synchronized void write(Map<List<String>, Object> values) {
        for (Map.Entry<List<String>, Object> e : values.entrySet()) put(e.getKey(), tree(e.getValue()));
        for (Registration r : registrations) {
            Object now = read(r.path);
            if (!Objects.equals(now, r.last)) {
                r.last = now;
                deliver(r, now, false);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void put(List<String> path, Object value) {
        if (path.isEmpty()) {
            root.clear();
            if (value instanceof Map) root.putAll((Map<String, Object>) value);
            return;
        }
        Map<String, Object> node = root;
        List<Map<String, Object>> trail = new ArrayList<>();
        for (int i = 0; i < path.size() - 1; i++) {
            if (!(node.get(path.get(i)) instanceof Map)) {
                if (value == null) return;
                node.put(path.get(i), new TreeMap<String, Object>(KEY_ORDER));
            }
            trail.add(node);
            node = (Map<String, Object>) node.get(path.get(i));
        }
        if (value == null) node.remove(path.get(path.size() - 1));
        else node.put(path.get(path.size() - 1), value);
        for (int i = trail.size() - 1; i >= 0 && node.isEmpty(); i--) {
            trail.get(i).remove(path.get(i));
            node = trail.get(i);
        }
    }

    void listen(List<String> path, ValueEventListener listener, boolean once) {
        Registration r = new Registration(path, listener);
        synchronized (this) {
            r.last = read(path);
            if (!once) registrations.add(r);
        }
        deliver(r, r.last, once);
    }

    void unlisten(List<String> path, ValueEventListener listener) {
        for (Registration r : registrations) {
            if (r.listener == listener && r.path.equals(path)) registrations.remove(r);
        }
    }

    private void deliver(Registration r, Object value, boolean once) {
        DataSnapshot snapshot = new DataSnapshot(r.path.isEmpty() ? null : r.path.get(r.path.size() - 1), value);
        StandIn.post(() -> {
            if (once || registrations.contains(r)) r.listener.onDataChange(snapshot);
        });
    }

    /** Tree form of a plain value: maps and lists become sorted maps, nulls and empty branches vanish. */
    static Object tree(Object plain) {
        if (plain instanceof List) {
            Map<String, Object> byIndex = new LinkedHashMap<>();
            List<?> list = (List<?>) plain;
            for (int i = 0; i < list.size(); i++) byIndex.put(String.valueOf(i), list.get(i));
            plain = byIndex;
        }
        if (!(plain instanceof Map)) return plain;
        TreeMap<String, Object> out = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) plain).entrySet()) {
            Object child = tree(e.getValue());
            if (child != null) out.put((String) e.getKey(), child);
        }
        return out.isEmpty() ? null : out;
    }

    /** Plain form of a tree node: a branch whose keys are the indexes 0..n (mostly present) reads as a list. */
    static Object plain(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        for (Object key : map.keySet()) {
            Integer i = index((String) key);
            max = (i == null || i < 0 || max == Integer.MIN_VALUE) ? Integer.MIN_VALUE : Math.max(max, i);
        }
        if (max >= 0 && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>(Collections.nCopies(max + 1, null));
            for (Map.Entry<?, ?> e : map.entrySet()) list.set(index((String) e.getKey()), plain(e.getValue()));
            return list;
        }
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) out.put((String) e.getKey(), plain(e.getValue()));
        return out;
    }
}
