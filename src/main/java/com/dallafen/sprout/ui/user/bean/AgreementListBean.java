/*
 * Wraps the list of agreement texts. Callers pick entries by position, so the order the server
 * sends decides which text shows where.
 */
package com.dallafen.sprout.ui.user.bean;

import java.util.List;

/**
 * The agreement entries (api/custodyArticlec/getCustodyArticlec): entry 0 is the user agreement,
 * entry 1 "about us".
 */
public class AgreementListBean {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        /**
         * HTML text of the entry.
         */
        private String content;

        public String getContent() {
            return content;
        }
    }
}
