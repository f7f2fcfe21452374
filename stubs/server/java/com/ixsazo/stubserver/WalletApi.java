// Stand-in chat server of the app (stubs/server): not part of the app, used by its tests and start command.
package com.ixsazo.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The wallet: real-name wallets, bank cards, the pay password, orders (top-up, withdrawal, red
 * packet, transfer), bills, red packets and transfers. Amounts are in fen.
 *
 * Money moves only when an order is paid, and only the payment service says so: the app hands the
 * order's token to the payment SDK, and the SDK's service reports the payment through
 * {@link #paymentNotice(String, String)} (in-process; no HTTP path completes a payment). The SDK
 * stand-in never pays, so with it every order stays unpaid.
 */
final class WalletApi {

    /** A wallet is not opened yet. */
    static final int NO_WALLET = 71034;
    /** A red packet older than 24 hours. */
    static final int EXPIRED = 71028;
    static final int WALLET_EXISTS = 71000;
    static final int AMOUNT_TOO_SMALL = 71001;
    static final int BALANCE_LOW = 71002;
    static final int PAY_PASSWORD_WRONG = 71003;
    static final int PAY_PASSWORD_UNSET = 71004;
    static final int NO_CARD = 71005;
    static final int NO_ORDER = 71006;
    static final int PACKET_AMOUNT = 71008;
    static final int PACKET_COUNT = 71009;
    static final int GRABBED = 71010;
    static final int ALL_TAKEN = 71011;
    static final int NOT_RECEIVER = 71012;
    static final int TRANSFER_DONE = 71013;
    static final int NOT_FRIEND = 71014;

    /** Top-up and withdrawal minimum: 10 yuan. */
    private static final long MIN_CASH = 1000;
    /** Largest red packet (one share of a normal packet, all of a lucky one): 200 yuan. */
    private static final long MAX_PACKET = 20000;
    private static final long DAY_MS = 24 * 60 * 60 * 1000L;
    private static final String MERCHANT_ID = "stub-merchant";
    /** SMS code purposes of /wallet/sendCode are kept apart from the account's. */
    private static final int CODE_BASE = 100;

    static final String RECHARGE = "WEBOX_RECHARGE";
    static final String WITHHOLDING = "WEBOX_WITHHOLDING";
    static final String REDPACKET = "WEBOX_REDPACKET";
    static final String REDPACKET_REFUND = "WEBOX_REDPACKET_REFUND";
    static final String TRANSFER = "WEBOX_TRANSFER";
    static final String TRANSFER_REFUND = "WEBOX_TRANSFER_REFUND";

    static final class Wallet {
        long uid;
        String walletId;
        String name;
        String idCardNo;
        long balance;
        String payPwd;
        long created;
        final List<Card> cards = new ArrayList<>();
    }

    static final class Card {
        long id;
        JsonObject json;
    }

    /** One order: made unpaid; paid orders move money. */
    static final class Order {
        String requestId;
        String token;
        String tradeType;
        long uid;
        /** What the payer pays in all. */
        long cash;
        boolean paid;
        long created;
        long paidAt;
        // red packets and transfers
        int recType;
        long recId;
        int isPrivate;
        String textMsg = "";
        int packetType;
        int num;
        /** Shares not yet taken (red packets), largest first taken at random. */
        List<Long> shares = new ArrayList<>();
        final List<Grab> grabs = new ArrayList<>();
        long finishedAt;
        /** Transfers: "SEND" until the receiver takes it ("SUCCESS") or it goes back ("REJECT"). */
        String transferStatus = "SEND";
        boolean refunded;
    }

    static final class Grab {
        long uid;
        long amount;
        long at;
    }

    static final class Record {
        String id;
        long uid;
        String requestId;
        String oriRequestId = "";
        String tradeType;
        String direction;
        long amount;
        long at;
        String paymentType = "";
        String refundType = "";
        String remark = "";
        String bankName = "";
        String bankCardNumber = "";
        boolean deleted;
    }

    private final StubServer server;
    private final ServerState state;
    private final SecureRandom random = new SecureRandom();
    private final Map<Long, Wallet> wallets = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Record> records = new ArrayList<>();
    private long nextWalletId = 880000001L;
    private long nextCardId = 1;
    private long nextRecordId = 1;
    private long nextOrder = 1;
    /** Added to the clock, for tests that need time to pass (red packets expire after a day). */
    private long clockOffset;

    WalletApi(StubServer server) {
        this.server = server;
        this.state = server.state();
    }

    WalletApi register(HttpApi http) {
        http.route("GET", "webox/wallet/info", this::walletInfo);
        http.route("POST", "webox/wallet/create", this::createWallet);
        http.route("POST", "webox/clientToken/create", this::clientToken);
        http.route("POST", "webox/recharge/create", this::recharge);
        http.route("GET", "webox/recharge/query", this::rechargeQuery);
        http.route("POST", "webox/withholding/create", this::withhold);
        http.route("GET", "webox/tradeRecord/list", this::tradeRecords);
        http.route("GET", "webox/tradeRecord/billDetail", this::billDetail);
        http.route("DELETE", "webox/tradeRecord/delete", this::deleteRecords);
        http.route("GET", "webox/tradeRecord/statistics", this::statistics);
        http.route("GET", "wallet/cards", this::cards);
        http.route("POST", "wallet/cards", this::addCard);
        http.route("DELETE", "wallet/cards/{id}", this::removeCard);
        http.route("POST", "wallet/sendCode", this::sendCode);
        http.route("PUT", "wallet/paypwd", this::payPassword);
        http.route("POST", "webox/redPacket/create", this::createPacket);
        http.route("GET", "webox/redPacket/grabSummary", this::grabSummary);
        http.route("POST", "webox/redPacket/grab", this::grab);
        http.route("GET", "webox/redPacket/query", this::packetQuery);
        http.route("GET", "webox/redPacket/grabHistory", this::packetQuery);
        http.route("GET", "webox/redPacket/bills", this::packetBills);
        http.route("POST", "webox/transfer/create", this::createTransfer);
        http.route("GET", "webox/transfer/query", this::transferQuery);
        http.route("POST", "webox/transfer/confirmReceive", this::confirmTransfer);
        http.route("POST", "webox/transfer/refuseReceive", this::refuseTransfer);
        return this;
    }

    long now() {
        return System.currentTimeMillis() + clockOffset;
    }

    synchronized void passTime(long ms) {
        clockOffset += ms;
    }

    // payment ***************************************************

    /**
     * The payment service reports requestId paid; token must be the one the order gave the SDK.
     * Settles the order: moves the money, writes the bills, sends the red packet or transfer.
     * False when there is no such unpaid order, the token is wrong, or the balance is short.
     */
    boolean paymentNotice(String requestId, String token) {
        List<Runnable> after = new ArrayList<>();
        synchronized (this) {
            Order order = orders.get(requestId);
            if (order == null || order.paid || token == null || !token.equals(order.token)) {
                return false;
            }
            Wallet wallet = wallets.get(order.uid);
            if (!RECHARGE.equals(order.tradeType) && wallet.balance < order.cash) {
                return false;
            }
            order.paid = true;
            order.paidAt = now();
            Record bill = record(order.uid, order.requestId, order.tradeType, order.cash);
            bill.paymentType = "BALANCE";
            if (RECHARGE.equals(order.tradeType)) {
                wallet.balance += order.cash;
                bill.direction = "INCREASE";
                bill.paymentType = "BANK_CARD";
                cardOf(wallet, bill);
            } else {
                wallet.balance -= order.cash;
                bill.direction = "DECREASE";
                if (WITHHOLDING.equals(order.tradeType)) {
                    cardOf(wallet, bill);
                } else {
                    bill.remark = order.textMsg;
                }
            }
            StubServer.log("order " + requestId + " (" + order.tradeType + ", " + order.cash + " fen) paid");
            if (REDPACKET.equals(order.tradeType)) {
                after.add(notice(order, 32, 0));
                after.add(notice(order, 38, 0));
            } else if (TRANSFER.equals(order.tradeType)) {
                after.add(notice(order, 33, 0));
                after.add(notice(order, 40, 0));
            }
        }
        for (Runnable r : after) {
            r.run();
        }
        return true;
    }

    private static void cardOf(Wallet wallet, Record bill) {
        if (!wallet.cards.isEmpty()) {
            JsonObject card = wallet.cards.get(0).json;
            bill.bankName = card.get("bankName").getAsString();
            bill.bankCardNumber = card.get("cardNum").getAsString();
        }
    }

    /**
     * What the chat is told, in the link's messages (msgType as the app reads them): a paid red
     * packet goes to its receivers (32) and back to the payer (38); a paid transfer to the receiver
     * (33) and back to the payer (40); a taken share to the payer (35, in the taker's name); a
     * packet taken up to the payer (39); a transfer taken (36 to the payer, 46 to the receiver) or
     * sent back (37, 47).
     */
    private Runnable notice(final Order order, final int msgType, final long byUid) {
        final JsonObject content = new JsonObject();
        content.addProperty("tradeId", order.requestId);
        final List<Long> to = new ArrayList<>();
        long sendUid = order.uid;
        int recType = order.recType;
        long recId = order.recId;
        switch (msgType) {
            case 38:
            case 40:
                to.add(order.uid);
                // fall through: the payer's copy holds what the receivers get
            case 32:
            case 33:
                content.addProperty("textMsg", order.textMsg);
                content.addProperty("cash", order.packetType == 3 ? order.cash / order.num : order.cash);
                content.addProperty("num", order.num);
                content.addProperty("packetType", order.packetType);
                content.addProperty("type", 0);
                if (order.recType == 1) {
                    content.addProperty("recUid", order.recId);
                }
                if (msgType == 32 || msgType == 33) {
                    to.addAll(receiversOf(order));
                }
                break;
            case 35:
                // in the taker's name, in the chat the payer sees it in
                sendUid = byUid;
                recId = order.recType == 1 ? order.uid : order.recId;
                content.addProperty("uid", byUid);
                to.add(order.uid);
                break;
            case 39:
                to.add(order.uid);
                break;
            default:
                // 36/37 to the payer in the receiver's name, 46/47 to the receiver
                content.addProperty("tradeType", msgType == 36 || msgType == 46 ? "RECV_TRANSFER" : "REJECT_TRANSFER");
                sendUid = order.recId;
                recId = order.uid;
                to.add(msgType == 36 || msgType == 37 ? order.uid : order.recId);
                break;
        }
        final long from = sendUid;
        final int type = recType;
        final long chat = recId;
        return new Runnable() {
            @Override
            public void run() {
                long[] uids = new long[to.size()];
                for (int i = 0; i < uids.length; i++) {
                    uids[i] = to.get(i);
                }
                server.link().router().deliver(from, type, chat, msgType, order.isPrivate, content.toString(), uids);
            }
        };
    }

    /** Who gets a paid red packet or transfer: the friend, or the group's other members. */
    private List<Long> receiversOf(Order order) {
        List<Long> list = new ArrayList<>();
        if (order.recType == 1) {
            list.add(order.recId);
        } else {
            for (long uid : groupMembers(order.uid, order.recId)) {
                if (uid != order.uid) {
                    list.add(uid);
                }
            }
        }
        return list;
    }

    // wallet ****************************************************

    private synchronized Wallet requireWallet(long uid) {
        Wallet wallet = wallets.get(uid);
        if (wallet == null) {
            throw new ApiException(NO_WALLET, "no wallet opened");
        }
        return wallet;
    }

    /** tokenId → the wallet; a user without one gets an empty, unverified wallet. */
    private Object walletInfo(Request req) {
        Session session = server.requireSession(req);
        synchronized (this) {
            Wallet w = wallets.get(session.uid);
            JsonObject o = new JsonObject();
            o.addProperty("uid", session.uid);
            o.addProperty("walletId", w == null ? "" : w.walletId);
            o.addProperty("merchantId", MERCHANT_ID);
            o.addProperty("status", w == null ? "NONE" : "ACTIVATE");
            o.addProperty("walletStatus", w == null ? "NONE" : "ACTIVATE");
            o.addProperty("idCardRzStatus", w == null ? "INIT" : "SUCCESS");
            o.addProperty("nameDesc", w == null ? "" : mask(w.name, 1, 0));
            o.addProperty("idCardNoDesc", w == null ? "" : mask(w.idCardNo, 3, 4));
            o.addProperty("setUpPasswrod", String.valueOf(w != null && w.payPwd != null));
            o.addProperty("balance", w == null ? 0 : w.balance);
            o.addProperty("createDateTime", w == null ? "" : time(w.created));
            return o;
        }
    }

    /** Keeps the first head and last tail characters, the rest as "*". */
    private static String mask(String text, int head, int tail) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            sb.append(i < head || i >= text.length() - tail ? text.charAt(i) : '*');
        }
        return sb.toString();
    }

    /** tokenId, name, idCardNo, mac → {walletId}: opens the user's real-name wallet. */
    private Object createWallet(Request req) {
        Session session = server.requireSession(req);
        server.requireUser(session);
        String name = req.require("name").trim();
        String idCardNo = req.require("idCardNo").trim();
        synchronized (this) {
            if (wallets.containsKey(session.uid)) {
                throw new ApiException(WALLET_EXISTS, "wallet already opened");
            }
            Wallet w = new Wallet();
            w.uid = session.uid;
            w.walletId = String.valueOf(nextWalletId++);
            w.name = name;
            w.idCardNo = idCardNo;
            w.created = now();
            wallets.put(w.uid, w);
            synchronized (state) {
                state.user(session.uid).walletId = w.walletId;
            }
            StubServer.log("wallet " + w.walletId + " opened for " + session.uid);
            JsonObject o = new JsonObject();
            o.addProperty("walletId", w.walletId);
            return o;
        }
    }

    /** tokenId, businessType → {token} for the SDK's own wallet screens. */
    private Object clientToken(Request req) {
        Session session = server.requireSession(req);
        req.require("businessType");
        requireWallet(session.uid);
        JsonObject o = new JsonObject();
        o.addProperty("token", randomToken());
        return o;
    }

    /** tokenId, cash (fen, at least 10 yuan) → an unpaid top-up order for the SDK. */
    private Object recharge(Request req) {
        Session session = server.requireSession(req);
        long cash = req.requireLong("cash");
        synchronized (this) {
            Wallet w = requireWallet(session.uid);
            if (cash < MIN_CASH) {
                throw new ApiException(AMOUNT_TOO_SMALL, "at least " + MIN_CASH + " fen");
            }
            return orderJson(newOrder(w, RECHARGE, cash));
        }
    }

    /** tokenId, cash (fen, at least 10 yuan, not above the balance) → an unpaid withdrawal order. */
    private Object withhold(Request req) {
        Session session = server.requireSession(req);
        long cash = req.requireLong("cash");
        synchronized (this) {
            Wallet w = requireWallet(session.uid);
            if (cash < MIN_CASH) {
                throw new ApiException(AMOUNT_TOO_SMALL, "at least " + MIN_CASH + " fen");
            }
            if (cash > w.balance) {
                throw new ApiException(BALANCE_LOW, "balance " + w.balance + " fen");
            }
            return orderJson(newOrder(w, WITHHOLDING, cash));
        }
    }

    private Order newOrder(Wallet w, String tradeType, long cash) {
        Order order = new Order();
        order.requestId = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date(now()))
                + String.format(Locale.US, "%06d", nextOrder++);
        order.token = randomToken();
        order.tradeType = tradeType;
        order.uid = w.uid;
        order.cash = cash;
        order.created = now();
        orders.put(order.requestId, order);
        StubServer.log("order " + order.requestId + " (" + tradeType + ", " + cash + " fen) made, unpaid");
        return order;
    }

    private JsonObject orderJson(Order order) {
        JsonObject o = new JsonObject();
        o.addProperty("merchantId", MERCHANT_ID);
        o.addProperty("walletId", wallets.get(order.uid).walletId);
        o.addProperty("token", order.token);
        o.addProperty("requestId", order.requestId);
        return o;
    }

    /** tokenId, payOrderId → the bill of that top-up. */
    private Object rechargeQuery(Request req) {
        Session session = server.requireSession(req);
        String id = req.require("payOrderId");
        synchronized (this) {
            for (Record r : records) {
                if (r.uid == session.uid && !r.deleted && id.equals(r.requestId)) {
                    return recordJson(r);
                }
            }
        }
        throw new ApiException(NO_ORDER, "no bill " + id);
    }

    // bills *****************************************************

    private Record record(long uid, String requestId, String tradeType, long amount) {
        Record r = new Record();
        r.id = String.valueOf(nextRecordId++);
        r.uid = uid;
        r.requestId = requestId;
        r.tradeType = tradeType;
        r.amount = amount;
        r.at = now();
        records.add(r);
        return r;
    }

    private JsonObject recordJson(Record r) {
        JsonObject o = new JsonObject();
        o.addProperty("tradeRecordId", r.id);
        o.addProperty("requestId", r.requestId);
        o.addProperty("oriRequestId", r.oriRequestId);
        o.addProperty("tradeType", r.tradeType);
        o.addProperty("direction", r.direction);
        o.addProperty("amount", r.amount);
        o.addProperty("orderStatus", "SUCCESS");
        o.addProperty("completeDateTime", time(r.at));
        o.addProperty("finalDateTime", time(r.at));
        Order order = orders.get(r.requestId);
        boolean sentPacket = order != null && REDPACKET.equals(order.tradeType) && order.uid == r.uid;
        o.addProperty("redPacketCount", sentPacket ? order.num : 0);
        o.addProperty("redPacketReceiveCount", sentPacket ? order.grabs.size() : 0);
        o.addProperty("paymentType", r.paymentType);
        o.addProperty("refundType", r.refundType);
        o.addProperty("remark", r.remark);
        o.addProperty("serialNumber", r.requestId);
        o.addProperty("bankName", r.bankName);
        o.addProperty("bankCardNumber", r.bankCardNumber);
        o.addProperty("productInfo", "");
        return o;
    }

    /**
     * tokenId, startDateTime, endDateTime (yyyyMMddHHmmss), page (from 1), size, direction,
     * tradeId → {records (newest first), total (the page size)}.
     */
    private Object tradeRecords(Request req) throws ParseException {
        Session session = server.requireSession(req);
        long start = queryTime(req.param("startDateTime"), Long.MIN_VALUE);
        long end = queryTime(req.param("endDateTime"), Long.MAX_VALUE);
        String direction = req.param("direction", "");
        String tradeId = req.param("tradeId", "");
        List<Record> found = new ArrayList<>();
        synchronized (this) {
            expire();
            for (Record r : records) {
                if (r.uid == session.uid && !r.deleted && r.at >= start && r.at <= end
                        && (direction.isEmpty() || direction.equals(r.direction))
                        && (tradeId.isEmpty() || tradeId.equals(r.requestId))) {
                    found.add(r);
                }
            }
            return page(found, req);
        }
    }

    private JsonObject page(List<Record> found, Request req) {
        Collections.reverse(found);
        int page = Math.max(1, req.intParam("page", 1));
        int size = Math.max(1, req.intParam("size", 20));
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < found.size() && i < page * size; i++) {
            list.add(recordJson(found.get(i)));
        }
        JsonObject o = new JsonObject();
        o.add("records", list);
        // The app reads total as the size of a full page: a full page may have more after it.
        o.addProperty("total", size);
        return o;
    }

    private static long queryTime(String text, long def) throws ParseException {
        if (text == null || text.trim().isEmpty()) {
            return def;
        }
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(text.trim()).getTime();
    }

    /** tokenId, tradeId (a bill id, or the order id) → that bill of the user. */
    private Object billDetail(Request req) {
        Session session = server.requireSession(req);
        String id = req.require("tradeId");
        synchronized (this) {
            Record byOrder = null;
            for (Record r : records) {
                if (r.uid != session.uid || r.deleted) {
                    continue;
                }
                if (id.equals(r.id)) {
                    return recordJson(r);
                }
                if (byOrder == null && id.equals(r.requestId)) {
                    byOrder = r;
                }
            }
            if (byOrder != null) {
                return recordJson(byOrder);
            }
        }
        throw new ApiException(NO_ORDER, "no bill " + id);
    }

    /** tokenId, tradeRecordIds (comma list) → {}: the user's bills go from their lists. */
    private Object deleteRecords(Request req) {
        Session session = server.requireSession(req);
        List<String> ids = new ArrayList<>();
        for (String id : req.require("tradeRecordIds").split(",")) {
            ids.add(id.trim());
        }
        int n = 0;
        synchronized (this) {
            for (Record r : records) {
                if (r.uid == session.uid && !r.deleted && ids.contains(r.id)) {
                    r.deleted = true;
                    n++;
                }
            }
        }
        if (n == 0) {
            throw new ApiException(NO_ORDER, "no bill " + ids);
        }
        return new JsonObject();
    }

    /** tokenId, tradeType, startQueryMonth, endQueryMonth (yyyy-MM) → sums of count and amount by direction. */
    private Object statistics(Request req) {
        Session session = server.requireSession(req);
        String type = req.param("tradeType", "");
        String from = req.param("startQueryMonth", "");
        String to = req.param("endQueryMonth", "");
        long[] counts = new long[2];
        long[] sums = new long[2];
        synchronized (this) {
            expire();
            for (Record r : records) {
                String month = month(r.at);
                if (r.uid == session.uid && (type.isEmpty() || r.tradeType.equals(type))
                        && (from.isEmpty() || month.compareTo(from) >= 0) && (to.isEmpty() || month.compareTo(to) <= 0)) {
                    int i = "INCREASE".equals(r.direction) ? 0 : 1;
                    counts[i]++;
                    sums[i] += r.amount;
                }
            }
        }
        JsonArray totals = new JsonArray();
        String[] directions = {"INCREASE", "DECREASE"};
        for (int i = 0; i < 2; i++) {
            JsonObject t = new JsonObject();
            t.addProperty("direction", directions[i]);
            t.addProperty("totalCount", counts[i]);
            t.addProperty("totalAmount", sums[i]);
            totals.add(t);
        }
        JsonObject o = new JsonObject();
        o.add("totalStatistics", totals);
        return o;
    }

    // bank cards and pay password *******************************

    /** tokenId → {list: the wallet's cards}. */
    private Object cards(Request req) {
        Session session = server.requireSession(req);
        synchronized (this) {
            JsonArray list = new JsonArray();
            for (Card c : requireWallet(session.uid).cards) {
                list.add(c.json);
            }
            JsonObject o = new JsonObject();
            o.add("list", list);
            return o;
        }
    }

    /** tokenId; JSON {cardNum, cardMobile, cardType, bankId, bankName, bindType} → the card, in the holder's name. */
    private Object addCard(Request req) {
        Session session = server.requireSession(req);
        JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
        String cardNum = text(body, "cardNum").replace(" ", "");
        String mobile = text(body, "cardMobile").trim();
        if (!cardNum.matches("\\d{12,19}")) {
            throw new ApiException(Codes.PARAM_ERROR, "card number must be 12 to 19 digits");
        }
        if (!mobile.matches("\\d{5,15}")) {
            throw new ApiException(Codes.PARAM_ERROR, "bad phone number");
        }
        synchronized (this) {
            Wallet w = requireWallet(session.uid);
            for (Card c : w.cards) {
                if (c.json.get("cardNum").getAsString().equals(cardNum)) {
                    throw new ApiException(Codes.PARAM_ERROR, "card already bound");
                }
            }
            Card card = new Card();
            card.id = nextCardId++;
            JsonObject o = new JsonObject();
            o.addProperty("id", card.id);
            o.addProperty("walletId", Long.parseLong(w.walletId));
            o.addProperty("idCard", w.idCardNo);
            o.addProperty("userName", w.name);
            o.addProperty("cardType", body.has("cardType") ? body.get("cardType").getAsInt() : 1);
            o.addProperty("bankId", text(body, "bankId"));
            o.addProperty("bankName", text(body, "bankName"));
            o.addProperty("cardArea", "");
            o.addProperty("branchName", "");
            o.addProperty("cardNum", cardNum);
            o.addProperty("cardMobile", mobile);
            o.addProperty("bindType", body.has("bindType") ? body.get("bindType").getAsInt() : 1);
            o.addProperty("addtime", now() / 1000);
            o.addProperty("updateTime", now() / 1000);
            card.json = o;
            w.cards.add(card);
            return o;
        }
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** id; tokenId, paypwd (md5 of the pay password) → {}: the card is unbound. */
    private Object removeCard(Request req) {
        Session session = server.requireSession(req);
        long id;
        try {
            id = Long.parseLong(req.pathVars.get("id"));
        } catch (NumberFormatException e) {
            throw new ApiException(NO_CARD, "no card " + req.pathVars.get("id"));
        }
        synchronized (this) {
            Wallet w = requireWallet(session.uid);
            checkPayPassword(w, req.require("paypwd"));
            for (Card c : w.cards) {
                if (c.id == id) {
                    w.cards.remove(c);
                    return new JsonObject();
                }
            }
        }
        throw new ApiException(NO_CARD, "no card " + id);
    }

    private static void checkPayPassword(Wallet w, String md5) {
        if (w.payPwd == null) {
            throw new ApiException(PAY_PASSWORD_UNSET, "no pay password set");
        }
        if (!w.payPwd.equalsIgnoreCase(md5.trim())) {
            throw new ApiException(PAY_PASSWORD_WRONG, "wrong pay password");
        }
    }

    /** tokenId, type (1 change, 2 reset) → {}: an SMS code to the user's phone. */
    private Object sendCode(Request req) {
        Session session = server.requireSession(req);
        User user = server.requireUser(session);
        int type = req.requireInt("type");
        requireWallet(session.uid);
        String code = state.newCode(user.areaCode, user.mobile, CODE_BASE + type);
        StubServer.log("SMS code for +" + user.areaCode + " " + user.mobile + " (wallet, type " + type + "): " + code);
        return new JsonObject();
    }

    /**
     * tokenId, type, newPaypwd (md5), and oldPaypwd (type 1, change) or checkCode (type 2, reset
     * by the SMS code) → {}.
     */
    private Object payPassword(Request req) {
        Session session = server.requireSession(req);
        User user = server.requireUser(session);
        int type = req.requireInt("type");
        String newPwd = req.require("newPaypwd").trim();
        synchronized (this) {
            Wallet w = requireWallet(session.uid);
            if (type == 1) {
                checkPayPassword(w, req.require("oldPaypwd"));
            } else if (type == 2) {
                if (!state.useCode(user.areaCode, user.mobile, CODE_BASE + type, req.require("checkCode"))) {
                    throw new ApiException(Codes.CODE_WRONG, "wrong or expired code");
                }
            } else {
                throw new ApiException(Codes.PARAM_ERROR, "unknown type " + type);
            }
            w.payPwd = newPwd.toLowerCase(Locale.ROOT);
        }
        return new JsonObject();
    }

    // red packets ***********************************************

    /** tokenId; JSON {recType 1/2, recId, cash, num, packetType 1 one-to-one/2 lucky/3 normal, textMsg, isPrivate}. */
    private Object createPacket(Request req) {
        Session session = server.requireSession(req);
        JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
        int recType = intOf(body, "recType");
        long recId = body.has("recId") ? body.get("recId").getAsLong() : 0;
        long cash = body.has("cash") ? body.get("cash").getAsLong() : 0;
        int num = intOf(body, "num");
        int packetType = intOf(body, "packetType");
        if (cash <= 0 || cash > MAX_PACKET) {
            throw new ApiException(PACKET_AMOUNT, "red packet amount must be 1 to " + MAX_PACKET + " fen");
        }
        if (num < 1 || (packetType != 3 && cash < num)) {
            throw new ApiException(PACKET_COUNT, "each share must be at least 1 fen");
        }
        List<Long> receivers = receiversOf(session.uid, recType, recId);
        if (recType == 1 && (num != 1 || packetType != 1)) {
            throw new ApiException(Codes.PARAM_ERROR, "a one-to-one red packet has one share");
        }
        if (recType == 2 && (num > receivers.size() || (packetType != 2 && packetType != 3))) {
            throw new ApiException(PACKET_COUNT, "more shares than group members");
        }
        synchronized (this) {
            Wallet w = requireWallet(session.uid);
            long total = packetType == 3 ? cash * num : cash;
            Order order = newOrder(w, REDPACKET, total);
            order.recType = recType;
            order.recId = recId;
            order.num = num;
            order.packetType = packetType;
            order.isPrivate = intOf(body, "isPrivate");
            order.textMsg = text(body, "textMsg");
            order.shares = split(cash, num, packetType);
            return orderJson(order);
        }
    }

    private static int intOf(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    /** Who may take a packet or transfer to recId: the friend (recType 1) or the group's members. */
    private List<Long> receiversOf(long uid, int recType, long recId) {
        List<Long> list = new ArrayList<>();
        if (recType == 1) {
            if (state.friendship(uid, recId) == null) {
                throw new ApiException(NOT_FRIEND, recId + " is not a friend");
            }
            list.add(recId);
        } else if (recType == 2) {
            list.addAll(groupMembers(uid, recId));
        } else {
            throw new ApiException(Codes.PARAM_ERROR, "recType must be 1 or 2");
        }
        return list;
    }

    /** The members of group gid, which uid must be one of. */
    private List<Long> groupMembers(long uid, long gid) {
        List<Long> members = server.state().groups().members(gid);
        if (!members.contains(uid)) {
            throw new ApiException(NOT_RECEIVER, uid + " is not in group " + gid);
        }
        return members;
    }

    /** The shares: normal packets num times cash, a lucky one cash split at random (1 fen at least each). */
    private List<Long> split(long cash, int num, int packetType) {
        List<Long> shares = new ArrayList<>();
        if (packetType != 2) {
            for (int i = 0; i < num; i++) {
                shares.add(cash);
            }
            return shares;
        }
        long left = cash;
        for (int i = num; i > 1; i--) {
            // at most twice the mean of what is left, keeping 1 fen for each later share
            long max = Math.min(left - (i - 1), 2 * left / i);
            long share = 1 + (max > 1 ? (long) (random.nextDouble() * (max - 1)) : 0);
            shares.add(share);
            left -= share;
        }
        shares.add(left);
        return shares;
    }

    /** A paid red packet or transfer that uid may see, else an error. */
    private Order paidOrder(String tradeId, String tradeType) {
        Order order = orders.get(tradeId);
        if (order == null || !order.paid || !tradeType.equals(order.tradeType)) {
            throw new ApiException(NO_ORDER, "no " + tradeType + " " + tradeId);
        }
        return order;
    }

    private boolean mayTake(Order order, long uid) {
        if (order.recType == 1) {
            return order.recId == uid;
        }
        try {
            return groupMembers(order.uid, order.recId).contains(uid);
        } catch (ApiException e) {
            return false;
        }
    }

    private static boolean grabbed(Order order, long uid) {
        for (Grab g : order.grabs) {
            if (g.uid == uid) {
                return true;
            }
        }
        return false;
    }

    /** Red packets and transfers not finished a day after payment go back to the payer. */
    private void expire() {
        for (Order order : orders.values()) {
            if (!order.paid || order.refunded || now() - order.paidAt < DAY_MS) {
                continue;
            }
            long left = 0;
            String type = null;
            if (REDPACKET.equals(order.tradeType) && !order.shares.isEmpty()) {
                for (long s : order.shares) {
                    left += s;
                }
                type = REDPACKET_REFUND;
            } else if (TRANSFER.equals(order.tradeType) && "SEND".equals(order.transferStatus)) {
                left = order.cash;
                order.transferStatus = "REJECT";
                order.finishedAt = order.paidAt + DAY_MS;
                type = TRANSFER_REFUND;
            }
            order.refunded = true;
            if (type != null) {
                wallets.get(order.uid).balance += left;
                Record r = record(order.uid, order.requestId + "R", type, left);
                r.oriRequestId = order.requestId;
                r.direction = "INCREASE";
                r.refundType = "BALANCE";
                r.at = order.paidAt + DAY_MS;
            }
        }
    }

    private boolean expired(Order order) {
        return now() - order.paidAt >= DAY_MS;
    }

    /** tokenId, tradeId → {orderStatus "SEND" (shares left) / "SUCCESS" (all taken), grabStatus 1 when the caller took one}. */
    private Object grabSummary(Request req) {
        Session session = server.requireSession(req);
        String tradeId = req.require("tradeId");
        synchronized (this) {
            requireWallet(session.uid);
            expire();
            Order order = paidOrder(tradeId, REDPACKET);
            boolean took = grabbed(order, session.uid);
            if (order.uid != session.uid && !mayTake(order, session.uid)) {
                throw new ApiException(NOT_RECEIVER, "not a receiver of " + tradeId);
            }
            if (!took && !order.shares.isEmpty() && expired(order)) {
                throw new ApiException(EXPIRED, "red packet " + tradeId + " expired");
            }
            JsonObject o = new JsonObject();
            o.addProperty("orderStatus", order.shares.isEmpty() ? "SUCCESS" : "SEND");
            o.addProperty("grabStatus", took ? 1 : 0);
            return o;
        }
    }

    /** tokenId, tradeId → {}: takes one share into the caller's balance. */
    private Object grab(Request req) {
        Session session = server.requireSession(req);
        String tradeId = req.require("tradeId");
        List<Runnable> after = new ArrayList<>();
        synchronized (this) {
            Wallet w = requireWallet(session.uid);
            expire();
            Order order = paidOrder(tradeId, REDPACKET);
            if (!mayTake(order, session.uid)) {
                throw new ApiException(NOT_RECEIVER, "not a receiver of " + tradeId);
            }
            if (grabbed(order, session.uid)) {
                throw new ApiException(GRABBED, "already taken");
            }
            if (expired(order)) {
                throw new ApiException(EXPIRED, "red packet " + tradeId + " expired");
            }
            if (order.shares.isEmpty()) {
                throw new ApiException(ALL_TAKEN, "all taken");
            }
            Grab g = new Grab();
            g.uid = session.uid;
            g.amount = order.shares.remove(random.nextInt(order.shares.size()));
            g.at = now();
            order.grabs.add(g);
            w.balance += g.amount;
            Record r = record(session.uid, tradeId + "G" + g.uid, REDPACKET, g.amount);
            r.oriRequestId = tradeId;
            r.direction = "INCREASE";
            r.remark = order.textMsg;
            if (session.uid != order.uid) {
                after.add(notice(order, 35, session.uid));
            }
            if (order.shares.isEmpty()) {
                order.finishedAt = now();
                after.add(notice(order, 39, 0));
            }
        }
        for (Runnable r : after) {
            r.run();
        }
        return new JsonObject();
    }

    /** tokenId, tradeId (queryType) → {redPacket, receivers} for the sender and the receivers. */
    private Object packetQuery(Request req) {
        Session session = server.requireSession(req);
        String tradeId = req.require("tradeId");
        synchronized (this) {
            expire();
            Order order = paidOrder(tradeId, REDPACKET);
            if (order.uid != session.uid && !mayTake(order, session.uid)) {
                throw new ApiException(NOT_RECEIVER, "not a receiver of " + tradeId);
            }
            long lucky = 0;
            long most = -1;
            JsonArray receivers = new JsonArray();
            for (Grab g : order.grabs) {
                JsonObject r = new JsonObject();
                r.addProperty("uid", g.uid);
                r.addProperty("amount", String.valueOf(g.amount));
                r.addProperty("completeDateTime", time(g.at));
                receivers.add(r);
                if (g.amount > most) {
                    most = g.amount;
                    lucky = g.uid;
                }
            }
            JsonObject p = new JsonObject();
            p.addProperty("tradeId", order.requestId);
            p.addProperty("status", order.shares.isEmpty() ? "SUCCESS" : expired(order) ? "TIMEOUT" : "SEND");
            p.addProperty("sendUid", order.uid);
            p.addProperty("uid", order.uid);
            p.addProperty("cash", order.cash);
            p.addProperty("amount", String.valueOf(order.cash));
            p.addProperty("num", order.num);
            p.addProperty("luckyUid", order.packetType == 2 && order.shares.isEmpty() ? lucky : 0);
            p.addProperty("completeDateTime", order.finishedAt == 0 ? "" : time(order.finishedAt));
            p.addProperty("costTime", order.finishedAt == 0 ? 0 : (int) ((order.finishedAt - order.paidAt) / 1000));
            JsonObject o = new JsonObject();
            o.add("redPacket", p);
            o.add("receivers", receivers);
            return o;
        }
    }

    /** tokenId, queryMonth (yyyy-MM), page, size, direction → the user's red packet bills of that month. */
    private Object packetBills(Request req) {
        Session session = server.requireSession(req);
        String month = req.param("queryMonth", "");
        String direction = req.param("direction", "");
        List<Record> found = new ArrayList<>();
        synchronized (this) {
            expire();
            for (Record r : records) {
                if (r.uid == session.uid && !r.deleted && r.tradeType.equals(REDPACKET)
                        && (month.isEmpty() || month.equals(month(r.at)))
                        && (direction.isEmpty() || direction.equals(r.direction))) {
                    found.add(r);
                }
            }
            return page(found, req);
        }
    }

    // transfers *************************************************

    /** tokenId, recId (a friend), cash, isPrivate, textMsg → an unpaid transfer order. */
    private Object createTransfer(Request req) {
        Session session = server.requireSession(req);
        long recId = req.requireLong("recId");
        long cash = req.requireLong("cash");
        if (cash <= 0) {
            throw new ApiException(PACKET_AMOUNT, "amount must be above 0");
        }
        receiversOf(session.uid, 1, recId);
        synchronized (this) {
            Wallet w = requireWallet(session.uid);
            Order order = newOrder(w, TRANSFER, cash);
            order.recType = 1;
            order.recId = recId;
            order.isPrivate = req.intParam("isPrivate", 0);
            order.textMsg = req.param("textMsg", "");
            return orderJson(order);
        }
    }

    /** tokenId, tradeId → {status, orderStatus "SEND" / "SUCCESS" / "REJECT", debitDateTime, completeDateTime}. */
    private Object transferQuery(Request req) {
        Session session = server.requireSession(req);
        String tradeId = req.require("tradeId");
        synchronized (this) {
            expire();
            Order order = paidOrder(tradeId, TRANSFER);
            if (order.uid != session.uid && order.recId != session.uid) {
                throw new ApiException(NOT_RECEIVER, "not a party of " + tradeId);
            }
            JsonObject o = new JsonObject();
            o.addProperty("status", order.transferStatus);
            o.addProperty("orderStatus", order.transferStatus);
            o.addProperty("debitDateTime", time(order.paidAt));
            o.addProperty("completeDateTime", order.finishedAt == 0 ? "" : time(order.finishedAt));
            return o;
        }
    }

    /** tokenId, tradeId → {}: the receiver takes the transfer into the balance. */
    private Object confirmTransfer(Request req) {
        return settleTransfer(req, true);
    }

    /** tokenId, tradeId → {}: the receiver sends the transfer back to the payer. */
    private Object refuseTransfer(Request req) {
        return settleTransfer(req, false);
    }

    private Object settleTransfer(Request req, boolean accept) {
        Session session = server.requireSession(req);
        String tradeId = req.require("tradeId");
        List<Runnable> after = new ArrayList<>();
        synchronized (this) {
            Wallet w = requireWallet(session.uid);
            expire();
            Order order = paidOrder(tradeId, TRANSFER);
            if (order.recId != session.uid) {
                throw new ApiException(NOT_RECEIVER, "not the receiver of " + tradeId);
            }
            if (!"SEND".equals(order.transferStatus)) {
                throw new ApiException(TRANSFER_DONE, "transfer " + tradeId + " is " + order.transferStatus);
            }
            order.finishedAt = now();
            Record r;
            if (accept) {
                order.transferStatus = "SUCCESS";
                w.balance += order.cash;
                r = record(session.uid, tradeId + "T", TRANSFER, order.cash);
            } else {
                order.transferStatus = "REJECT";
                order.refunded = true;
                wallets.get(order.uid).balance += order.cash;
                r = record(order.uid, tradeId + "R", TRANSFER_REFUND, order.cash);
                r.refundType = "BALANCE";
            }
            r.oriRequestId = tradeId;
            r.direction = "INCREASE";
            r.remark = order.textMsg;
            after.add(notice(order, accept ? 36 : 37, session.uid));
            after.add(notice(order, accept ? 46 : 47, session.uid));
        }
        for (Runnable r : after) {
            r.run();
        }
        return new JsonObject();
    }

    // helpers ***************************************************

    private String randomToken() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    private static String month(long ms) {
        return new SimpleDateFormat("yyyy-MM", Locale.US).format(new Date(ms));
    }
}
