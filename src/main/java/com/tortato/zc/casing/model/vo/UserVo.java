/*
 * Holds a user's profile as read from JSON, with fastjson mapping each User_-prefixed key through
 * the annotated setters. Every value, including points, balance and the password flag, is kept as
 * a string, so callers convert values before comparing them or doing arithmetic. Unlike GoodVo and
 * PushMessageVo it is not Parcelable, so it cannot be put into an Intent as a Parcelable extra.
 */
package com.tortato.zc.casing.model.vo;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 用户信息
 */
public class UserVo {

    /**
     * Fields have no defaults, so any key missing from the JSON leaves its field null.
     */
    private String userId;
    private String userName;
    private String trueName;
    private String sex;
    private String telPhone;
    private String email;
    private String level;
    /**
     * Example: {"User_Integral":"350"} stores "350", and a caller must parse it to a number before
     * adding to it.
     */
    private String integral;//用户积分
    private String balance;//用户账户余额
    private String regTime;
    private String loginTime;
    private String number;//会员号码
    private String carNumber;//车牌号
    private String cardNumber;//会员卡号码
    private String userCode;//用户编码
    /**
     * Held as text rather than a boolean, so checks must compare against whatever string the
     * server sends.
     */
    private String isSetPassword;// 用户是否设置了支付密码

    public String getUserId() {
        return userId;
    }

    @JSONField(name = "User_Id")
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    @JSONField(name = "User_Name")
    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTrueName() {
        return trueName;
    }

    @JSONField(name = "User_Truename")
    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getSex() {
        return sex;
    }

    @JSONField(name = "User_Sex")
    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getTelPhone() {
        return telPhone;
    }

    @JSONField(name = "User_Tel")
    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getEmail() {
        return email;
    }

    @JSONField(name = "User_Email")
    public void setEmail(String email) {
        this.email = email;
    }

    public String getLevel() {
        return level;
    }

    @JSONField(name = "User_Level")
    public void setLevel(String level) {
        this.level = level;
    }

    public String getIntegral() {
        return integral;
    }

    @JSONField(name = "User_Integral")
    public void setIntegral(String integral) {
        this.integral = integral;
    }

    public String getBalance() {
        return balance;
    }

    @JSONField(name = "User_Balance")
    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRegTime() {
        return regTime;
    }

    @JSONField(name = "User_Regtime")
    public void setRegTime(String regTime) {
        this.regTime = regTime;
    }

    public String getLoginTime() {
        return loginTime;
    }

    @JSONField(name = "User_Logintime")
    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public String getNumber() {
        return number;
    }

    /**
     * User_Number fills number, which is separate from User_Cardnumber, which fills cardNumber.
     */
    @JSONField(name = "User_Number")
    public void setNumber(String number) {
        this.number = number;
    }

    public String getCarNumber() {
        return carNumber;
    }

    @JSONField(name = "User_Carnumber")
    public void setCarNumber(String carNumber) {
        this.carNumber = carNumber;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    @JSONField(name = "User_Cardnumber")
    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getUserCode() {
        return userCode;
    }

    /**
     * The key is User_Coding, not User_Code, so the JSON name and the property name differ here.
     */
    @JSONField(name = "User_Coding")
    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getIsSetPassword() {
        return isSetPassword;
    }

    @JSONField(name = "User_Is_Paypass")
    public void setIsSetPassword(String isSetPassword) {
        this.isSetPassword = isSetPassword;
    }
}
