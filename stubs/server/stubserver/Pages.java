/*
 * Stand-in for the company's back end (for tests and local runs): the pages it serves. Each page
 * works on State (agents, wallets, operators, offers, customers ...) and answers from it; the
 * formats are listed at the top of StubServer.java.
 */
package stubserver;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import stubserver.Json.Raw;
import stubserver.State.*;

final class Pages {
    record Reply(int code, String type, byte[] body) {}

    static final String IMAGES = "https://mobile-api.example/images/";
    static final long TWENTY_MIN = 20 * 60 * 1000L;

    final State s;
    final Map<String, String> p;   // query and form parameters, keys without regard to case
    final Random random = new Random();

    Pages(State s, Map<String, String> p) {
        this.s = s;
        this.p = p;
    }

    /** Picks the page by the path's file name and the action by the query keys. */
    Reply route(String path) {
        String lower = path.toLowerCase(Locale.ROOT);
        if (lower.startsWith("/images/")) return new Reply(200, "image/png", StubServer.PNG);
        String page = lower.substring(lower.lastIndexOf('/') + 1);
        switch (page) {
            case "rchauthorise.aspx", "agencydetails.aspx": return agencyDetails();
            case "rchrecharge.aspx": return text(recharge());
            case "rchstatus.aspx": return text(status());
            case "singlemsgapi": return text(sms());
            case "default.aspx":
                if (has("Slider")) return json(slider());
                if (has("GetNotifications")) return json(notifications());
                if (has("Location")) return json(location());
                break;
            case "aeps.aspx":
                if (has("PaisaNikal")) return json(paisaNikal());
                if (has("GetlatLang")) return json(latLng());
                if (has("FingPay")) return json(fingPay());
                break;
            case "fingpay.aspx":
                if (has("GetBanks")) return json(banks());
                break;
            case "recharge.aspx":
                if (has("OperatorList")) return json(operatorList());
                if (has("IdentifyOpertor")) return json(identifyOperator());
                if (has("PlanList")) return json(planList());
                if (has("TranHistory")) return json(rechargeHistory());
                if (has("Favourites")) return json(favourites());
                break;
            case "dthbuy.aspx":
                if (has("GetOperators")) return json(dthOperators());
                if (has("GetPacks")) return json(dthPacks());
                if (has("GetDTHCommision")) return json(bookDth());
                if (has("TranHistory")) return json(bookingHistory());
                break;
            case "giftcard.aspx":
                if (has("Offers")) return json(offers());
                if (has("OfferDetails")) return json(offerDetails());
                if (has("OfferDenominations")) return json(denominations());
                if (has("CreategiftCard")) return json(createGiftCards());
                if (has("MyCoupons")) return json(myCoupons());
                if (has("GetInstructions")) return json(instructions());
                break;
            default:
        }
        return reply(404, "text/plain", "Not Found");
    }

    // ---- helpers ----

    boolean has(String key) {
        return p.containsKey(key);
    }

    String get(String... keys) {
        for (String k : keys) if (p.get(k) != null) return p.get(k).trim();
        return "";
    }

    /** The agent named by userid and checked by its plain password (pwd, Password or Pwd). */
    Agent user() {
        return s.agent(get("userid"), get("pwd", "password"));
    }

    static Reply json(String body) {
        return reply(200, "application/json", body);
    }

    static Reply text(String body) {
        return reply(200, "text/plain", body);
    }

    static Reply reply(int code, String type, String body) {
        return new Reply(code, type + "; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    static String date(long ms) {
        return new SimpleDateFormat("dd MMM yyyy HH:mm", Locale.ENGLISH).format(new Date(ms));
    }

    static Integer integer(String v) {
        return v.matches("\\d{1,7}") ? Integer.valueOf(v) : null;
    }

    static BigDecimal decimal(String v) {
        try {
            return new BigDecimal(v.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    String digits(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) b.append(random.nextInt(10));
        return b.toString();
    }

    // ---- agent, wallet, login ----

    Reply agencyDetails() {
        Agent a = user();
        if (a == null) return text("Invalid Details");
        return json("[" + Json.obj("Status", "Success", "Balance", State.fmt(a.balance), "CompID", a.compId,
                "DIST_CompID", a.distCompId, "Services", new Raw("[" + Json.obj("AEPS", a.aeps ? "1" : "0") + "]")) + "]");
    }

    // ---- dashboard ----

    String slider() {
        return Json.arr(s.slider.stream().filter(r -> r[3].equals("true")).map(r -> Json.obj("SliderImageID", r[0],
                "SliderImageURL", IMAGES + r[1] + ".png", "IsActive", true, "PrintOrder", Integer.parseInt(r[2]))).toList());
    }

    String notifications() {
        return Json.obj("Collectiondata", new Raw(Json.arr(s.notifications.stream().map(r -> Json.obj("NoteDate", r[0],
                "NotificationTitle", r[1], "Description", r[2], "ImageUrl", r[3].isEmpty() ? "" : IMAGES + r[3] + ".png")).toList())));
    }

    String location() {
        Agent a = s.agent(get("UserID"), get("Password"));
        if (a == null || !a.compId.equals(get("CompID"))) return Json.obj("StatusCode", 401, "Message", "Invalid Details");
        if (decimal(get("Lattitude")) == null || decimal(get("Longitude")) == null)
            return Json.obj("StatusCode", 400, "Message", "Invalid Location");
        a.lat = get("Lattitude");
        a.lng = get("Longitude");
        return Json.obj("StatusCode", 200, "Message", "Location Saved");
    }

    String paisaNikal() {
        Agent a = s.agentById(get("AgentCode"));
        if (a == null) return Json.obj("RESP_CODE", "101", "RESPONSE", "Failed", "RESP_MSG", "Invalid Agent Code");
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        return Json.obj("RESP_CODE", "100", "RESP_MSG", "Success", "DATA", new Raw(Json.obj("token", token,
                "contactNo", a.mobile, "agentCode", a.userId, "ts", Long.toString(System.currentTimeMillis()))));
    }

    String latLng() {
        Agent a = s.agentByCompId(get("CompID"));
        return a == null ? "[]" : "[" + Json.obj("Latitude", a.lat, "Longitude", a.lng) + "]";
    }

    // ---- mobile and DTH recharge ----

    String operatorList() {
        String type = get("Type");
        return Json.arr(s.operators.stream().filter(o -> type.isEmpty() || o.type().equalsIgnoreCase(type)).map(o -> Json.obj(
                "OperatorID", o.id(), "OperatorName", o.name(), "ImagePath", IMAGES + "op_" + o.id() + ".png",
                "OperatorType", o.type(), "ShortCode", o.code())).toList());
    }

    String identifyOperator() {
        String number = get("MobileNo");
        Series sr = number.matches("\\d{10}") ? s.series(number) : null;
        if (sr == null) return "[]";
        Operator o = s.operatorById(sr.operatorId());
        return "[" + Json.obj("OperatorID", sr.operatorId(), "OperatorName", o == null ? "" : o.name(), "Circle", sr.circle()) + "]";
    }

    String planList() {
        return Json.arr(s.plans.stream().filter(r -> r[0].equals(get("OperatorID"))).map(r -> Json.obj("PlanTypeID", r[1],
                "PlanType", r[2], "ServiceType", r[3], "PlanDetails", r[4], "Validity", Integer.parseInt(r[5]),
                "PlanAmount", Integer.parseInt(r[6]), "IsSpecial", Boolean.parseBoolean(r[7]), "ShortCode", r[8],
                "TalkTimeAmount", new BigDecimal(r[9]))).toList());
    }

    String recharge() {
        Agent a = user();
        if (a == null) return "Invalid Details";
        if (!get("source").isEmpty() && !get("source").equalsIgnoreCase("Mobile")) return "Invalid Source";
        String[] f = get("msg").split("_", -1);
        if (f.length < 3 || f[0].length() < 2 || "MD".indexOf(f[0].charAt(0)) < 0) return "Invalid Message";
        boolean mobile = f[0].charAt(0) == 'M';
        Operator op = s.operatorByCode(f[0].substring(1), mobile ? "Mobile" : "DTH");
        if (op == null) return "Invalid Operator Code";
        String number = f[1].trim();
        if (mobile && !number.matches("\\d{10}")) return "Invalid Mobile Number, It Should Be Of 10  Digits";
        if (!mobile && !number.matches("\\d{8,15}"))
            return "Invalid Subscriber ID, It Should Be Greater Than Or Equals to 8 Digits And Less Than Or Equals To 15 Digits";
        Integer amount = integer(f[2].trim());
        if (amount == null) return "Invalid Message";
        if (amount < op.min()) return "Recharge Amount Should Be Greater Than Minimum Recharge Amount " + op.min();
        long now = System.currentTimeMillis();
        for (Recharge r : s.recharges)
            if (r.agent == a && r.number.equals(number) && r.amount == amount && !r.status.equals("Failed")
                    && now - r.time < TWENTY_MIN) return "You can't send same Recharge Request for 20 min";
        BigDecimal price = BigDecimal.valueOf(amount);
        if (a.balance.compareTo(price) < 0) return "Insufficient Balance";

        Recharge r = new Recharge();
        int n = s.next();
        r.agent = a; r.op = op; r.kind = op.type(); r.number = number; r.amount = amount; r.time = now;
        r.txnId = String.format("RCH%09d", n);
        r.myTxnId = String.format("%s%012d", mobile ? "M" : "D", n);
        String word;
        if (op.outcome().equalsIgnoreCase("Fail")) {
            r.status = "Failed";
            word = "Fail";
        } else {
            a.balance = a.balance.subtract(price);
            r.status = op.outcome().equalsIgnoreCase("Pending") ? "Pending" : "Successful";
            word = r.status.equals("Pending") ? "Pending" : "ACCEPTED";
        }
        s.recharges.add(r);
        return "Your Request have been " + word + ", TxnID:" + r.txnId + ",MyTxnId:" + r.myTxnId + ",Balance is :"
                + a.balance.setScale(0, RoundingMode.FLOOR).toPlainString() + "," + op.name() + "," + amount + "," + number;
    }

    /** Status of a recharge (by MyTxnId) or a DTH booking (by its id); asking settles a Pending one. */
    String status() {
        Agent a = user();
        if (a == null) return "Invalid Details";
        String id = get("MyTxnId");
        for (Recharge r : s.recharges)
            if (r.agent == a && r.myTxnId.equalsIgnoreCase(id)) {
                if (r.status.equals("Pending")) r.status = "Successful";
                return r.status;
            }
        for (Booking b : s.bookings)
            if (b.agent == a && b.id.equalsIgnoreCase(id)) {
                if (b.status.equals("Pending")) {
                    b.status = "Active";
                    b.subscriberId = "3" + digits(9);
                }
                return b.status;
            }
        return "Invalid Transaction";
    }

    List<Recharge> myRecharges(Agent a) {
        String type = get("Type");
        List<Recharge> out = new ArrayList<>();
        for (Recharge r : s.recharges)
            if (r.agent == a && (type.isEmpty() || r.kind.equalsIgnoreCase(type))) out.add(0, r);
        return out;   // newest first
    }

    String rechargeHistory() {
        Agent a = user();
        if (a == null) return "[]";
        List<String> rows = new ArrayList<>();
        for (Recharge r : myRecharges(a))
            rows.add(Json.obj("Transaction ID", r.myTxnId, "Recharge Date", date(r.time), "Number", r.number,
                    "Recharge Amt", r.amount, "Operator Name", r.op.name(), "Status", r.status));
        return Json.arr(rows);
    }

    /** The agent's numbers of that type by how often it recharged them (failed ones not counted). */
    String favourites() {
        Agent a = user();
        if (a == null) return "[]";
        Map<String, List<Recharge>> byNumber = new LinkedHashMap<>();
        for (Recharge r : myRecharges(a))
            if (!r.status.equals("Failed"))
                byNumber.computeIfAbsent(r.kind + "|" + r.number + "|" + r.op.id(), k -> new ArrayList<>()).add(r);
        List<List<Recharge>> groups = new ArrayList<>(byNumber.values());
        groups.sort(Comparator.comparingInt(g -> -g.size()));   // stable: latest first among equals
        List<String> rows = new ArrayList<>();
        for (List<Recharge> g : groups) {
            Recharge latest = g.get(0);
            Series sr = latest.kind.equals("Mobile") ? s.series(latest.number) : null;
            rows.add(Json.obj("OperatorID", latest.op.id(), "OperatorName", latest.op.name(), "CustomerID", latest.number,
                    "MobileNo", latest.number, "Circle", sr == null ? "" : sr.circle(), "PlanAmount", latest.amount,
                    "RechargeCount", g.size(), "OperatorType", latest.kind));
        }
        return Json.arr(rows);
    }

    // ---- DTH connection ----

    String dthOperators() {
        Map<String, List<DthType>> byName = new LinkedHashMap<>();
        for (DthType t : s.dthTypes) byName.computeIfAbsent(t.operator(), k -> new ArrayList<>()).add(t);
        List<String> rows = new ArrayList<>();
        for (List<DthType> types : byName.values()) {
            List<String> ts = new ArrayList<>();
            for (DthType t : types) ts.add(Json.obj("sMDID", t.mdid(), "sOptype", t.type(), "sOpKeyword", t.keyword()));
            rows.add(Json.obj("sOperatorName", types.get(0).operator(), "operatorlogo", IMAGES + types.get(0).logo() + ".png",
                    "Operatortypes", new Raw(Json.arr(ts))));
        }
        return Json.arr(rows);
    }

    String dthPacks() {
        return Json.arr(s.packs.stream().filter(k -> k.mdid().equals(get("MDID"))).map(k -> Json.obj("DTHPackID", k.id(),
                "PackName", k.name(), "DTHPackRate", k.rate().stripTrailingZeros().toPlainString(), "DTHRateID", k.rateId(),
                "Yearly", k.yearly(), "hd_chanel", k.hd(), "sd_chanel", k.sd(), "MDID", k.mdid(), "duration", k.duration(),
                "MRP", k.mrp())).toList());
    }

    String bookDth() {
        String fail = Json.obj("success", "0");
        Agent a = s.agentByCompId(get("CompID"));
        Pack k = s.pack(get("PackID"));
        if (a == null || k == null || (!get("MDID").isEmpty() && !k.mdid().equals(get("MDID")))) return fail;
        if (!get("custmobno").matches("\\d{10}") || get("BuyerName").isEmpty()) return fail;
        if (a.balance.compareTo(k.rate()) < 0) return fail;
        a.balance = a.balance.subtract(k.rate());
        Booking b = new Booking();
        b.agent = a; b.pack = k; b.mobile = get("custmobno"); b.buyer = get("BuyerName");
        b.id = String.format("B%012d", s.next());
        DthType t = s.dthType(k.mdid());
        b.operator = t == null ? "" : t.operator();
        b.status = "Pending";
        b.time = System.currentTimeMillis();
        s.bookings.add(b);
        return Json.obj("success", b.id);
    }

    String bookingHistory() {
        Agent a = user();
        if (a == null) return "[]";
        List<String> rows = new ArrayList<>();
        for (Booking b : s.bookings)
            if (b.agent == a)
                rows.add(0, Json.obj("Transaction Id", b.id, "Recharge Date", date(b.time), "Number", b.mobile,
                        "Recharge Amt", b.pack.rate(), "Operator Name", b.operator, "Activation Status", b.status,
                        "SubscriberID", b.subscriberId.isEmpty() ? null : b.subscriberId));
        return Json.arr(rows);
    }

    // ---- gift cards ----

    /** An offer row as Offers answers it, followed by the extra key, value pairs. */
    static String offerRow(Offer o, Object... extra) {
        List<Object> kv = new ArrayList<>(List.of("CompanyCouponID", o.id(), "DiscountText", o.discountText(),
                "LogoURL", IMAGES + o.logo() + ".png", "ImageURL", IMAGES + o.image() + ".png", "CompanyName", o.company(),
                "Validity", o.validity(), "DiscountValue", o.discount(), "GiftCardCompanyID", o.companyId(),
                "VendorID", o.vendorId()));
        kv.addAll(List.of(extra));
        return Json.obj(kv.toArray());
    }

    /** Offers need no user; when UserID is sent, the user must be a known one. */
    String offers() {
        if (!get("UserID").isEmpty() && user() == null) return "[]";
        return Json.arr(s.offers.stream().filter(Offer::active).map(o -> offerRow(o)).toList());
    }

    String offerDetails() {
        Offer o = s.offer(get("CouponID"));
        if (user() == null || o == null) return "[]";
        return "[" + offerRow(o, "IsActive", o.active(), "Terms", o.terms()) + "]";
    }

    String denominations() {
        Offer o = s.offer(get("CouponID"));
        if (user() == null || o == null || (!get("VendorID").isEmpty() && !get("VendorID").equals(o.vendorId()))) return "[]";
        return Json.arr(s.denominations.stream().filter(d -> d.couponId().equals(o.id())).map(d -> offerRow(o,
                "IsActive", o.active(), "Terms", o.terms(), "CouponAmount", d.amount().toPlainString(),
                "Quantity", Integer.toString(d.maxQty()))).toList());
    }

    /** Debits TotalAmount less the offer's discount and makes Sell_Qty cards; [] when refused. */
    String createGiftCards() {
        Agent a = user();
        Offer o = s.offer(get("CouponID"));
        BigDecimal value = decimal(get("Denominations")), total = decimal(get("TotalAmount"));
        Integer qty = integer(get("Sell_Qty"));
        if (a == null || o == null || !o.active() || value == null || total == null || qty == null || qty < 1) return "[]";
        Denomination d = null;
        for (Denomination x : s.denominations)
            if (x.couponId().equals(o.id()) && x.amount().compareTo(value) == 0) d = x;
        BigDecimal gross = value.multiply(BigDecimal.valueOf(qty));
        if (d == null || qty > d.maxQty() || gross.subtract(total).abs().compareTo(new BigDecimal("0.01")) > 0) return "[]";
        BigDecimal discount = gross.multiply(new BigDecimal(o.discount())).divide(BigDecimal.valueOf(100), 2, RoundingMode.HALF_UP);
        BigDecimal payable = gross.subtract(discount);
        if (a.balance.compareTo(payable) < 0) return "[]";
        a.balance = a.balance.subtract(payable);
        long now = System.currentTimeMillis();
        Calendar expiry = Calendar.getInstance();
        expiry.setTimeInMillis(now);
        expiry.add(Calendar.MONTH, (int) Double.parseDouble(o.validity()));
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < qty; i++) {
            StringBuilder code = new StringBuilder();
            for (int c = 0; c < 16; c++) code.append("ABCDEFGHJKLMNPQRSTUVWXYZ23456789".charAt(random.nextInt(32)));
            GiftCard g = new GiftCard(a, Integer.toString(5000 + s.next()), code.toString(), digits(6), value, o,
                    now, expiry.getTimeInMillis());
            s.giftCards.add(g);
            rows.add(card(g));
        }
        return Json.arr(rows);
    }

    static String card(GiftCard g) {
        return Json.obj("GiftCardID", g.id(), "GiftCode", g.code(), "GiftValue", g.value().stripTrailingZeros().toPlainString(),
                "DiscountText", g.offer().discountText(), "LogoURL", IMAGES + g.offer().logo() + ".png",
                "CouponID", g.offer().id(), "ExpiryDate", "/Date(" + g.expiry() + ")/",
                "CreateDate", "/Date(" + g.created() + ")/", "Pin", g.pin());
    }

    String myCoupons() {
        Agent a = user();
        if (a == null) return "[]";
        List<String> rows = new ArrayList<>();
        for (GiftCard g : s.giftCards) if (g.agent() == a) rows.add(0, card(g));
        return Json.arr(rows);
    }

    String instructions() {
        Offer o = s.offer(get("CouponID"));
        return o == null ? "[]" : Json.arr(s.instructions.stream().filter(r -> r[1].equals(o.id())).map(r -> Json.obj(
                "InstructionID", r[0], "Instructions", r[3], "PrintOrder", r[2], "CompanyCouponID", r[1],
                "ImageURL", IMAGES + o.image() + ".png", "LogoURL", IMAGES + o.logo() + ".png")).toList());
    }

    // ---- AEPS ----

    String banks() {
        return Json.arr(s.banks.stream().map(b -> Json.obj("bankName", b.name(), "details", b.details(), "iINNo", b.iin(),
                "activeflag", Integer.parseInt(b.active()), "id", Integer.parseInt(b.id()))).toList());
    }

    static String hash(String message, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA512");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "HmacSHA512"));
            return Base64.getEncoder().encodeToString(mac.doFinal(message.getBytes(StandardCharsets.US_ASCII)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String aepsAnswer(boolean ok, String message, String rrn, BigDecimal amount, String balance, String fpId) {
        return Json.obj("status", ok, "message", message, "data", new Raw(Json.obj("bankRRN", rrn,
                "transactionAmount", amount == null ? "" : State.fmt(amount), "balanceAmount", balance,
                "transactionStatus", ok ? "SUCCESS" : "FAILED", "fpTransactionId", fpId)));
    }

    /** Cash withdrawal (CW or "2") or balance enquiry (BE or "3") against a customer's bank account. */
    String fingPay() {
        if (!get("MerchantID").equals(s.merchantId) || !get("MerchantPass").equals(s.merchantPass))
            return aepsAnswer(false, "Invalid Merchant", "", null, "", "");
        Agent a = s.agentById(get("Username"));
        if (a == null || !a.compId.equals(get("CompID")) || !a.aeps)
            return aepsAnswer(false, "Invalid Agent", "", null, "", "");
        String aadhaar = get("AadharNo"), iin = get("BankIIN"), amountText = get("Amount"), type = get("TranType");
        String sent = get("Hash").replaceAll("[\\r\\n\\t]", "").replace(' ', '+');
        if (!sent.equals(hash(aadhaar + "|" + iin + "|" + amountText + "|" + type, get("MerchantPass"))))
            return aepsAnswer(false, "Invalid Hash", "", null, "", "");
        if (!get("PidData").replace('\'', '"').contains("errCode=\"0\""))
            return aepsAnswer(false, "Fingerprint not captured", "", null, "", "");
        boolean withdraw = type.equalsIgnoreCase("CW") || type.equals("2");
        boolean enquiry = type.equalsIgnoreCase("BE") || type.equals("3");
        BigDecimal amount = withdraw ? decimal(amountText) : BigDecimal.ZERO;
        Customer c = s.customers.get(aadhaar);
        String error = null;
        if (!aadhaar.matches("\\d{12}")) error = "Invalid Aadhaar Number";
        else if (s.bank(iin) == null) error = "Invalid Bank";
        else if (c == null || !c.iin.equals(iin)) error = "No account with this Aadhaar at the selected bank";
        else if (!withdraw && !enquiry) error = "Invalid Transaction Type";
        else if (amount == null || withdraw && (amount.compareTo(BigDecimal.valueOf(100)) < 0
                || amount.compareTo(BigDecimal.valueOf(10000)) > 0)) error = "Amount should be between 100 and 10000";
        else if (withdraw && amount.compareTo(c.balance) > 0) error = "Insufficient balance in customer account";
        String fpId = String.format("FP%012d", s.next());
        String rrn = error == null ? "5" + digits(11) : "";
        s.aepsTxns.add(new AepsTxn(a, aadhaar, iin, withdraw ? "CW" : "BE", amount, error == null ? "SUCCESS" : "FAILED",
                rrn, fpId, System.currentTimeMillis()));
        if (error != null) return aepsAnswer(false, error, "", amount, "", fpId);
        if (withdraw) {
            c.balance = c.balance.subtract(amount);
            a.balance = a.balance.add(amount);
        }
        return aepsAnswer(true, withdraw ? "Cash Withdrawal Successful" : "Balance Enquiry Successful", rrn, amount,
                State.fmt(c.balance), fpId);
    }

    // ---- SMS gateway ----

    String sms() {
        String to = get("to");
        if (to.isEmpty()) return "Error: Invalid Recipient";
        s.messages.computeIfAbsent(to, k -> new ArrayList<>()).add(p.getOrDefault("text", ""));
        return Integer.toString(100000 + s.next());
    }
}
