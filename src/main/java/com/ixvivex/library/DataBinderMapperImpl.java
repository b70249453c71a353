/*
 * Data-binding mapper subclass that overrides nothing and only holds a static, zero-capacity
 * SparseIntArray.
 */
package com.ixvivex.library;

import android.databinding.DataBinderMapper;
import android.util.SparseIntArray;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray emptyIntArray = new SparseIntArray(0);
}
