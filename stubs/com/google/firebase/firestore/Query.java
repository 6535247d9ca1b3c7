/*
 * Stand-in for Query of Cloud Firestore (not served here): filters and orders the documents of one
 * collection of the in-memory FirebaseFirestore. A query is immutable: each where/orderBy gives a
 * new one. As in Firestore, a filtered or ordered field must exist in the document, ranges compare
 * values of the same kind only (numbers numerically, strings, booleans, dates), an inequality
 * without orderBy orders by its field, and ties go by document id.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.firebase.internal.BeanMapper;
import com.google.firebase.internal.StandIn;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    private static final Object MISSING = new Object();

    final FirebaseFirestore db;
    final String path;
    /** {field, sign of the comparison wanted (-1 less, 0 equal, 1 greater), plain value}. */
    private final List<Object[]> filters;
    /** {field, Direction}. */
    private final List<Object[]> orders;

    Query(FirebaseFirestore db, String path, List<Object[]> filters, List<Object[]> orders) {
        this.db = db;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, 0, value);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, 1, value);
    }

    public Query whereLessThan(String field, Object value) {
        return where(field, -1, value);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[]{field, direction});
        return new Query(db, path, filters, o);
    }

    private Query where(String field, int sign, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{field, sign, BeanMapper.toPlain(value)});
        return new Query(db, path, f, orders);
    }

    public Task<QuerySnapshot> get() {
        return StandIn.complete(() -> {
            List<Object[]> order = new ArrayList<>(orders);
            for (Object[] f : filters) {
                if ((Integer) f[1] != 0 && order.isEmpty()) order.add(new Object[]{f[0], Direction.ASCENDING});
            }
            List<QueryDocumentSnapshot> found = new ArrayList<>();
            for (QueryDocumentSnapshot doc : db.children(path)) {
                if (matches(doc.data, order)) found.add(doc);
            }
            Comparator<QueryDocumentSnapshot> byFields = (a, b) -> {
                for (Object[] o : order) {
                    int c = BeanMapper.compare(field(a.data, (String) o[0]), field(b.data, (String) o[0]));
                    if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
                }
                return a.getId().compareTo(b.getId());
            };
            found.sort(byFields);
            return new QuerySnapshot(found);
        });
    }

    private boolean matches(Map<String, Object> data, List<Object[]> order) {
        for (Object[] o : order) {
            if (field(data, (String) o[0]) == MISSING) return false;
        }
        for (Object[] f : filters) {
            Object v = field(data, (String) f[0]);
            int sign = (Integer) f[1];
            if (v == MISSING) return false;
            if (sign == 0 && !BeanMapper.same(v, f[2])) return false;
            if (sign != 0 && (f[2] == null || BeanMapper.kind(v) != BeanMapper.kind(f[2])
                    || Integer.signum(BeanMapper.compare(v, f[2])) != sign)) return false;
        }
        return true;
    }

    /** The value at a field path ("a.b" for nested maps), or MISSING. */
    private static Object field(Map<String, Object> data, String fieldPath) {
        Object v = data;
        for (String key : fieldPath.split("\\.")) {
            if (!(v instanceof Map) || !((Map<?, ?>) v).containsKey(key)) return MISSING;
            v = ((Map<?, ?>) v).get(key);
        }
        return v;
    }
}
