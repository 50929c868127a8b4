/*
 * Holds the logged-in user on top of UserVo. It adds a coupon amount, getters for user code,
 * number and phone that never return null, display formatters and persistence. save writes the
 * whole object as fastjson text into shared preferences. The overriding setters carry no
 * annotation, so that text can be read back by property name. The Format getters turn empty values
 * into '未设置' for display, and isComplete checks the same six fields those getters show.
 */
package com.tortato.zc.casing.model.vo;

import com.alibaba.fastjson.JSON;
import com.bellevex.phj.android.app.application.BaseApplication;
import com.bellevex.phj.android.util.SharedPerUtil;
import com.bellevex.phj.android.util.StringUtil;

/**
 * 当前登录用户. Kept in "shared.user.info" under UserVo's property names, so each setter is
 * overridden to drop UserVo's server-key annotation.
 */
public class SessionUserVo extends UserVo {
    private String amount;//优惠券金额

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    @Override
    public void setUserId(String userId) {
        super.setUserId(userId);
    }

    @Override
    public void setUserName(String userName) {
        super.setUserName(userName);
    }

    @Override
    public void setTrueName(String trueName) {
        super.setTrueName(trueName);
    }

    @Override
    public void setSex(String sex) {
        super.setSex(sex);
    }

    @Override
    public void setTelPhone(String telPhone) {
        super.setTelPhone(telPhone);
    }

    @Override
    public void setEmail(String email) {
        super.setEmail(email);
    }

    @Override
    public void setLevel(String level) {
        super.setLevel(level);
    }

    @Override
    public void setIntegral(String integral) {
        super.setIntegral(integral);
    }

    @Override
    public void setBalance(String balance) {
        super.setBalance(balance);
    }

    @Override
    public void setRegTime(String regTime) {
        super.setRegTime(regTime);
    }

    @Override
    public void setLoginTime(String loginTime) {
        super.setLoginTime(loginTime);
    }

    @Override
    public void setNumber(String number) {
        super.setNumber(number);
    }

    @Override
    public void setCarNumber(String carNumber) {
        super.setCarNumber(carNumber);
    }

    @Override
    public void setCardNumber(String cardNumber) {
        super.setCardNumber(cardNumber);
    }

    @Override
    public void setUserCode(String userCode) {
        super.setUserCode(userCode);
    }

    @Override
    public void setIsSetPassword(String isSetPassword) {
        super.setIsSetPassword(isSetPassword);
    }

    // Callers compare these three with equals or call toString on them, so null reads as "".
    @Override
    public String getUserCode() {
        // A null code becomes "", so user.getUserCode().equals("") is how callers test for a
        // missing user code without risking an exception.
        return nonNull(super.getUserCode());
    }

    @Override
    public String getNumber() {
        return nonNull(super.getNumber());
    }

    @Override
    public String getTelPhone() {
        return nonNull(super.getTelPhone());
    }

    /**
     * True when every field of the personal info screen is filled.
     */
    public boolean isComplete() {
        // Any one empty field makes the result false. A sex value such as "3" counts as filled
        // here, yet getFormatSex shows it as unset.
        return !StringUtil.isEmpty(getTrueName()) && !StringUtil.isEmpty(getSex())
                && !StringUtil.isEmpty(getTelPhone()) && !StringUtil.isEmpty(getEmail())
                && !StringUtil.isEmpty(getNumber()) && !StringUtil.isEmpty(getCarNumber());
    }

    public String getFormatTrueName() {
        return format(getTrueName());
    }

    public String getFormatSex() {
        // Sex codes: "1" shows 男 and "2" shows 女. Any other value, null included, gets the same
        // text as an empty field.
        if ("1".equals(getSex()))
            return "男";
        if ("2".equals(getSex()))
            return "女";
        return format(null);
    }

    public String getFormatTelPhone() {
        return format(getTelPhone());
    }

    public String getFormatEmail() {
        return format(getEmail());
    }

    public String getFormatNumber() {
        return format(getNumber());
    }

    public String getFormatCarNumber() {
        return format(getCarNumber());
    }

    public void save() {
        // Stores the whole object, amount included, as JSON. Setters change only memory, so call
        // save after each change that must outlast the process.
        SharedPerUtil.put(BaseApplication.getInstance().getApplicationContext(), "shared.user.info", JSON.toJSONString(this));
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static String format(String value) {
        // Example: format("") gives "未设置" and format("abc") gives "abc".
        return StringUtil.isEmpty(value) ? "未设置" : value;
    }
}
