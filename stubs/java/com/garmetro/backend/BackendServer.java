// Replacement for the app's backend (the server under /photography/ that Path.java names), which can't be had:
// a small server on the JDK's com.sun.net.httpserver answering every endpoint the app calls, as ../shared/API.md
// sets out, from state kept in memory (Store). Ads and the featured class come from the data file backend/ads.json.
package com.garmetro.backend;

import com.garmetro.backend.Store.Comment;
import com.garmetro.backend.Store.Master;
import com.garmetro.backend.Store.Money;
import com.garmetro.backend.Store.Order;
import com.garmetro.backend.Store.Product;
import com.garmetro.backend.Store.User;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer implements HttpHandler {

	static final int PAGE = 10; // rows per page of the paged lists
	static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");
	static BackendServer instance;

	public final Store store = new Store();
	final String root; // the path of garmetro.server, e.g. /photography/
	final JSONObject data; // ads.json
	String base; // http://<Host>/photography/ of the request being answered, under the store's lock

	static class Err extends RuntimeException {
		Err(String msg) {
			super(msg);
		}
	}

	BackendServer() throws Exception {
		URI uri = new URI(System.getProperty("garmetro.server", "http://127.0.0.1:18888/photography/"));
		root = uri.getPath();
		data = new JSONObject(new String(BackendServer.class.getResourceAsStream("/backend/ads.json").readAllBytes(), UTF_8));
		HttpServer http = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		http.createContext(root, this);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
	}

	public static void main(String[] args) throws Exception {
		new BackendServer();
		System.out.println("Backend replacement at " + System.getProperty("garmetro.server", "http://127.0.0.1:18888/photography/"));
		Thread.currentThread().join();
	}

	/** Starts the server once per JVM; null when something else already serves the port. */
	public static synchronized BackendServer ensureStarted() {
		if (instance == null) {
			try {
				instance = new BackendServer();
			} catch (BindException e) {
				return null;
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
		return instance;
	}

	public void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath().substring(root.length()), type = "application/json;charset=UTF-8";
			byte[] out;
			if (path.startsWith("files/")) {
				synchronized (store) {
					out = store.files.get(path.substring(6));
				}
				if (out == null) {
					InputStream in = BackendServer.class.getResourceAsStream("/backend/" + path.substring(6));
					out = in == null ? null : in.readAllBytes();
				}
				if (out == null) {
					ex.sendResponseHeaders(404, -1);
					ex.close();
					return;
				}
				type = (out[0] & 0xff) == 0xff ? "image/jpeg" : "image/png";
			} else {
				Map<String, String> p = new HashMap<>();
				Map<String, byte[]> f = new HashMap<>();
				form(ex.getRequestURI().getRawQuery(), p);
				byte[] body = ex.getRequestBody().readAllBytes();
				String ct = ex.getRequestHeaders().getFirst("Content-Type");
				if (ct != null && ct.startsWith("multipart/"))
					multipart(body, ct.replaceAll(".*boundary=\"?([^\";]+).*", "$1"), p, f);
				else
					form(new String(body, UTF_8), p);
				synchronized (store) {
					base = "http://" + ex.getRequestHeaders().getFirst("Host") + root;
					if (path.equals("product/getProductDetail.do")) {
						out = html(p).getBytes(UTF_8);
						type = "text/html;charset=UTF-8";
					} else {
						JSONObject r = o("msg", "成功");
						try {
							r.put("data", call(path, p, f));
						} catch (Err e) {
							r.put("msg", e.getMessage()).put("data", o());
						}
						out = o("result", r).toString().getBytes(UTF_8);
					}
				}
			}
			ex.getResponseHeaders().set("Content-Type", type);
			ex.sendResponseHeaders(200, out.length);
			ex.getResponseBody().write(out);
		} catch (Exception e) {
			e.printStackTrace();
		}
		ex.close();
	}

	JSONObject call(String path, Map<String, String> p, Map<String, byte[]> f) throws Exception {
		Store s = store;
		switch (path) {
		case "user/getCode.do": {
			String code = String.format("%06d", new Random().nextInt(1000000)), js = UUID.randomUUID().toString();
			s.codes.put(js, new String[] {req(p, "account"), code});
			System.out.println("SMS to " + p.get("account") + ": " + code); // stands in for the SMS gateway
			return o("jsessionid", js);
		}
		case "user/registerUser.do":
		case "user/bindRegisterUser.do": {
			String account = req(p, "account"), passwd = req(p, "passwd"), nickName = req(p, "nickName");
			String[] c = s.codes.get(opt(p, "jsessionid"));
			if (c == null || !c[0].equals(account) || !c[1].equals(req(p, "code")))
				throw new Err("验证码错误");
			if (s.userByPhone(account) != null)
				throw new Err("该手机号已注册");
			User u = new User();
			u.id = ++s.seq;
			u.phone = account;
			u.passwd = passwd;
			u.nickName = nickName;
			u.openId = p.get("openId");
			if (!opt(p, "image").isEmpty())
				u.image = p.get("image"); // the WeChat picture
			s.users.put(u.id, u);
			return path.contains("bind") ? o("user", login(u)) : o();
		}
		case "user/login.do": {
			User u = s.userByPhone(req(p, "account"));
			if (u == null)
				throw new Err("用户不存在");
			if (!u.passwd.equals(req(p, "passwd")))
				throw new Err("密码错误");
			return o("user", login(u));
		}
		case "user/logout.do":
		case "user/exit.do":
			me(p);
			return o();
		case "user/perfectUserInfo1.do": {
			User u = me(p);
			u.image = save(file(f, "image"));
			return o("imageUrl", url(u.image));
		}
		case "user/perfectUserInfo2.do":
			me(p).nickName = req(p, "nickName");
			return o();
		case "user/perfectUserInfo3.do":
			me(p).sex = req(p, "sex");
			return o();
		case "user/perfectUserInfo4.do": {
			User u = me(p);
			if (f.containsKey("cardImage"))
				u.cardImage = save(f.get("cardImage"));
			u.sinature = opt(p, "sinature");
			u.cardLabel = opt(p, "cardLabel");
			return o();
		}
		case "user/perfectUserInfo5.do": {
			User u = me(p);
			String newPasswd = req(p, "newPasswd");
			if (!u.passwd.equals(req(p, "oldPasswd")))
				throw new Err("原密码错误");
			u.passwd = newPasswd;
			return o();
		}
		case "user/perfectUserInfo7.do":
			me(p).mailBox = req(p, "mailBox");
			return o();
		case "user/perfectUserInfo8.do": {
			User u = me(p);
			String pw = req(p, "password"), name = req(p, "name"), alipayNum = req(p, "alipayNum");
			if (!pw.equals(req(p, "conPassword")))
				throw new Err("两次输入的支付密码不一致");
			u.payPasswd = pw;
			u.name = name;
			u.alipayNum = alipayNum;
			return o();
		}
		case "user/clickMe.do": {
			User me = me(p), v = opt(p, "clickUserId").isEmpty() ? me : user(p.get("clickUserId"));
			int praises = 0;
			for (Product y : s.products.values())
				if (y.photo && y.userId == v.id)
					praises += y.praises.size();
			return o("user", o("nickName", v.nickName, "sinature", v.sinature.isEmpty() ? null : v.sinature, "userNum", fans(v).length(),
					"focusUserNum", v.follows.size(), "photoPraises", praises, "levelId", v.levelId, "image", url(v.image),
					"cardImage", v.cardImage == null ? null : url(v.cardImage),
					"photos", list(s.products.values(), y -> y.photo && y.userId == v.id, y -> o("prodImage", img(y))),
					"services", list(s.products.values(), y -> pub(y) && y.userId == v.id, this::item),
					"appraisals", new JSONArray(), "focusFlag", me.follows.contains(v.id) ? 1 : 2));
		}
		case "user/clickMeCard.do": {
			User u = me(p);
			return o("user", o("type", 1, "cardImage", u.cardImage == null ? null : url(u.cardImage), "sinature", u.sinature,
					"image", url(u.image), "cardLabel", u.cardLabel));
		}
		case "user/focusOtherUser.do": {
			User me = me(p), v = user(p.get("focusUserId"));
			if (me.follows.add(v.id))
				s.message(v.id, me.id, me.nickName + "关注了你");
			return o();
		}
		case "user/cancelFocusUser.do":
			me(p).follows.remove(user(p.get("focusUserId")).id);
			return o();
		case "user/fansList.do":
			return o("users", fans(me(p)));
		case "user/focusUsers.do": {
			User v = me(p);
			return o("users", list(s.users.values(), w -> v.follows.contains(w.id), this::who));
		}
		case "user/getMyPhotos.do": {
			User v = me(p);
			return o("products", nz(pg(list(s.products.values(), y -> y.photo && y.userId == v.id, this::square), p)));
		}
		case "user/getMyServices.do": {
			User v = me(p);
			return o("services", pg(list(s.products.values(), y -> !y.photo && y.userId == v.id, this::item), p));
		}
		case "product/photoSort.do":
			return o("products", nz(pg(list(s.products.values(), y -> y.photo, this::square), p)));
		case "product/focusPhotoSort.do": {
			User me = me(p);
			return o("products", nz(pg(list(s.products.values(), y -> y.photo && me.follows.contains(y.userId), this::square), p)));
		}
		case "product/getPhotoDetail.do": {
			User me = me(p);
			Product x = prod(p.get("prodId"));
			JSONArray cs = new JSONArray();
			for (Comment c : x.comments)
				cs.put(o("content", c.content, "userId", c.userId, "user", who(s.users.get(c.userId))));
			return o("product", o("prodId", x.id, "user", who(s.users.get(x.userId)), "comments", cs,
					"praiseFlag", x.praises.contains(me.id) ? 1 : 2, "praiseNum", x.praises.size(), "prodDesc", x.prodDesc,
					"price", price(x.price), "commentNum", x.comments.size(), "prodImage", img(x)));
		}
		case "product/addComment.do": {
			User me = me(p);
			Product x = prod(p.get("prodId"));
			Comment c = new Comment();
			c.userId = me.id;
			c.content = opt(p, "content");
			x.comments.add(c);
			if (x.userId != me.id)
				s.message(x.userId, me.id, me.nickName + "评论了你的作品：" + c.content);
			return o();
		}
		case "product/reportPhoto.do":
			s.reports.add(new int[] {me(p).id, prod(p.get("prodId")).id});
			return o();
		case "product/clickPraise.do":
			prod(p.get("prodId")).praises.add(me(p).id);
			return o();
		case "product/cancelPraise.do":
			prod(p.get("prodId")).praises.remove(me(p).id);
			return o();
		case "product/releasePhoto.do": {
			User me = me(p);
			long price = fen(req(p, "price"));
			Product x = add(me, file(f, "prodImage"));
			x.photo = true;
			x.price = price;
			x.prodDesc = opt(p, "prodDesc");
			return o();
		}
		case "product/getPopularService.do": {
			String city = opt(p, "city");
			List<Product> l = new ArrayList<>(s.products.values());
			l.sort(Comparator.comparingInt(y -> y.buyNum)); // list() reverses: most bought first, then newest
			JSONArray ads = data.getJSONArray("advertises"), advertises = new JSONArray();
			for (int i = 0; i < ads.length(); i++)
				advertises.put(o("adId", ads.getJSONObject(i).getInt("adId"), "adImg", url(ads.getJSONObject(i).getString("adImg"))));
			JSONObject featured = new JSONObject(data.getJSONObject("featured").toString());
			featured.put("prodImage", url(featured.getString("prodImage")));
			return o("product", o("advertises", advertises, "product", featured,
					"products", list(l, y -> pub(y) && y.city.equals(city), this::item)));
		}
		case "product/getOtherService.do": {
			String city = opt(p, "city"), type = "," + req(p, "typeNo") + ",";
			return o("products", list(s.products.values(),
					y -> pub(y) && y.city.equals(city) && ("," + y.prodType + ",").contains(type), this::item));
		}
		case "product/findServices.do": {
			User me = me(p);
			return o("products", nz(pg(list(s.products.values(), y -> !y.photo && y.userId == me.id, this::item), p)));
		}
		case "product/getServiceDetail.do": {
			me(p);
			Product x = prod(p.get("prodId"));
			JSONArray images = new JSONArray(), types = new JSONArray(), names = data.getJSONArray("types");
			for (String n : x.images)
				images.put(url(n));
			if (images.length() == 0)
				images.put(url("avatar.png"));
			for (String t : x.prodType.split(","))
				if (num(t) >= 1 && num(t) <= names.length())
					types.put(names.getString(num(t) - 1));
			return o("product", o("prodId", x.id, "prodName", x.prodName, "images", images, "prodTime", "" + x.prodTime,
					"prodDesc", x.prodDesc, "address", x.address, "price", price(x.price), "city", x.city, "remark", x.remark,
					"prodTypes", types, "user", who(s.users.get(x.userId))));
		}
		case "product/addService.do":
		case "product/updateService.do": {
			User me = me(p);
			int status = num(req(p, "prodStatus"));
			String name = req(p, "prodName");
			long price = fen(opt(p, "price"));
			Product x = path.contains("add") ? add(me, null) : prod(p.get("prodId"));
			x.prodStatus = status;
			x.prodName = name;
			x.price = price;
			x.city = opt(p, "city");
			x.address = opt(p, "address");
			x.prodDesc = opt(p, "prodDesc");
			x.remark = opt(p, "remark");
			x.prodType = opt(p, "prodType");
			x.prodTime = Math.max(0, num(opt(p, "prodTime")));
			x.images = new ArrayList<>();
			for (int i = 1; i <= 5; i++)
				if (f.containsKey("prodImage" + i))
					x.images.add(save(f.get("prodImage" + i)));
			return o();
		}
		case "order/submitOrderForm.do": {
			User me = me(p);
			Product x = prod(p.get("prodId"));
			Order d = new Order();
			d.id = ++s.seq;
			d.orderNo = "" + Store.now() + d.id;
			d.buyerId = me.id;
			d.sellerId = x.userId;
			d.prodId = x.id;
			d.orderStatus = 1;
			d.price = x.price;
			d.remark = opt(p, "remark");
			d.orderTime = Store.now();
			s.orders.put(d.id, d);
			return o("orderNo", d.orderNo);
		}
		case "order/doWeiXinRequest.do": {
			me(p);
			// The app id and partner id are fixed values and the prepay id is built from the trade
			// number, whereas in WeChat Pay a prepay id is issued by WeChat's own order service.
			String appId = "wx0000000000000000", partnerId = "1900000000", prepayId = "wx" + req(p, "outTradeNo"),
					nonceStr = UUID.randomUUID().toString().replace("-", ""), timeStamp = "" + Store.now();
			return o("appId", appId, "partnerId", partnerId, "prepayId", prepayId, "nonceStr", nonceStr,
					"timeStamp", timeStamp, "sign", paySign(appId, partnerId, prepayId, nonceStr, timeStamp));
		}
		case "order/manageOrderForm.do": {
			User me = me(p);
			boolean sell = req(p, "type").equals("1");
			String tab = req(p, "orderStatus"), want = tab.equals("1") ? "2345" : tab.equals("2") ? "67" : "8";
			return o("orders", nz(pg(list(s.orders.values(),
					d -> (sell ? d.sellerId : d.buyerId) == me.id && want.contains("" + d.orderStatus), this::row), p)));
		}
		case "order/modifyOrderStatus.do": {
			Order d = order(p.get("ofId"));
			int st = num(req(p, "orderStatus"));
			if (!((st == 3 || st == 4) && d.orderStatus == 2 || st == 6 && (d.orderStatus == 4 || d.orderStatus == 5)))
				throw new Err("订单当前状态不能修改");
			d.orderStatus = st;
			s.message(d.buyerId, d.sellerId, "订单" + d.orderNo + (st == 3 ? "已被拒绝" : st == 4 ? "已被接受" : "已完成"));
			if (st == 6) {
				s.users.get(d.sellerId).balance += d.price;
				money(s.users.get(d.sellerId), 1, d.price, "");
			}
			return o();
		}
		case "order/getOrderDetail.do": {
			User me = me(p);
			Order d = order(p.get("ofId"));
			Product x = s.products.get(d.prodId);
			User w = s.users.get(me.id == d.buyerId ? d.sellerId : d.buyerId);
			return o("order", o("orderNo", d.orderNo, "orderTime", "" + d.orderTime, "payPrice", yuan(d.price),
					"orderDesc", desc(x), "orderStatus", d.orderStatus, "prodImage", img(x),
					"mailBox", w.mailBox.isEmpty() ? null : w.mailBox, "userId", w.id, "nickName", w.nickName,
					"image", url(w.image), "levelId", w.levelId, "userHuanKey", "hx" + w.id,
					"apps", list(d.apps, a -> true, a -> o("userType", a.userType, "appContent", a.appContent,
							"appTime", "" + a.appTime, "nickName", s.users.get(a.userId).nickName,
							"image", url(s.users.get(a.userId).image), "starNum", a.starNum, "levelId", s.users.get(a.userId).levelId))));
		}
		case "order/manageIncome.do": {
			User me = me(p);
			long income = 0;
			for (Money m : s.moneys)
				if (m.userId == me.id && m.moneyType == 1)
					income += m.sum;
			return o("user", o("balance", yuan(me.balance), "money", yuan(income)));
		}
		case "order/clickMoney.do": {
			User me = me(p);
			return o("user", o("alipayNum", me.alipayNum, "balance", yuan(me.balance)));
		}
		case "order/applyMoney.do": {
			User me = me(p);
			String pw = req(p, "password");
			long sum = fen(req(p, "moneySum"));
			if (!pw.equals(me.payPasswd))
				throw new Err("支付密码错误");
			if (sum <= 0)
				throw new Err("提现金额不正确");
			if (sum > me.balance)
				throw new Err("余额不足");
			me.balance -= sum;
			money(me, 2, sum, opt(p, "alipayNum"));
			return o();
		}
		case "order/getMoneyDetail.do": {
			User me = me(p);
			return o("moneys", pg(list(s.moneys, m -> m.userId == me.id, m -> o("moneyType", m.moneyType,
					"moneyTime", "" + m.moneyTime, "moneySum", yuan(m.sum), "alipayNum", m.alipayNum)), p));
		}
		case "msg/lookMessages.do": {
			User me = me(p);
			return o("msgs", pg(list(s.msgs.values(), m -> m.toId == me.id, m -> o("msgId", m.id,
					"image", url(s.users.get(m.fromId).image), "nickName", s.users.get(m.fromId).nickName,
					"content", m.content, "sendTime", "" + m.sendTime)), p));
		}
		case "msg/deleteMessage.do":
			if (s.msgs.remove(num(p.get("msgId"))) == null)
				throw new Err("消息不存在");
			return o();
		case "master/applyMaster.do": {
			Master m = new Master();
			m.userId = me(p).id;
			m.experience = req(p, "experience");
			m.introduction = opt(p, "introduction");
			byte[] card = file(f, "cardImage");
			for (int i = 1; i <= f.size(); i++)
				if (f.containsKey("expeImage" + i))
					m.expeImages.add(save(f.get("expeImage" + i)));
			if (m.expeImages.isEmpty())
				throw new Err("请上传经验证明图片");
			m.cardImage = save(card);
			s.masters.add(m);
			return o();
		}
		default:
			throw new Err("接口不存在：" + path);
		}
	}

	/** The HTML page of getProductDetail.do: type 1 an ad, type 2 the featured class. */
	String html(Map<String, String> p) throws JSONException {
		JSONObject d = null, featured = data.getJSONObject("featured");
		JSONArray ads = data.getJSONArray("advertises");
		for (int i = 0; i < ads.length(); i++)
			if ("1".equals(p.get("type")) && ads.getJSONObject(i).getInt("adId") == num(p.get("detailId")))
				d = ads.getJSONObject(i);
		if ("2".equals(p.get("type")) && featured.getInt("prodId") == num(p.get("detailId")))
			d = featured;
		if (d == null)
			return "<html><head><meta charset=\"UTF-8\"></head><body><p>内容不存在</p></body></html>";
		String title = d.optString("title", d.optString("prodName"));
		return "<html><head><meta charset=\"UTF-8\"><title>" + title + "</title></head><body><h2>" + title
				+ "</h2><img src=\"" + url(d.optString("adImg", d.optString("prodImage"))) + "\" style=\"width:100%\"><p>"
				+ d.getString("content") + "</p></body></html>";
	}

	JSONObject login(User u) {
		return o("userId", u.id, "userHuanKey", "hx" + u.id, "nickName", u.nickName, "image", url(u.image),
				"levelId", u.levelId, "sex", u.sex, "mailBox", u.mailBox, "name", u.name, "alipayNum", u.alipayNum);
	}

	JSONObject who(User u) {
		return o("userId", u.id, "nickName", u.nickName, "levelId", u.levelId, "image", url(u.image), "cardLabel", u.cardLabel);
	}

	JSONArray fans(User v) {
		return list(store.users.values(), w -> w.follows.contains(v.id), this::who);
	}

	JSONObject square(Product x) {
		return o("prodId", x.id, "prodImage", img(x), "praiseNum", x.praises.size(), "commentNum", x.comments.size());
	}

	/** A service row: the fields of getPopularService, getOtherService, findServices and getMyServices. */
	JSONObject item(Product x) {
		String nickName = store.users.get(x.userId).nickName;
		return o("prodId", x.id, "prodStatus", x.prodStatus, "prodImage", img(x), "prodName", x.prodName, "nickName", nickName,
				"user", o("nickName", nickName), "price", price(x.price), "city", x.city, "buyNum", x.buyNum);
	}

	JSONObject row(Order d) {
		Product x = store.products.get(d.prodId);
		return o("ofId", d.id, "orderNo", d.orderNo, "orderTime", "" + d.orderTime, "payPrice", d.price / 100.0,
				"prodImage", img(x), "orderDesc", desc(x), "orderStatus", d.orderStatus, "appFlag", 1);
	}

	static String desc(Product x) {
		return x.photo ? x.prodDesc : x.prodName;
	}

	static boolean pub(Product x) {
		return !x.photo && x.prodStatus != 1;
	}

	String img(Product x) {
		return url(x.images.isEmpty() ? "avatar.png" : x.images.get(0));
	}

	String url(String name) {
		return name.contains("://") ? name : base + "files/" + name;
	}

	String save(byte[] b) {
		String name = "f" + ++store.seq + ((b[0] & 0xff) == 0xff ? ".jpg" : ".png");
		store.files.put(name, b);
		return name;
	}

	Product add(User u, byte[] image) {
		Product x = new Product();
		x.id = ++store.seq;
		x.userId = u.id;
		if (image != null)
			x.images.add(save(image));
		store.products.put(x.id, x);
		return x;
	}

	void money(User u, int type, long sum, String alipayNum) {
		Money m = new Money();
		m.userId = u.id;
		m.moneyType = type;
		m.sum = sum;
		m.moneyTime = Store.now();
		m.alipayNum = alipayNum;
		store.moneys.add(m);
	}

	User me(Map<String, String> p) {
		return user(p.get("userId"));
	}

	User user(String id) {
		User u = store.users.get(num(id));
		if (u == null)
			throw new Err("用户不存在");
		return u;
	}

	Product prod(String id) {
		Product x = store.products.get(num(id));
		if (x == null)
			throw new Err("作品不存在");
		return x;
	}

	Order order(String id) {
		Order d = store.orders.get(num(id));
		if (d == null)
			throw new Err("订单不存在");
		return d;
	}

	static String req(Map<String, String> p, String key) {
		String v = p.get(key);
		if (v == null || v.trim().isEmpty())
			throw new Err("缺少参数：" + key);
		return v.trim();
	}

	static String opt(Map<String, String> p, String key) {
		return p.getOrDefault(key, "").trim();
	}

	static byte[] file(Map<String, byte[]> f, String key) {
		if (!f.containsKey(key))
			throw new Err("请选择图片");
		return f.get(key);
	}

	static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	/** A price as typed ("12", "12.5") or as this server writes it ("12.00,元"), in fen. */
	static long fen(String price) {
		String s = price.split(",")[0].trim();
		try {
			return s.isEmpty() ? 0 : new BigDecimal(s).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
		} catch (RuntimeException e) {
			throw new Err("价格格式不正确");
		}
	}

	static String yuan(long fen) {
		return String.format("%d.%02d", fen / 100, fen % 100);
	}

	static String price(long fen) {
		return yuan(fen) + ",元";
	}

	/** The WeChat payment request's sign, made here with the merchant key (setting garmetro.wxPayKey): the app holds no key. */
	public static String paySign(String appId, String partnerId, String prepayId, String nonceStr, String timeStamp) throws Exception {
		String s = "appid=" + appId + "&noncestr=" + nonceStr + "&package=Sign=WXPay&partnerid=" + partnerId + "&prepayid=" + prepayId
				+ "&timestamp=" + timeStamp + "&key=" + System.getProperty("garmetro.wxPayKey", "SERVER_WX_PAY_API_KEY_PLACEHOLDER");
		return String.format("%032X", new BigInteger(1, MessageDigest.getInstance("MD5").digest(s.getBytes(UTF_8))));
	}

	static JSONObject o(Object... kv) {
		JSONObject j = new JSONObject();
		try {
			for (int i = 0; i < kv.length; i += 2)
				j.put((String) kv[i], kv[i + 1]); // a null value leaves the key out
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		return j;
	}

	/** The rows that keep, newest first. */
	static <T> JSONArray list(Collection<T> c, Predicate<T> keep, Function<T, JSONObject> json) {
		List<T> l = new ArrayList<>(c);
		JSONArray a = new JSONArray();
		for (int i = l.size() - 1; i >= 0; i--)
			if (keep.test(l.get(i)))
				a.put(json.apply(l.get(i)));
		return a;
	}

	static JSONArray pg(JSONArray all, Map<String, String> p) {
		JSONArray a = new JSONArray();
		int n = Math.max(1, num(p.get("pageNum")));
		for (int i = (n - 1) * PAGE; i < Math.min(n * PAGE, all.length()); i++)
			a.put(all.opt(i));
		return a;
	}

	/** null (the key left out) for an empty page: "no more" of the square, photo and order lists. */
	static JSONArray nz(JSONArray a) {
		return a.length() == 0 ? null : a;
	}

	static void form(String s, Map<String, String> p) {
		if (s != null && !s.isEmpty())
			for (String kv : s.split("&")) {
				int i = kv.indexOf('=');
				p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
			}
	}

	/** Text parts go to p, non-empty file parts to f (a zero-length file means no image). */
	static void multipart(byte[] b, String boundary, Map<String, String> p, Map<String, byte[]> f) {
		byte[] d = ("--" + boundary).getBytes(ISO_8859_1), end = "\r\n\r\n".getBytes(ISO_8859_1);
		for (int i = indexOf(b, d, 0), e; i >= 0 && b[i + d.length] != '-'; i = e) {
			int h = indexOf(b, end, i);
			String head = new String(b, i, h - i, UTF_8);
			e = indexOf(b, d, h + 4);
			byte[] v = Arrays.copyOfRange(b, h + 4, e - 2);
			Matcher m = NAME.matcher(head);
			m.find();
			if (!head.contains("filename="))
				p.put(m.group(1), new String(v, UTF_8));
			else if (v.length > 0)
				f.put(m.group(1), v);
		}
	}

	static int indexOf(byte[] b, byte[] d, int from) {
		for (int i = from; i <= b.length - d.length; i++) {
			int k = 0;
			while (k < d.length && b[i + k] == d[k])
				k++;
			if (k == d.length)
				return i;
		}
		return -1;
	}
}
