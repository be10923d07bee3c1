package com.dl.common.base;

/**
 * Model 基类，各页面的 Model 继承它并实现自己 Contract 中的 Model 接口。
 */
public class BaseModel implements IModel {
}
