/*
 * Pairs a parameter's name, used to pick its string value from the call's map, with the Java class
 * it is converted to.
 */
package com.lanmera.xwebview.alduin;

/**
 * Des : 方法参数描述
 */
public class ParamDescriptor {

    /**
     * 参数名
     */
    private String name;

    /**
     * 参数类型
     */
    private Class type;


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Class getType() {
        return type;
    }

    public void setType(Class type) {
        this.type = type;
    }
}
