/*
 * Carries a user id together with a list of contacts, each being a name plus a list of phone
 * strings in the nested ContactInfosEntity. The setters keep the very lists passed in and the
 * getters return them, so changing a returned list changes the bean. The outer toString prints
 * each contact through the list's own string form.
 */
package com.velrodex.easy.miaoxin.entities;

import java.util.List;

public class ContactBean {
    private List<ContactInfosEntity> contactInfos;
    /**
     * A primitive int, so it is 0 until setUserId is called.
     */
    private int userId;

    public void setContactInfos(List<ContactInfosEntity> contactInfos) {
        this.contactInfos = contactInfos;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public List<ContactInfosEntity> getContactInfos() {
        return contactInfos;
    }

    public int getUserId() {
        return userId;
    }


    /**
     * Static nested, so instances can be made without an outer ContactBean.
     */
    public static class ContactInfosEntity {
        private String contactName;
        private List<String> phones;

        public void setContactName(String contactName) {
            this.contactName = contactName;
        }

        public void setPhones(List<String> phones) {
            this.phones = phones;
        }

        public String getContactName() {
            return contactName;
        }

        public List<String> getPhones() {
            return phones;
        }

        @Override
        public String toString() {
            return "ContactInfosEntity{" +
                    "contactName='" + contactName + '\'' +
                    ", phones=" + phones +
                    '}';
        }
    }

    @Override
    public String toString() {
        return "ContactBean{" +
                "contactInfos=" + contactInfos +
                ", userId=" + userId +
                '}';
    }
}
