package com.bellevex.phj.android.app.model;

import java.util.List;

/**
 * 分页结果集
 */
public class PageResult<T> {
    /**
     * A plain holder; nothing keeps these counts consistent with datas.
     */
    public int currentPage;//当前页
    public int pageCount;//每页数量
    public int totalPage;//总页数
    public int totalCount;//总数量
    public List<T> datas;//数据集
}
