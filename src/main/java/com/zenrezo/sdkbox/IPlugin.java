package com.zenrezo.sdkbox;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is an interface definition for SDK
 */
public interface IPlugin {


    /**
     * 初始化SDK
     * @param cfg
     */
    public abstract void initPlugin(HashMap<String, String> cfg);

    /**
     * 结合config 中相关识别该方法是否被实现
     * @param methodName 方法名
     * @return 是否被实现
     */
    public abstract boolean isSupportMethod(String methodName);

    /**
     * 获取实现了该功能的SDK
     */
    public abstract ArrayList<Integer> getSupportSdks();

}
