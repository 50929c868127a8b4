/*
 * Carries an operation result: a status compared against SUCCESS, FAILURE or ERROR, an optional
 * message and data, and a lazily created map of extra named attributes. Instances come only from
 * the static build methods.
 */
package com.bellevex.phj.android.app.model;

import java.util.HashMap;
import java.util.Map;

public class Action {
    //操作状态
    public int status;
    public static final int SUCCESS = 1;//成功
    public static final int FAILURE = 0;//失败
    public static final int ERROR = -1;//异常
    //返回信息
    public String message;
    //泛型代表操作的数据元
    public Object data;
    //加入其他动态属性
    private Map<String, Object> attribute;

    private Action(int status) {
        this.status = status;
    }

    public static Action build(int status) {
        return new Action(status);
    }
    public static Action buildMessage(int status, String message){
        Action action = new Action(status);
        action.message = message;
        return action;
    }
    public static Action buildData(int status, Object data) {
        Action action = new Action(status);
        action.data = data;
        return action;
    }

    public static Action build(int status, String message, Object data) {
        Action action = new Action(status);
        action.message = message;
        action.data = data;
        return action;
    }

    /**
     * Unchecked cast: a wrong type surfaces as ClassCastException where the caller assigns the
     * result.
     */
    public <T> T getData() {
        return (T) data;
    }

    /**
     * 设置自定义属性(Attribute)参数
     *
     * @param key
     * @param value
     */
    public void addAttribute(String key, Object value) {
        // The map is created on first use, so an Action without attributes holds none.
        if (attribute == null) {
            attribute =  new HashMap<>();
        }
        attribute.put(key, value);
    }
    /**
     * 获取自定义属性(Attribute)参数
     *
     * @param key String
     * @return Object
     */
    public <T> T getAttribute(String key) {
        T t;
        // A missing key and a key stored with a null value both give null.
        if(attribute != null && attribute.containsKey(key))
            t = (T)attribute.get(key);
        else
            t = null;
        return t;
    }

    /**
     * Any other status, e.g. 2, makes all three checks false.
     */
    public boolean isSuccess(){
        return this.status == SUCCESS;
    }

    public boolean isFail(){
        return this.status == FAILURE;
    }

    public boolean isError(){
        return this.status == ERROR;
    }

}
