/*
 * Contract for any source that returns a list of LocalVideoBean.
 */
package com.tortalia.shafamoviedx.util;

import com.tortalia.shafamoviedx.bean.LocalVideoBean;

import java.util.List;

public interface AbstructProvider {
    List<LocalVideoBean> getList();
}
