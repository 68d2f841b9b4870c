/*
 * Holds a type string and a nested context that carries one session string; both levels start with
 * null fields until their setters are called.
 */
package com.mivoria.z1.database.entity;

public class NewNettyEntity {
    private ContextBean context;
    private String type;

    public ContextBean getContext() {
        return context;
    }

    public void setContext(ContextBean context) {
        this.context = context;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * A distinct class from NettyEntity.ContextBean despite the shared simple name.
     */
    public static class ContextBean {
        private String session;

        public String getSession() {
            return session;
        }

        public void setSession(String session) {
            this.session = session;
        }
    }
}
