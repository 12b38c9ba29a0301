/*
 * Declares a callback that receives an IFilter once that filter has been created.
 */
package com.evmevia.tfilter.finterfaces;

import com.evmevia.tfilter.filters.IFilter;

/**
 * 滤镜创建完成接口
 */

public interface IFilterCreated {
    void filterCreated(IFilter filter);
}
