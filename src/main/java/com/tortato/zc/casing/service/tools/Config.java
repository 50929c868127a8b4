/*
 * Collects the server addresses and a token key as static constants, and formats Unix timestamps
 * given in seconds for display.
 */
package com.tortato.zc.casing.service.tools;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Config {

    public static final String BASE_URL ="http://api.example/index.php/Home/Api/";       //地址
    public static final String ADRESS_URL="http://api.example/index.php/Home/Api/Get_nowcity";
    public static final String ORDER_URL ="http://shop.example/mobile/mall/Anchor_Order.html";
    public static final String SHOPPING_URL ="http://shop.example/mobile/mall/Anchor_Order_Goods.html";
    public static final String Image_URL = "http://api.example";
    public static final String SECRET_TOKENKEY2 ="YOUR_SECRET_TOKEN_KEY";  //密钥
    /**
     * time is in seconds and is multiplied by 1000 for Date, so 1 gives the instant 1000 ms after
     * the epoch; 0 gives an empty string instead of the epoch date. A new SimpleDateFormat is made
     * on each call.
     */
    public static String formatData(String format, long time) {
        String formatTime;
        if (time == 0) {
            formatTime = "";
        } else {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            formatTime = simpleDateFormat.format(new Date(time * 1000));

        }
        return formatTime;
    }

}
