/*
 * A read model of postage terms in which only the default address can change: setDefaultAddress
 * replaces it, and every other field has a getter only. Until a deserializer fills them, the
 * getters return null or zero.
 */
package com.cysalio.bean;

/**
 * Postage terms: the fee (yuan), the most items one parcel takes, how many items ship free, and
 * the user's default address.
 */
public class Express {
    private String postageId;
    private float rmb;
    private int postCountLimit;
    private int freePostCount;
    /**
     * Null when no address was given; getDefaultAddress returns the same object that was last
     * assigned.
     */
    private AddressBean defaultAddress;

    public String getPostageId() {
        return postageId;
    }

    public float getRmb() {
        return rmb;
    }

    public int getPostCountLimit() {
        return postCountLimit;
    }

    public int getFreePostCount() {
        return freePostCount;
    }

    public AddressBean getDefaultAddress() {
        return defaultAddress;
    }

    public void setDefaultAddress(AddressBean defaultAddress) {
        this.defaultAddress = defaultAddress;
    }

    /**
     * An address with a getter and setter for nearly every field, so it can be filled in or edited
     * in place. Its parts run from province through city, area and town down to address.
     */
    public static class AddressBean {
        private String addressId;
        private String name;
        private String phone;
        private String province;
        private String city;
        private String area;
        /**
         * Has a setter but no getter in this class.
         */
        private String areaId;
        private String town;
        private String address;

        public String getAddressId() {
            return addressId;
        }

        public void setAddressId(String addressId) {
            this.addressId = addressId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }

        public void setAreaId(String areaId) {
            this.areaId = areaId;
        }

        public String getTown() {
            return town;
        }

        public void setTown(String town) {
            this.town = town;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }
}
