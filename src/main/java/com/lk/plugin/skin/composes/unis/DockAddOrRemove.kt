package com.lk.plugin.skin.composes.unis

/**
 * 标记 Dock 栏添加或移除操作的参数
 */
@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.VALUE_PARAMETER)
annotation class DockAddOrRemove
