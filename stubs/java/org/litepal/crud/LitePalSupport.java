// Stands in for LitePal 3 (org.litepal.crud.LitePalSupport), which no registry here serves.
package org.litepal.crud;

import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Base class of the stored models. A model is tied to its row by the row id it got from save()
 * or from a query; the id is transient, so Gson and Java serialization leave it out.
 */
public class LitePalSupport {

    private static final String TAG = "LitePal";

    /** Row id, 0 while the model is not saved. */
    transient long baseObjId;

    /** Columns that the next updateAll writes with their default value. */
    private transient Set<String> fieldsToSetToDefault;

    /**
     * Inserts the model, or writes all its fields to its row when it is already saved (and
     * inserts it again under the same id if that row has been deleted meanwhile).
     */
    public boolean save() {
        try {
            ModelTable table = ModelTable.of(getClass());
            if (baseObjId > 0 && table.updateById(this, baseObjId) > 0) {
                table.giveId(this, baseObjId);
                return true;
            }
            long id = table.insert(this, baseObjId);
            if (id == -1) {
                return false;
            }
            baseObjId = id;
            table.giveId(this, id);
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "save " + getClass().getSimpleName() + " failed", e);
            return false;
        }
    }

    /**
     * Writes to every row matching the conditions (all rows when there are none) the fields that
     * differ from their default value, plus the fields named by setToDefault. Returns the rows
     * changed.
     */
    public int updateAll(String... conditions) {
        Set<String> toDefault = fieldsToSetToDefault != null ? fieldsToSetToDefault : new HashSet<String>();
        int rows = ModelTable.of(getClass()).updateAll(this, toDefault, conditions);
        fieldsToSetToDefault = null;
        return rows;
    }

    /** Deletes the model's row; returns the rows deleted (0 when it is not saved). */
    public int delete() {
        if (baseObjId <= 0) {
            return 0;
        }
        int rows = ModelTable.of(getClass()).deleteById(baseObjId);
        baseObjId = 0;
        return rows;
    }

    /** Makes the next updateAll write this field with its default value (0, false or null). */
    public void setToDefault(String fieldName) {
        if (fieldsToSetToDefault == null) {
            fieldsToSetToDefault = new HashSet<>();
        }
        fieldsToSetToDefault.add(ModelTable.column(fieldName));
    }
}
