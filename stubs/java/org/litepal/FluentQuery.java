// Stands in for LitePal 3 (org.litepal.FluentQuery), which no registry here serves.
package org.litepal;

import org.litepal.crud.ModelTable;

import java.util.List;

/**
 * A query built by LitePal.where/order/limit/offset. Without an order, rows come in the order
 * they were saved; ties of an order also fall back to that.
 */
public class FluentQuery {

    private String[] conditions;
    private String orderBy;
    private Integer limit;
    private Integer offset;

    FluentQuery() {
    }

    public FluentQuery where(String... conditions) {
        this.conditions = conditions;
        return this;
    }

    /** e.g. "timestamp" or "timestamp asc" or "a desc, b". */
    public FluentQuery order(String column) {
        this.orderBy = column;
        return this;
    }

    public FluentQuery limit(int value) {
        this.limit = value;
        return this;
    }

    public FluentQuery offset(int value) {
        this.offset = value;
        return this;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return ModelTable.of(modelClass).find(conditions, forward(), limit, offset);
    }

    public <T> T findFirst(Class<T> modelClass) {
        List<T> list = ModelTable.of(modelClass).find(conditions, forward(), 1, offset);
        return list.isEmpty() ? null : list.get(0);
    }

    public <T> T findLast(Class<T> modelClass) {
        List<T> list;
        if (limit == null && offset == null) {
            list = ModelTable.of(modelClass).find(conditions, backward(), 1, null);
            return list.isEmpty() ? null : list.get(0);
        }
        list = find(modelClass);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public int count(Class<?> modelClass) {
        return ModelTable.of(modelClass).count(conditions);
    }

    private String forward() {
        return isEmpty(orderBy) ? "id" : orderBy + ", id";
    }

    /** The order turned around, so that the last row comes first. */
    private String backward() {
        if (isEmpty(orderBy)) {
            return "id DESC";
        }
        StringBuilder sb = new StringBuilder();
        for (String term : orderBy.split(",")) {
            String t = term.trim();
            String lower = t.toLowerCase();
            if (lower.endsWith(" desc")) {
                t = t.substring(0, t.length() - 5).trim() + " ASC";
            } else if (lower.endsWith(" asc")) {
                t = t.substring(0, t.length() - 4).trim() + " DESC";
            } else {
                t = t + " DESC";
            }
            sb.append(t).append(", ");
        }
        return sb.append("id DESC").toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
