/*
 * obtain always builds a new instance; nothing is pooled or reused. obtainInt boxes the int as an
 * Integer in obj.
 */
package com.cysalio.module.base;

/**
 * EventBus payload: an event code in what (see the EVENT_ codes in MyConstants) and an optional
 * object. Two events with the same code are equal, so removeStickyEvent(obtain(code)) removes the
 * sticky event of that code whatever it carries.
 */
public class MsgEvent {
    public int what;
    public Object obj;

    public MsgEvent() {
    }

    public static MsgEvent obtain(int what) {
        return obtain(what, null);
    }

    public static MsgEvent obtain(int what, Object obj) {
        MsgEvent event = new MsgEvent();
        event.what = what;
        event.obj = obj;
        return event;
    }

    public static MsgEvent obtainInt(int what, int value) {
        return obtain(what, value);
    }

    @Override
    public boolean equals(Object o) {
        // obj is ignored, so hash sets and sticky lookups treat events with the same code but
        // different payloads as one; hashCode matches this rule.
        return o instanceof MsgEvent && ((MsgEvent) o).what == what;
    }

    @Override
    public int hashCode() {
        return what;
    }
}
