/*
 * Wraps a single RoomInfo under the reply's roomInfo key.
 */
package com.cysalio.bean.gashapon;

/**
 * The reply to entering a room.
 */
public class RoomBaseInfo {
    public RoomInfo roomInfo;
}
