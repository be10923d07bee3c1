package com.dl.common.base;

/**
 * MVP 数据层的标记接口，各页面 Contract 的 Model 继承它。
 */
public interface IModel {
}
