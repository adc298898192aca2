// Replacement for the app's backend (which can't be had): the in-memory state of BackendServer, also read by tests.
package com.garmetro.backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Store {

	public static class User {
		public int id, levelId = 1;
		public String phone, passwd, nickName, image = "avatar.png", sex = "", mailBox = "", name = "", alipayNum = "",
				payPasswd = "", cardImage, sinature = "", cardLabel = "", openId;
		public long balance; // fen
		public final Set<Integer> follows = new LinkedHashSet<>();
	}

	/** A photo (photo true) or a service (prodStatus 1 draft, 2 published). */
	public static class Product {
		public int id, userId, prodStatus, buyNum;
		public boolean photo;
		public String prodName = "", prodDesc = "", city = "", address = "", remark = "", prodType = "";
		public long price, prodTime; // price in fen
		public List<String> images = new ArrayList<>();
		public final Set<Integer> praises = new HashSet<>();
		public final List<Comment> comments = new ArrayList<>();
	}

	public static class Comment {
		public int userId;
		public String content;
	}

	public static class Order {
		public int id, buyerId, sellerId, prodId, orderType, orderStatus;
		public String orderNo, remark;
		public long price, orderTime; // price in fen
		public final List<App> apps = new ArrayList<>(); // the parties' appraisals; no app call makes them
	}

	public static class App {
		public int userId, userType, starNum;
		public String appContent;
		public long appTime;
	}

	public static class Msg {
		public int id, toId, fromId;
		public String content;
		public long sendTime;
	}

	public static class Money {
		public int userId, moneyType; // 1 income, 2 withdrawal
		public long sum, moneyTime; // sum in fen
		public String alipayNum;
	}

	public static class Master {
		public int userId;
		public String cardImage, introduction, experience;
		public final List<String> expeImages = new ArrayList<>();
	}

	int seq = 10000;
	public final Map<Integer, User> users = new LinkedHashMap<>();
	public final Map<Integer, Product> products = new LinkedHashMap<>();
	public final Map<Integer, Order> orders = new LinkedHashMap<>();
	public final Map<Integer, Msg> msgs = new LinkedHashMap<>();
	public final List<Money> moneys = new ArrayList<>();
	public final List<Master> masters = new ArrayList<>();
	public final List<int[]> reports = new ArrayList<>(); // {userId, prodId}
	public final Map<String, String[]> codes = new HashMap<>(); // jsessionid -> {account, smsCode}
	final Map<String, byte[]> files = new HashMap<>();

	static long now() {
		return System.currentTimeMillis() / 1000;
	}

	public synchronized User userByPhone(String phone) {
		for (User u : users.values())
			if (u.phone.equals(phone))
				return u;
		return null;
	}

	public synchronized Order order(String orderNo) {
		for (Order o : orders.values())
			if (o.orderNo.equals(orderNo))
				return o;
		return null;
	}

	public synchronized List<Product> servicesOf(int userId) {
		List<Product> l = new ArrayList<>();
		for (Product p : products.values())
			if (!p.photo && p.userId == userId)
				l.add(p);
		return l;
	}

	/** What the WeChat payment would do: the order goes from 1 (unpaid) to 2 (paid). */
	public synchronized void markPaid(String orderNo) {
		Order o = order(orderNo);
		if (o.orderStatus == 1) {
			o.orderStatus = 2;
			products.get(o.prodId).buyNum++;
			message(o.sellerId, o.buyerId, "订单" + o.orderNo + "已付款");
		}
	}

	synchronized void message(int toId, int fromId, String content) {
		Msg m = new Msg();
		m.id = ++seq;
		m.toId = toId;
		m.fromId = fromId;
		m.content = content;
		m.sendTime = now();
		msgs.put(m.id, m);
	}
}
