/*
 * Two levels: list holds the groups, and each HomeType holds its CapsuleToy rooms in roomVos. The
 * outer class has a getter only, while HomeType has setters, so a group can be built or edited in
 * code as well as deserialized.
 */
package com.cysalio.bean;

import java.util.List;

/**
 * The home page's capsule groups, each with its rooms.
 */
public class HomeTypeWrap {
    private List<HomeType> list;

    public List<HomeType> getList() {
        return list;
    }

    /**
     * typeId identifies the group and typeName is its label.
     */
    public static class HomeType {
        private String typeId;
        private String typeName;
        private List<CapsuleToy> roomVos;

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public List<CapsuleToy> getRoomVos() {
            return roomVos;
        }

        public void setRoomVos(List<CapsuleToy> roomVos) {
            this.roomVos = roomVos;
        }
    }
}
