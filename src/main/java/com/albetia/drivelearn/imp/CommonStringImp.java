/*
 * Lets any type expose an ID and a name through one interface.
 */
package com.albetia.drivelearn.imp;

/**
 * 通用的id和名称接口
 */
public interface CommonStringImp {

    String getId();

    String getName();

}
