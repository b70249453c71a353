/*
 * Holds parameter types and converted values in matching order for a reflective call. Both arrays
 * stay null when the target takes no parameters.
 */
package com.lanmera.xwebview.alduin;

/**
 * Des : 包装方法的参数类型及值
 */
public class MethodArguments {

    /**
     * 方法的参数类型
     */
    private Class[] paramTypes;

    /**
     * 方法的参数值
     */
    private Object[] paramValues;

    public Class[] getParamTypes() {
        return paramTypes;
    }

    public void setParamTypes(Class[] paramTypes) {
        this.paramTypes = paramTypes;
    }

    public Object[] getParamValues() {
        return paramValues;
    }

    public void setParamValues(Object[] paramValues) {
        this.paramValues = paramValues;
    }
}
