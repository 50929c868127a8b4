// Stand-in for the app's backend servers: a JDK HttpServer that keeps its data in memory (seeded from backend-data.txt).
package stub.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * POST .../{Action} with a form body answers {"Status":1,"Result":...} or {"Status":0,"Result":"reason"};
 * any GET answers a placeholder PNG (image paths) or a small HTML page. Start: java BackendServer.java [port].
 */
public class BackendServer {
    static final String DATA = "stubs/server/stub/backend/backend-data.txt";

    private final HttpServer http;
    private final Map<String, List<Map<String, String>>> data;
    private final List<Map<String, String>> users, cards, goods, news, stations;
    private final List<Map<String, String>> gasRecords, rechargeRecords, exchanges, pushMessages;
    private final List<Map<String, String>> personalMessages = new ArrayList<>(), orders = new ArrayList<>(),
            payOrders = new ArrayList<>(), opinions = new ArrayList<>();
    private final Map<String, String> settings = new HashMap<>(), newsTypes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private final byte[] png;
    private int nextId = 1000;

    /** A refused request: its message becomes the Result of a Status 0 answer. */
    static class Fail extends RuntimeException {
        Fail(String message) {
            super(message);
        }
    }

    private BackendServer(int port) throws IOException {
        data = load(readData());
        users = rows("users");
        cards = rows("cards");
        goods = rows("goods");
        news = rows("news");
        stations = rows("stations");
        gasRecords = rows("gasrecords");
        rechargeRecords = rows("recharges");
        exchanges = rows("exchanges");
        pushMessages = rows("pushmessages");
        personalMessages.addAll(rows("mymessages"));
        for (Map<String, String> r : rows("settings")) settings.put(r.get("key"), r.get("value"));
        for (Map<String, String> r : rows("newstypes")) newsTypes.put(r.get("id"), r.get("name"));
        png = solidPng(new Color(0x9E, 0xB7, 0xD6));
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("backend server did not start", e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code texted to a phone (what its owner reads), or null. */
    public synchronized String lastSms(String phone) {
        return smsCodes.get(phone);
    }

    /** A copy of the account row of a user name, or null. */
    public synchronized Map<String, String> account(String name) {
        Map<String, String> u = find(users, "name", name);
        return u == null ? null : new HashMap<>(u);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("BackendServer listening on 127.0.0.1:" + s.getPort());
    }

    // ---- data file: "[section] col|col|..." then one row per line, fields split by "|" ----

    private static List<String> readData() throws IOException {
        Path path = Paths.get(System.getProperty("backend.data", DATA));
        if (Files.exists(path)) return Files.readAllLines(path, UTF_8);
        try (InputStream in = BackendServer.class.getResourceAsStream("backend-data.txt")) {
            if (in == null) throw new IOException("data file not found: " + path.toAbsolutePath());
            return Arrays.asList(new String(in.readAllBytes(), UTF_8).split("\r?\n"));
        }
    }

    static Map<String, List<Map<String, String>>> load(List<String> lines) {
        Map<String, List<Map<String, String>>> d = new HashMap<>();
        String[] cols = {};
        List<Map<String, String>> rows = new ArrayList<>();
        for (String line : lines) {
            if (line.isBlank() || line.startsWith("#")) continue;
            if (line.startsWith("[")) {
                int end = line.indexOf(']');
                d.put(line.substring(1, end), rows = new ArrayList<>());
                cols = line.substring(end + 1).trim().split("\\|");
                continue;
            }
            String[] f = line.split("\\|", -1);
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < cols.length; i++) row.put(cols[i], i < f.length ? f[i].trim() : "");
            rows.add(row);
        }
        return d;
    }

    private List<Map<String, String>> rows(String section) {
        return data.computeIfAbsent(section, k -> new ArrayList<>());
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path == null) path = "/";
            Map<String, String> p = form(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod())) {
                p.putAll(form(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
                Map<String, Object> reply;
                synchronized (this) {
                    try {
                        reply = dispatch(path.substring(path.lastIndexOf('/') + 1), p);
                    } catch (Fail f) {
                        reply = reply(0, f.getMessage());
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                        reply = reply(0, "服务器繁忙，请稍后再试");
                    }
                }
                send(ex, "application/json; charset=utf-8", json(reply).getBytes(UTF_8));
            } else if (path.toLowerCase(Locale.ROOT).matches(".*\\.(png|jpe?g|gif|bmp|webp)")) {
                send(ex, "image/png", png);
            } else {
                String html;
                synchronized (this) {
                    html = htmlPage(path, p);
                }
                send(ex, "text/html; charset=utf-8", html.getBytes(UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
    }

    private static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s == null) return m;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            int i = kv.indexOf('=');
            m.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
        return m;
    }

    private static byte[] solidPng(Color color) {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 16; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, color.getRGB());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Agreement, rules and pay pages; a pay page shows its order as it stands (never paid here). */
    private String htmlPage(String path, Map<String, String> q) {
        String title = path.contains("pay") ? "微信支付" : path.contains("Integral") ? "积分规则"
                : path.contains("Vipcard") ? "用户协议" : path.contains("Users") ? "油卡服务协议" : "页面";
        String body = "<p>" + esc(path) + "</p>";
        Map<String, String> o = find(payOrders, "order", q.get("order"));
        if (o != null) body = "<p>订单号：" + o.get("order") + "</p><p>金额：" + o.get("money") + " 元</p><p>状态："
                + ("0".equals(o.get("status")) ? "待支付" : "已支付") + "</p>";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- actions ----

    private Map<String, Object> dispatch(String action, Map<String, String> p) {
        switch (action) {
            // accounts
            case "User_Reg": return register(p);
            case "User_Login": return login(p);
            case "User_Update": return updateUser(p);
            case "User_Update_Password": {
                check(!v(p, "Password").isEmpty(), "密码不能为空");
                user(p).put("password", v(p, "Password"));
                return reply(1, "修改成功");
            }
            case "User_Update_Paypass": {
                check(v(p, "Paypass").matches("\\d{6}"), "支付密码须为6位数字");
                user(p).put("paypass", v(p, "Paypass"));
                return reply(1, "设置成功");
            }
            case "User_Ver_Paypass": {
                Map<String, String> u = user(p);
                check(!u.get("paypass").isEmpty(), "您还没有设置支付密码");
                check(u.get("paypass").equals(v(p, "Paypass")), "支付密码错误");
                return reply(1, "验证成功");
            }
            case "User_Update_Push":
                user(p).put("push", v(p, "Push"));
                return reply(1, "绑定成功");
            case "Send_Phone_Code_Reg": {
                check(v(p, "User_Phone").matches("1[3-9]\\d{9}"), "手机号格式不正确");
                check(userByPhone(v(p, "User_Phone")) == null, "该手机号已注册");
                return reply(1, sms(v(p, "User_Phone")));
            }
            case "Send_Phone_Code": {
                check(userByPhone(v(p, "User_Phone")) != null, "该手机号未注册");
                return reply(1, sms(v(p, "User_Phone")));
            }
            case "Get_User_Password": {
                Map<String, String> u = userByPhone(v(p, "User_Tel"));
                check(u != null, "该手机号未注册");
                check(!v(p, "Password").isEmpty(), "密码不能为空");
                check(v(p, "Phone_Code").equals(smsCodes.get(v(p, "User_Tel"))), "验证码有误");
                u.put("password", v(p, "Password"));
                return reply(1, "密码重置成功");
            }
            // cards
            case "User_Reg_Cardnumber": return registerCard(p);
            case "Get_Phone_Code": {
                Map<String, String> c = find(cards, "number", v(p, "User_number"));
                check(c != null, "该身份证号没有开卡记录，请到加油站开卡");
                check(c.get("user").isEmpty(), "该油卡已绑定其他账号");
                return reply(1, sms(c.get("tel")));
            }
            case "User_binding_Cardnumber": return bindCard(p);
            case "Get_usercoding": {
                Map<String, String> c = find(cards, "cardno", v(p, "User_Cardnumber"));
                check(c != null, "卡号不存在");
                if ("A".equals(c.get("khbm")) && !c.get("opens").isEmpty()) c.put("khbm", c.get("opens"));
                check(!"A".equals(c.get("khbm")), "您的油卡还未开通，请到加油站开卡!");
                return reply(1, c.get("khbm"));
            }
            case "User_Get_Balance": {
                Map<String, String> c = card(p);
                Map<String, Object> r = reply(1, c.get("balance"));
                r.put("Amount", c.get("amount"));
                return r;
            }
            case "Recharge": return recharge(p);
            case "Recharge_Log": return page(by(rechargeRecords, "cardno", card(p).get("cardno"), "xtrq"), p);
            // points and mall
            case "User_Get_Integral": return reply(1, card(p).get("points"));
            case "User_Get_Integralrec": return page(by(exchanges, "cardno", card(p).get("cardno"), "xtrq"), p);
            case "User_Get_Balancerec": return page(by(gasRecords, "cardno", card(p).get("cardno"), "xtrq"), p);
            case "Get_Goods": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> g : goods)
                    if ("1".equals(g.get("shelves")) && (!"1".equals(v(p, "Is_Index")) || "1".equals(g.get("is_index")))
                            && (!"1".equals(v(p, "Is_Popular")) || "1".equals(g.get("is_popular"))))
                        list.add(good(g));
                return page(list, p);
            }
            case "Get_Goods_Info": return reply(1, good(goodById(v(p, "Goods_Id"))));
            case "Add_Order": return addOrder(p);
            // places
            case "Get_Stations": return nearStations(p);
            case "Get_Stations_Like": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> s : stations)
                    if (s.get("stations_name").contains(v(p, "Stations_Name"))) list.add(station(s));
                return reply(1, list);
            }
            case "Get_Stations_Info": {
                Map<String, String> s = find(stations, "id", v(p, "Stations_ID"));
                check(s != null, "加油站不存在");
                Map<String, Object> r = station(s);
                List<Object> yp = new ArrayList<>();
                for (String oil : s.get("oils").split(";")) {
                    String[] np = oil.split("=");
                    yp.add(obj("Goods_Name", np[0], "Goods_info", np[0] + "-" + np[1] + ",", "Is_com", 1, "Is_vip", 1,
                            "Is_bus", 1, "Is_truck", 1, "Low_Price", np[1]));
                }
                r.put("yp", yp);
                return reply(1, r);
            }
            case "Get_Region": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> r : rows("regions"))
                    if (r.get("parent").equals(v(p, "Region_ID"))) list.add(obj("id", r.get("id"), "name", r.get("name")));
                return reply(1, list);
            }
            case "Get_Since": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> s : rows("since"))
                    if (s.get("city").equals(v(p, "City")) && s.get("area").equals(v(p, "Area")))
                        list.add(obj("id", s.get("id"), "name", s.get("name"), "contact", s.get("contact"),
                                "tel", s.get("tel"), "adder", s.get("adder")));
                return reply(1, list);
            }
            // content
            case "Get_Carousel": {
                List<Object> city = new ArrayList<>(), other = new ArrayList<>();
                String name = v(p, "Address_name").replaceAll("市$", "");
                for (Map<String, String> c : rows("carousel")) {
                    Map<String, Object> item = obj("title", c.get("title"), "image", c.get("image"), "url", c.get("url"));
                    if (c.get("city").equals("*")) other.add(item);
                    else if (!name.isEmpty() && c.get("city").replaceAll("市$", "").equals(name)) city.add(item);
                }
                return reply(1, city.isEmpty() ? other : city);
            }
            case "Get_Promotions": return reply(1, newsOf("3"));
            case "Get_Oildynamics": {
                List<Object> list = new ArrayList<>();
                for (Map<String, String> o : rows("oildynamics"))
                    list.add(obj("oilname", o.get("oilname"), "oilprice", o.get("oilprice"), "status", num(o.get("status"))));
                return reply(1, list);
            }
            case "Get_News": {
                String type = v(p, "Type_Id");
                check(newsTypes.containsKey(type), "新闻类型不存在");
                Map<String, Object> r = page(newsOf(type), p);
                r.put("Tyte_Name", newsTypes.get(type));
                return r;
            }
            case "Get_News_Info": {
                Map<String, String> n = find(news, "id", v(p, "News_ID"));
                check(n != null, "该信息不存在");
                return reply(1, message(n, 1));
            }
            case "Get_Tel": return reply(1, settings.get("hotline"));
            case "Add_Opinion": {
                check(!v(p, "Content").trim().isEmpty(), "请输入反馈内容");
                opinions.add(row("title", v(p, "Title"), "content", v(p, "Content"), "time", now()));
                return reply(1, "提交成功，感谢您的反馈");
            }
            case "Get_Push_Message": {
                List<Object> list = new ArrayList<>();
                if ("2".equals(v(p, "Push_Type"))) {
                    for (Map<String, String> m : personalMessages)
                        if (m.get("user").equals(v(p, "User_Id"))) list.add(0, message(m, 0));
                } else {
                    for (Map<String, String> m : pushMessages) list.add(0, message(m, 0));
                }
                return page(list, p);
            }
            case "Get_Push_Message_Info": {
                Map<String, String> m = find(pushMessages, "id", v(p, "Push_ID"));
                if (m == null) m = find(personalMessages, "id", v(p, "Push_ID"));
                check(m != null, "该消息不存在");
                return reply(1, message(m, 0));
            }
            case "Get_Version": {
                Map<String, String> ver = rows("version").get(0);
                return reply(1, obj("Version_Code", num(ver.get("Version_Code")), "Version_Name", ver.get("Version_Name"),
                        "Url", ver.get("Url"), "Content", ver.get("Content")));
            }
            default:
                throw new Fail("未知的接口：" + action);
        }
    }

    private Map<String, Object> register(Map<String, String> p) {
        String name = v(p, "User_Name");
        check(name.matches("1[3-9]\\d{9}"), "手机号格式不正确");
        check(!v(p, "User_Password").isEmpty(), "密码不能为空");
        check(userByPhone(name) == null, "该手机号已注册");
        check(v(p, "Phone_Code").equals(smsCodes.get(name)), "验证码有误");
        users.add(row("id", "" + nextId++, "name", name, "password", v(p, "User_Password"), "paypass", "", "tel", name,
                "truename", "", "sex", "", "email", "", "level", "1", "number", "", "carnumber", "",
                "regtime", now(), "logintime", now(), "push", ""));
        return reply(1, "注册成功");
    }

    private Map<String, Object> login(Map<String, String> p) {
        Map<String, String> u = find(users, "name", v(p, "User_Name"));
        check(u != null && u.get("password").equals(v(p, "User_Password")), "用户名或密码错误");
        Map<String, String> c = find(cards, "user", u.get("id"));
        Map<String, Object> r = obj("User_Id", u.get("id"), "User_Name", u.get("name"), "User_Truename", u.get("truename"),
                "User_Sex", u.get("sex"), "User_Tel", u.get("tel"), "User_Email", u.get("email"), "User_Level", u.get("level"),
                "User_Integral", c == null ? "0" : c.get("points"), "User_Balance", c == null ? "0.00" : c.get("balance"),
                "User_Regtime", u.get("regtime"), "User_Logintime", u.get("logintime"), "User_Number", u.get("number"),
                "User_Carnumber", u.get("carnumber"), "User_Coding", c == null ? "" : c.get("khbm"),
                "User_Is_Paypass", u.get("paypass").isEmpty() ? "0" : "1");
        if (c != null) r.put("User_Cardnumber", c.get("cardno"));
        u.put("logintime", now());
        return reply(1, r);
    }

    private Map<String, Object> updateUser(Map<String, String> p) {
        Map<String, String> u = user(p);
        String[][] keys = {{"True_name", "truename"}, {"Sex", "sex"}, {"Tel", "tel"}, {"Email", "email"},
                {"User_number", "number"}, {"Car_number", "carnumber"}};
        for (String[] k : keys) {
            if (!p.containsKey(k[0])) continue;
            String value = v(p, k[0]);
            if (k[0].equals("Sex")) check(value.equals("1") || value.equals("2"), "性别只能是男或女");
            if (k[0].equals("Tel")) check(value.matches("1[3-9]\\d{9}"), "手机号格式不正确");
            u.put(k[1], value);
            return reply(1, "保存成功");
        }
        throw new Fail("没有要修改的资料");
    }

    private Map<String, Object> registerCard(Map<String, String> p) {
        Map<String, String> u = user(p);
        check(find(cards, "user", u.get("id")) == null, "您已经有油卡了");
        check(!v(p, "True_name").isEmpty() && !v(p, "User_number").isEmpty(), "请填写姓名和身份证号");
        check(find(cards, "number", v(p, "User_number")) == null, "该身份证号已办理过油卡");
        Map<String, String> near = nearest(dbl(v(p, "Lon")), dbl(v(p, "Lat")));
        String id = "" + nextId++;
        Map<String, String> c = row("cardno", "910000000000" + id, "khbm", "A", "opens", "K" + id,
                "holder", v(p, "True_name"), "number", v(p, "User_number"), "tel", v(p, "Tel"),
                "carnumber", v(p, "Car_number"), "balance", "0.00", "amount", "0.00", "points", "0",
                "station", near == null ? "" : near.get("id"), "user", u.get("id"));
        cards.add(c);
        u.put("truename", c.get("holder"));
        u.put("number", c.get("number"));
        u.put("carnumber", c.get("carnumber"));
        if (!c.get("tel").isEmpty()) u.put("tel", c.get("tel"));
        addMessage(u, "油卡申请成功", "您的油卡" + c.get("cardno") + "已申请成功，请到" + stationName(c) + "开卡。");
        return reply(1, obj("Cardno", c.get("cardno"), "Kc_khbm", c.get("khbm")));
    }

    private Map<String, Object> bindCard(Map<String, String> p) {
        Map<String, String> u = user(p);
        check(find(cards, "user", u.get("id")) == null, "您已经绑定过油卡了");
        Map<String, String> c = find(cards, "number", v(p, "User_number"));
        check(c != null, "该身份证号没有开卡记录，请到加油站开卡");
        check(c.get("user").isEmpty(), "该油卡已绑定其他账号");
        check(v(p, "Phone_Code").equals(smsCodes.get(c.get("tel"))), "验证码有误");
        c.put("user", u.get("id"));
        u.put("number", c.get("number"));
        if (u.get("truename").isEmpty()) u.put("truename", c.get("holder"));
        if (u.get("carnumber").isEmpty()) u.put("carnumber", c.get("carnumber"));
        addMessage(u, "油卡绑定成功", "您已成功绑定油卡" + c.get("cardno") + "。");
        return reply(1, obj("Cardno", c.get("cardno"), "Kc_khbm", c.get("khbm")));
    }

    /** Creates an unpaid order; nothing here pays it, so the balance never changes. */
    private Map<String, Object> recharge(Map<String, String> p) {
        Map<String, String> u = user(p);
        Map<String, String> c = find(cards, "user", u.get("id"));
        check(c != null, "请先绑定油卡");
        check(v(p, "Pay_money").matches("\\d{1,6}") && Integer.parseInt(v(p, "Pay_money")) > 0, "充值金额无效");
        String order = "R" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + nextId++;
        payOrders.add(row("order", order, "user", u.get("id"), "cardno", c.get("cardno"), "money", v(p, "Pay_money"),
                "pay", v(p, "Pay_Name"), "status", "0", "time", now()));
        if ("微信".equals(v(p, "Pay_Name"))) {
            Map<String, Object> r = reply(1, "http://app.fuel-card.example/API/pay/wxpay.html?order=" + order);
            r.put("url", "http://app.fuel-card.example/");
            return r;
        }
        return reply(1, "partner=&quot;stub&quot;&amp;out_trade_no=&quot;" + order + "&quot;&amp;subject=&quot;油卡充值&quot;"
                + "&amp;total_fee=&quot;" + v(p, "Pay_money") + "&quot;&amp;sign_type=&quot;RSA&quot;");
    }

    /** Copies of the recharge orders of a card, oldest first (none is ever paid here). */
    public synchronized List<Map<String, String>> payOrders(String cardno) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> o : payOrders) if (o.get("cardno").equals(cardno)) list.add(new HashMap<>(o));
        return list;
    }

    /** Checks stock and points, then deducts both and writes the exchange record. */
    private Map<String, Object> addOrder(Map<String, String> p) {
        Map<String, String> u = user(p);
        Map<String, String> c = card(p);
        Map<String, String> g = goodById(v(p, "Goods_Id"));
        check("1".equals(g.get("shelves")), "该商品已下架");
        int n = (int) dbl(v(p, "Goods_Num"));
        check(n > 0, "兑换数量无效");
        boolean express = "1".equals(v(p, "Order_Type"));
        check(!express || !v(p, "Order_Address").isEmpty(), "请填写详细地址");
        check(express || find(rows("since"), "id", v(p, "Order_Since")) != null, "请选择自提点");
        check(Integer.parseInt(g.get("stock")) >= n, "库存不足");
        double cost = dbl(g.get("goods_integral")) * n + (express ? dbl(g.get("freight")) : 0);
        check(dbl(c.get("points")) >= cost, "积分不足");
        c.put("points", points(dbl(c.get("points")) - cost));
        g.put("stock", "" + (Integer.parseInt(g.get("stock")) - n));
        String id = "" + nextId++;
        orders.add(row("id", id, "user", u.get("id"), "cardno", c.get("cardno"), "goods", g.get("id"), "num", "" + n,
                "points", points(cost), "type", express ? "1" : "2", "address", v(p, "Order_Address"),
                "since", v(p, "Order_Since"), "region", v(p, "Order_Province") + "," + v(p, "Order_City") + "," + v(p, "Order_County")));
        exchanges.add(row("cardno", c.get("cardno"), "khbm", c.get("khbm"), "jbrq", iso().substring(0, 10), "xtrq", iso(),
                "zsbz", g.get("goods_name"), "lpjb", points(cost), "qtbm", g.get("good_num"), "qtsl", "" + n,
                "skr", u.get("truename"), "jyzmc", stationName(c)));
        addMessage(u, "兑换成功", "您已用" + points(cost) + "积分兑换" + g.get("goods_name") + " × " + n + "，订单号" + id + "。");
        return reply(1, good(g));
    }

    private Map<String, Object> nearStations(Map<String, String> p) {
        check(!v(p, "Lon").isEmpty() && !v(p, "Lat").isEmpty(), "定位失败，请稍后再试");
        double lon = dbl(v(p, "Lon")), lat = dbl(v(p, "Lat")), radius = v(p, "Radius").isEmpty() ? 5 : dbl(v(p, "Radius"));
        List<Map<String, String>> near = new ArrayList<>();
        for (Map<String, String> s : stations) if (km(s, lon, lat) <= radius) near.add(s);
        check(!near.isEmpty(), "附近没有加油站");
        near.sort(Comparator.comparingDouble(s -> km(s, lon, lat)));
        List<Object> list = new ArrayList<>();
        for (Map<String, String> s : near) list.add(station(s));
        return reply(1, list);
    }

    private Map<String, String> nearest(double lon, double lat) {
        Map<String, String> best = null;
        for (Map<String, String> s : stations) if (best == null || km(s, lon, lat) < km(best, lon, lat)) best = s;
        return best;
    }

    /** Great-circle distance in km between a station and a point. */
    private static double km(Map<String, String> s, double lon, double lat) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(dbl(s.get("lat")));
        double dLa = la2 - la1, dLo = Math.toRadians(dbl(s.get("lon")) - lon);
        double h = Math.pow(Math.sin(dLa / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLo / 2), 2);
        return 2 * 6371.0 * Math.asin(Math.sqrt(h));
    }

    // ---- lookups and shapes ----

    private Map<String, String> user(Map<String, String> p) {
        Map<String, String> u = find(users, "id", v(p, "User_Id"));
        check(u != null, "用户不存在，请重新登录");
        return u;
    }

    private Map<String, String> userByPhone(String phone) {
        Map<String, String> u = find(users, "name", phone);
        return u != null || phone.isEmpty() ? u : find(users, "tel", phone);
    }

    /** The card named by User_Cardnumber, else by a real User_Coding, else the card of User_Id. */
    private Map<String, String> card(Map<String, String> p) {
        Map<String, String> c = find(cards, "cardno", v(p, "User_Cardnumber"));
        String code = v(p, "User_Coding");
        if (c == null && !code.equals("A")) c = find(cards, "khbm", code);
        if (c == null && !v(p, "User_Id").isEmpty()) c = find(cards, "user", v(p, "User_Id"));
        check(c != null, "没有找到油卡信息");
        return c;
    }

    private Map<String, String> goodById(String id) {
        Map<String, String> g = find(goods, "id", id);
        check(g != null, "商品不存在");
        return g;
    }

    private Map<String, Object> good(Map<String, String> g) {
        Map<String, Object> r = new LinkedHashMap<>(g);
        r.put("is_index", num(g.get("is_index")));
        r.put("is_popular", num(g.get("is_popular")));
        r.put("goods_freight", r.remove("freight"));
        return r;
    }

    private static Map<String, Object> station(Map<String, String> s) {
        Map<String, Object> r = new LinkedHashMap<>(s);
        r.remove("oils");
        return r;
    }

    private String stationName(Map<String, String> card) {
        Map<String, String> s = find(stations, "id", card.get("station"));
        return s == null ? "加油站" : s.get("stations_name");
    }

    /** News of one type, newest first. */
    private List<Object> newsOf(String type) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> n : by(news, "type", type, "Addtime")) list.add(message(n, 1));
        return list;
    }

    /** One news item or push message in the shape MessageVo and PushMessageVo read. */
    private static Map<String, Object> message(Map<String, String> m, int status) {
        return obj("id", m.get("id"), "Title", m.get("Title"), "Mintitle", m.get("Mintitle"), "Content", m.get("Content"),
                "Addtime", m.get("Addtime"), "pushtime", m.getOrDefault("pushtime", ""), "status", status,
                "path", m.getOrDefault("path", ""));
    }

    private void addMessage(Map<String, String> u, String title, String content) {
        String t = now();
        personalMessages.add(row("id", "" + nextId++, "user", u.get("id"), "Title", title, "Mintitle", "订单和物流",
                "Content", content, "Addtime", t, "pushtime", t));
    }

    /** Texts a new code to the phone; the answer tells only that it was sent. */
    private String sms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        // No text message is sent here: the code is only printed and stored for lastSms to read,
        // while the real service texts it to the phone.
        System.out.println("BackendServer SMS to " + phone + ": " + code);
        smsCodes.put(phone, code);
        return "验证码已发送";
    }

    /** Rows whose key equals value, newest first by sortKey. */
    private static List<Map<String, String>> by(List<Map<String, String>> rows, String key, String value, String sortKey) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> r : rows) if (r.get(key).equals(value)) list.add(r);
        list.sort((a, b) -> b.get(sortKey).compareTo(a.get(sortKey)));
        return list;
    }

    private static Map<String, String> find(List<Map<String, String>> rows, String key, String value) {
        if (value == null || value.isEmpty()) return null;
        for (Map<String, String> r : rows) if (value.equals(r.get(key))) return r;
        return null;
    }

    private static Map<String, Object> page(List<?> all, Map<String, String> p) {
        int size = Math.max(1, (int) dbl(v(p, "PageSize").isEmpty() ? "15" : v(p, "PageSize")));
        int current = Math.max(1, (int) dbl(v(p, "CurrentPage").isEmpty() ? "1" : v(p, "CurrentPage")));
        int from = (int) Math.min(all.size(), (long) (current - 1) * size), to = Math.min(all.size(), from + size);
        Map<String, Object> r = reply(1, new ArrayList<>(all.subList(from, to)));
        r.put("TotalCount", all.size());
        r.put("TotalPages", Math.max(1, (all.size() + size - 1) / size));
        return r;
    }

    // ---- small helpers ----

    /** A parameter: "" when absent, empty or the text "null". */
    private static String v(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null || s.equals("null") ? "" : s;
    }

    private static void check(boolean ok, String message) {
        if (!ok) throw new Fail(message);
    }

    private static Map<String, Object> reply(int status, Object result) {
        return obj("Status", status, "Result", result);
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> row(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return m;
    }

    private static double dbl(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static int num(String s) {
        return (int) dbl(s);
    }

    private static String points(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.format("%.2f", d);
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    private static String iso() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
    }

    // ---- JSON writer ----

    static String json(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    private static void write(StringBuilder b, Object o) {
        if (o == null) {
            b.append("null");
        } else if (o instanceof Number || o instanceof Boolean) {
            b.append(o);
        } else if (o instanceof Map) {
            String sep = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                sep = ",";
                string(b, e.getKey().toString());
                b.append(':');
                write(b, e.getValue());
            }
            b.append(sep.equals("{") ? "{}" : "}");
        } else if (o instanceof Collection) {
            String sep = "[";
            for (Object item : (Collection<?>) o) {
                b.append(sep);
                sep = ",";
                write(b, item);
            }
            b.append(sep.equals("[") ? "[]" : "]");
        } else {
            string(b, o.toString());
        }
    }

    private static void string(StringBuilder b, String s) {
        b.append('"');
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c == '\n') b.append("\\n");
            else if (c == '\r') b.append("\\r");
            else if (c == '\t') b.append("\\t");
            else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        b.append('"');
    }
}
