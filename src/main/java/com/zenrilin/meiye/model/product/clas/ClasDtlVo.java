/*
 * One product class, an id and a class name. It has setters, so the client can create or change
 * entries too.
 */
package com.zenrilin.meiye.model.product.clas;

public class ClasDtlVo {
    private String id;
    private String className;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }
}
