/*
 * Wraps a single conflict flag that is set in the constructor and can be changed later through
 * setConflict.
 */
package com.cysalio.bean.im;

public class ConflictInfo {
    private boolean isConflict;

    public boolean isConflict() {
        return isConflict;
    }

    public void setConflict(boolean conflict) {
        isConflict = conflict;
    }

    public ConflictInfo(boolean isConflict) {
        this.isConflict = isConflict;
    }
}
