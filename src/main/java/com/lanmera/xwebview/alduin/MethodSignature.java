/*
 * Describes a registered bridge method by module class name, method name and parameter
 * descriptors. getSignature builds the registry key in the same module$method format as
 * JsBridgeUtils.buildMethodSign.
 */
package com.lanmera.xwebview.alduin;

import java.util.Arrays;
import java.util.Objects;

/**
 * 方法签名对象，用于标示方法实现
 */
public class MethodSignature {

    /**
     * 方法名
     */
    private String methodName;

    /**
     * 方法实现类的全路径名
     */
    private String moduleName;

    /**
     * 方法参数
     */
    private ParamDescriptor[] params;

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public ParamDescriptor[] getParams() {
        return params;
    }

    public void setParams(ParamDescriptor[] params) {
        this.params = params;
    }

    /**
     * 生成方法签名
     *
     * @return 方法签名
     */
    public String getSignature() {
        // A null field produces the text null in the key, for example null$run.
        return moduleName + "$" + methodName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MethodSignature)) return false;
        MethodSignature that = (MethodSignature) o;
        // Equality also compares the parameter arrays, which the registry key leaves out, so two
        // unequal signatures can share a key.
        return Objects.equals(methodName, that.methodName) &&
                Objects.equals(moduleName, that.moduleName) &&
                Arrays.equals(params, that.params);
    }

    @Override
    public int hashCode() {
        int result = Objects.hash(methodName, moduleName);
        result = 31 * result + Arrays.hashCode(params);
        return result;
    }
}
