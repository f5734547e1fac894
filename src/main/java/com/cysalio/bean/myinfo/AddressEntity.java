/*
 * Three nested levels: the reply envelope, DataBean with the address list, and one AddrsBean per
 * address. Only is_default has a setter, so the default mark can move between entries in place,
 * while every other field is read-only. AddrsBean alone is Serializable, so one address can be
 * serialized without its envelope.
 */
package com.cysalio.bean.myinfo;

import java.io.Serializable;
import java.util.List;

/**
 * The reply listing the user's addresses {code, msg, data{addrs}}.
 */
public class AddressEntity {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<AddrsBean> addrs;

        public List<AddrsBean> getAddrs() {
            return addrs;
        }

        public static class AddrsBean implements Serializable {
            /**
             * An int here, while Express.AddressBean uses a String addressId.
             */
            private int id;
            private String toname;
            private String phone;
            private String province;
            private String city;
            private String area;
            private String areaId;
            private String jiedao;
            private String addr;
            /**
             * 1 = the default address.
             */
            private int is_default;

            /**
             * Getters return null or zero for any field the reply left out.
             */
            public int getId() {
                return id;
            }

            public String getToname() {
                return toname;
            }

            public String getPhone() {
                return phone;
            }

            public String getProvince() {
                return province;
            }

            public String getCity() {
                return city;
            }

            public String getArea() {
                return area;
            }

            public String getAreaId() {
                return areaId;
            }

            public String getJiedao() {
                return jiedao;
            }

            public String getAddr() {
                return addr;
            }

            public int getIs_default() {
                return is_default;
            }

            public void setIs_default(int is_default) {
                this.is_default = is_default;
            }
        }
    }
}
