package com.calnobex.framework.base;

/**
 * 防混淆的实体父类
 */
public class ProguradEntity {
}
